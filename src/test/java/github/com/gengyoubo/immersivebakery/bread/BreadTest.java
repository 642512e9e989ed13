/*
 * Turns a toast out of its mould and slices it: the knife traces the seam around the rim, which
 * makes the block a toast of four slices, and then one stroke across the top along z cuts off one
 * slice and gives back the mould.
 */
package github.com.gengyoubo.immersivebakery.bread;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class BreadTest {
    @Test
    void turnsAToastOutOfItsMouldAndCutsItIntoSlices() {
        // The seam runs round x 4-12, z 6-10 at the rim, 4.5 px up.
        String out = Play.run("clear", "place bakeries:mould_toast[pile=1] 0 0 0", "give bakeries:bread_knife", "hold 8",
                "use 0 0 0", "tick 15", "grab knife", "point bread 4 4.5 6", "tick", "point bread 12 4.5 6", "tick",
                "point bread 12 4.5 10", "tick", "point bread 4 4.5 10", "tick", "point bread 4 4.5 6", "tick", "tick 25",
                "look 0 0 0");
        assertTrue(out.contains("block 0 0 0: Block{bakeries:toast}[facing=north,slice=4]"), out);
        // The cut lines run along z at x 6, 8 and 10, on the top.
        out = Play.run("point bread 6 16 0.1", "tick 8", "point bread 6 16 15.9", "tick 3", "look 0 0 0", "inv");
        // One stroke at x 6 takes the toast from 4 slices to 3 and puts one slice in the
        // inventory, together with the emptied mould.
        assertTrue(out.contains("Block{bakeries:toast}[facing=north,slice=3]"), out);
        assertTrue(out.contains(": 1 bakeries:toast_slice"), out);
        assertTrue(out.contains(": 1 bakeries:toast_mould"), out);
        Play.run("let go", "esc");
    }
}
