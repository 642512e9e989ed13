/*
 * Bakes a fermented dough and a proofed bun on an oven rack under manual power, in two Play.run
 * calls. After 150 ticks the door sound and the drawn baked items are checked. Twenty more ticks
 * leave the oven unlit with its power flag cleared; then the loaf is taken off the rack and
 * closing the station plays the door-close sound.
 */
package github.com.gengyoubo.immersivebakery.oven;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class OvenTest {
    @Test
    void bakesTheRackUnderManualPower() {
        String out = Play.run("clear", "place bakeries:oven 0 0 0", "give bakeries:fermented_dough 1",
                "give bakeries:proofed_bun 1", "hold 8", "use 0 0 0", "pick 0", "click rack_0", "pick 1", "click rack_4",
                "click power", "tick 150", "frame");
        assertTrue(out.contains("sound bakeries:door_open"), out);
        assertTrue(out.contains("drawn item 1 bakeries:bread_loaf"), out);
        assertTrue(out.contains("drawn item 1 bakeries:bun"), out);
        out = Play.run("tick 20", "look 0 0 0", "click rack_0", "esc", "inv");
        assertTrue(out.contains("[facing=north,lit=false]"), out);
        assertTrue(out.contains("Items:{0:{id:\"bakeries:bread_loaf\",Count:1},4:{id:\"bakeries:bun\",Count:1}}"), out);
        assertTrue(out.contains("\"immersive_bakery:oven_power\":0b"), out);
        assertTrue(out.contains("sound bakeries:door_close"), out);
        assertTrue(out.contains("cursor: 1 bakeries:bread_loaf"), out);
    }
}
