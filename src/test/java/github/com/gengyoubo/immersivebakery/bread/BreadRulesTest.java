/*
 * Checks the rules for cutting bread. For the toast, the cut action is sent straight from the
 * focused client station, which tests the server's checks without a knife drag; for the cake, a
 * knife drag is played. A toast gives slices only from its open end and each line only once, and a
 * cake opens only with the knife in hand and keeps its cut layers when reopened.
 */
package github.com.gengyoubo.immersivebakery.bread;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pockyl.diegesis.impl.ClientStations;

import github.com.gengyoubo.immersivebakery.Play;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class BreadRulesTest {
    /** The cut action as the client sends it when a line has been cut through. */
    private static String cut(int line) {
        // The line number goes in an int tag named line; orElseThrow fails the test if no station
        // is focused, that is, if the menu was not opened first.
        CompoundTag data = new CompoundTag();
        data.m_128405_("line", line);
        ClientStations.focused().orElseThrow().sendAction("cut", data);
        // One tick lets the server handle the action, then the toast block at 2 0 0 and the
        // inventory are printed.
        return Play.run("tick", "look 2 0 0", "inv");
    }

    @Test
    void aToastGivesOnlyWhatIsFreeAtItsOpenEndAndEachLineOnce() {
        Play.run("clear", "place bakeries:toast 2 0 0", "give bakeries:bread_knife", "hold 8", "use 2 0 0");
        String out = cut(2);
        assertTrue(out.contains("[facing=north,slice=4]"), out);
        assertFalse(out.contains("toast_slice"), out);
        assertFalse(cut(2).contains("toast_slice"));
        assertFalse(cut(7).contains("toast_slice"));
        out = cut(1);
        assertTrue(out.contains("[facing=north,slice=2]"), out);
        assertTrue(out.contains(": 2 bakeries:toast_slice"), out);
        out = cut(3);
        assertTrue(out.contains("block 2 0 0: Block{minecraft:air}"), out);
        assertTrue(out.contains(": 4 bakeries:toast_slice"), out);
    }

    @Test
    void aCakeOpensOnlyWithTheKnifeInHandAndKeepsItsCutLayersWhenReopened() {
        String out = Play.run("clear", "place bakeries:cake_base 4 0 0", "give bakeries:bread_knife", "hold 8", "use 4 0 0");
        // The knife went to hotbar slot 0 while slot 8 is held, so this first use is empty-handed
        // and must not open the station.
        assertFalse(out.contains("station open"), out);
        // The layer lines run round the sides at 2 and 4 px up; the blade cuts the one it passes at its height.
        out = Play.run("hold 0", "use 4 0 0", "tick 15", "grab knife", "point bread 3 2 3", "tick 8", "point bread 13 2 3",
                "tick 3", "let go", "esc", "tick 20", "use 4 0 0", "tick 15", "grab knife", "point bread 3 2 13", "tick 8",
                "point bread 13 2 13", "tick 3", "look");
        assertTrue(out.contains("data {cut:2}"), out);
        // Only the output after the last station open is searched, so a sound from the first
        // session cannot satisfy the check; the second stroke must not play it.
        assertFalse(out.substring(out.lastIndexOf("station open")).contains("sound minecraft:f_12591_"), out);
        Play.run("let go", "esc");
    }
}
