/*
 * Fills the glass bread rack's four shelves, opens the glass and breaks the block, all in one
 * Play.run call. Three loaves and a bun go in, the frame checks the door halves at full travel,
 * and the ground items left by breaking are counted.
 */
package github.com.gengyoubo.immersivebakery.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class RackTest {
    @Test
    void shelvesFourLoavesOpensTheGlassFullyAndDropsThemAllWhenBroken() {
        // The cursor takes the three loaves; the second click on shelf 1 adds nothing there, so
        // the loaves go to shelves 0 to 2 and the bun to shelf 3.
        String out = Play.run("clear", "place bakeries:glass_bread_rack 0 0 0", "give bakeries:bread_loaf 3", "give bakeries:bun",
                "hold 8", "use 0 0 0", "pick 0", "slot shelves 0", "slot shelves 1", "slot shelves 1", "slot shelves 2", "pick 1",
                "slot shelves 3", "tick 10", "frame", "esc", "tick", "break 0 0 0", "look");
        assertTrue(out.contains("block event 0 0 at 0 0 0"), out);
        // The door halves slide a whole block apart.
        assertTrue(out.contains("glass_bread_rack_door.png) centred at 0.500 0.500 0.969, from -1.000"), out);
        assertTrue(out.contains("block event 0 1 at 0 0 0"), out);
        // Splitting the output on the loaf's ground-item line leaves one more piece than there are
        // occurrences, so three occurrences give four pieces.
        assertEquals(3, out.split("item on the ground: 1 bakeries:bread_loaf").length - 1, out);
        assertTrue(out.contains("item on the ground: 1 bakeries:bun"), out);
    }
}
