/*
 * Checks the recipe book that opens with a blender: how it orders the recipes that can be made
 * now, its filter and search tabs, and handing a recipe over. Each test points at fixed spots in
 * book_open's space (the constants below), clicks, and reads the frame output, where a recipe's
 * position in the text shows its order.
 */
package github.com.gengyoubo.immersivebakery.book;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class BookRulesTest {
    /** The filter tab, the search tab and the first well, in the open book's own space. */
    private static final String FILTER = "point book_open -0.835 0 3.300";
    private static final String SEARCH = "point book_open -1.909 0 3.300";
    private static final String FIRST = "point book_open 3.370 0 2.070";

    @Test
    void readyRecipesComeFirstAndTheFilterKeepsOnlyThem() {
        String out = Play.run("clear", "place bakeries:blender 2 0 0", "give minecraft:milk_bucket", "give bakeries:white_sugar",
                "give bakeries:cocoa_powder", "hold 8", "use 2 0 0", "tick 30", "frame");
        // Position in the frame text is the order of drawing: with milk, sugar and cocoa held,
        // cocoa cream comes before cream and both come before basque cake, which the filter later
        // hides.
        assertTrue(out.indexOf("bakeries:cream at") < out.indexOf("bakeries:basque_cake at"), out);
        assertTrue(out.indexOf("bakeries:cocoa_cream at") < out.indexOf("bakeries:cream at"), out);
        out = Play.run(FILTER, "tick", "click book_open", "tick 10", "frame", "look");
        assertTrue(out.contains("tooltip \"Showing what you can make\""), out);
        assertFalse(out.contains("bakeries:basque_cake"), out);
        // Clicking the tab again turns the filter back off before the menu closes.
        Play.run("click book_open", "esc");
    }

    @Test
    void searchMatchesEveryWordAndNothingMatchesNothing() {
        String out = Play.run("clear", "place bakeries:blender 4 0 0", "hold 8", "use 4 0 0", "tick 30", SEARCH, "tick",
                "click book_open", "type velvet cake", "tick 10", "frame");
        assertTrue(out.contains("bakeries:red_velvet_cake_base at"), out);
        assertFalse(out.contains("bakeries:matcha_cake at"), out);
        // The query is cleared before zzz is typed and cleared again after escape, so no search
        // text is left when the menu closes.
        out = Play.run("key ctrl+backspace", "type zzz", "tick 10", "frame", "key escape", "key ctrl+backspace", "esc");
        assertFalse(out.contains("bakeries:red_velvet_cake_base at"), out);
    }

    @Test
    void aHandOverIsRememberedAsRecentEvenWhenNothingIsMissingAndNothingMoves() {
        String out = Play.run("clear", "place bakeries:blender 6 0 0", "give bakeries:white_sugar", "hold 8", "use 6 0 0",
                "tick 30", "frame");
        // No compass appears before any hand-over, which is the baseline for the check after it.
        assertFalse(out.contains("minecraft:compass"), out);
        // The first click picks the first recipe and the second hands it over; with only sugar
        // held nothing moves, as the empty slot 0 shows, yet the compass appears afterwards.
        out = Play.run(FIRST, "tick", "click book_open", "click book_open", "tick 25", "frame", "look", "esc");
        assertTrue(out.contains("minecraft:compass"), out);
        assertTrue(out.contains("slot ingredients 0: empty"), out);
    }
}
