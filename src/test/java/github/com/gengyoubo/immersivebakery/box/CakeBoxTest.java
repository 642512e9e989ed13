/*
 * Plays the whole cake-box routine: the ribbon is dragged along x to untie it, the lid is dragged
 * along z to open it, a cake goes into slot 0, and clicking open_lid closes the box. The checks
 * cover the three sounds, the stored cake and where the frame draws it.
 */
package github.com.gengyoubo.immersivebakery.box;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class CakeBoxTest {
    @Test
    void untiesOpensBoxesACakeAndClosesTheBox() {
        String out = Play.run("clear", "place bakeries:cake_box 0 0 0", "give bakeries:multi_layer_cream_cake", "hold 8",
                "use 0 0 0", "tick 10", "grab ribbon", "point box 0 11 0", "tick", "point box 7 11 0", "tick", "let go",
                "grab lid", "point box 0 11 0", "tick", "point box 0 11 6", "tick", "let go", "tick 10", "pick 0",
                "slot cake 0", "click open_lid", "tick 10", "look", "esc", "frame");
        assertTrue(out.contains("sound minecraft:f_12639_"), out);
        assertTrue(out.contains("sound minecraft:block.barrel.open"), out);
        assertTrue(out.contains("sound minecraft:block.barrel.close"), out);
        assertTrue(out.contains("slot cake 0: 1 bakeries:multi_layer_cream_cake"), out);
        // This line comes from the frame command run after esc, so the cake is still drawn once
        // the station has closed.
        assertTrue(out.contains("drawn item 1 bakeries:multi_layer_cream_cake at 0.175 0.020 0.175 scale 0.650"), out);
    }
}
