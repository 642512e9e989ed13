/*
 * Runs a full fermentation with manual power in two Play.run calls on one placed box. A dough on
 * rack_0 and a raw bun on rack_4 are powered for 500 ticks, and the first output must show the
 * door sounds and both fermented items drawn. The second call adds 105 ticks, then checks that the
 * box switched itself off and saved both results with its power flag cleared.
 */
package github.com.gengyoubo.immersivebakery.fermentation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class FermentationTest {
    @Test
    void fermentsTheRackUnderManualPowerAndSwitchesOff() {
        String out = Play.run("clear", "place bakeries:fermentation_box 0 0 0", "give bakeries:dough 1",
                "give bakeries:raw_bun 1", "hold 8", "use 0 0 0", "pick 0", "click rack_0", "pick 1", "click rack_4",
                "click power", "tick 500", "frame");
        assertTrue(out.contains("sound minecraft:block.iron_trapdoor.open"), out);
        assertTrue(out.contains("sound minecraft:block.iron_trapdoor.close"), out);
        assertTrue(out.contains("drawn item 1 bakeries:fermented_dough"), out);
        assertTrue(out.contains("drawn item 1 bakeries:proofed_bun"), out);
        // The 105 ticks added here bring the total to 605 powered ticks.
        out = Play.run("tick 105", "look 0 0 0", "esc");
        assertTrue(out.contains("[facing=north,powered=false]"), out);
        assertTrue(out.contains("Items:{0:{id:\"bakeries:fermented_dough\",Count:1},4:{id:\"bakeries:proofed_bun\",Count:1}}"), out);
        assertTrue(out.contains("\"immersive_bakery:fermentation_power\":0b"), out);
    }
}
