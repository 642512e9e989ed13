/*
 * Checks the order of steps on the cake box with commands: the lid stays shut while the ribbon is
 * tied, and the cake slot takes a cake only while the lid is open and never takes another cake
 * box. The first pass drags the lid with the ribbon still on; the second unties the ribbon, opens
 * the lid, tries the box and the pizza, and closes the box.
 */
package github.com.gengyoubo.immersivebakery.box;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class CakeBoxRulesTest {
    @Test
    void theLidOpensOnlyUntiedAndTheSlotOnlyOpenAndNeverForABox() {
        String out = Play.run("clear", "place bakeries:cake_box 2 0 0", "give bakeries:cake_base", "give bakeries:cake_box",
                "give bakeries:custom_pizza", "hold 8", "use 2 0 0", "tick 10", "pick 0", "slot cake 0", "pick 0", "grab lid",
                "point box 0 11 0", "tick", "point box 0 11 6", "tick", "let go", "tick", "look");
        // Dragging the lid with the ribbon still tied leaves open at 0, the cake base is not
        // taken, and no opening sound plays.
        assertTrue(out.contains("control open = 0.0"), out);
        assertTrue(out.contains("slot cake 0: empty"), out);
        assertFalse(out.contains("barrel.open"), out);
        // Dragging the ribbon along x unties it, and dragging the lid along z then opens it.
        out = Play.run("grab ribbon", "point box 0 11 0", "tick", "point box 7 11 0", "tick", "let go", "grab lid",
                "point box 0 11 0", "tick", "point box 0 11 6", "tick", "let go", "tick", "pick 1", "slot cake 0", "pick 1",
                "pick 2", "slot cake 0", "pick 2", "click open_lid", "click open_lid", "tick", "look", "inv", "esc");
        assertTrue(out.contains("slot cake 0: empty"), out);
        assertTrue(out.contains("1: 1 bakeries:cake_box (filtered out)"), out);
        // indexOf equal to lastIndexOf means barrel.close appears exactly once, even though
        // open_lid is clicked twice.
        assertTrue(out.indexOf("barrel.close") == out.lastIndexOf("barrel.close"), out);
    }
}
