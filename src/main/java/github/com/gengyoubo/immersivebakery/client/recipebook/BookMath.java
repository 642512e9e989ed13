/*
 * Pure helpers for the recipe book: stepping through pages with wrap or clamp, counting the page
 * turns a held key has earned, and matching a search query against a name and a key.
 */
package github.com.gengyoubo.immersivebakery.client.recipebook;

import java.util.Locale;

final class BookMath {
    public static final float REPEAT_DELAY = 0.35f;
    public static final float REPEAT_RATE = 8.0f;

    public static final float FAST_FROM = 1.5f;

    public static final float FAST_RATE = 16.0f;

    private BookMath() {
    }

    /**
     * With wrap, floorMod keeps negative steps in range, so page 0 moved by -1 of 5 pages gives 4;
     * without wrap the same call clamps to 0. One page or fewer always yields 0.
     */
    public static int turned(int page, int by, int pages, boolean wrap) {
        if (pages <= 1) {
            return 0;
        }
        int next = page + by;
        if (wrap) {
            return Math.floorMod(next, pages);
        }
        return Math.max(0, Math.min(pages - 1, next));
    }

    /**
     * Counts the first press as one turn, then adds turns at two rates. Held 1.0 s gives 2 +
     * (int)(0.65 * 8) = 7; held 2.0 s gives 2 + 9 + 8 = 19.
     */
    public static int turnsDue(float heldSeconds) {
        if (heldSeconds < REPEAT_DELAY) {
            return 1;
        }
        float slow = Math.min(heldSeconds, FAST_FROM) - REPEAT_DELAY;
        float fast = Math.max(0.0f, heldSeconds - FAST_FROM);
        return 2 + (int) (slow * REPEAT_RATE) + (int) (fast * FAST_RATE);
    }

    public static boolean repeatDue(float heldSeconds, int done) {
        return turnsDue(heldSeconds) > done;
    }

    /**
     * A blank query matches everything. Otherwise every whitespace-separated word must appear in
     * the name or the key.
     */
    public static boolean matches(String query, String name, String key) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return true;
        }
        // The newline between the two parts stops a word from matching across the join of name and
        // key.
        String hay = name.toLowerCase(Locale.ROOT) + "\n" + key.toLowerCase(Locale.ROOT);
        for (String word : q.split("\\s+")) {
            if (!hay.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
