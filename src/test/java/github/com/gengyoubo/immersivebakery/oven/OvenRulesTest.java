/*
 * Checks the oven's rules in three tests that chain Play.run calls in one session: the temperature
 * control's step and bounds, power that needs bakeable input and then locks the rack and the
 * oven's menu, and charcoal produced when the temperature is above what the recipe allows.
 */
package github.com.gengyoubo.immersivebakery.oven;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class OvenRulesTest {
    @Test
    void temperatureStepsByFiveBetweenZeroAndFiveHundred() {
        Play.run("clear", "place bakeries:oven 2 0 0", "hold 8", "use 2 0 0");
        // Thirty-seven steps of five take 185 off, and the look expects 0.
        Play.run(Play.repeat("click decrease_temperature", 37));
        assertTrue(Play.run("look").contains("control temperature = 0.0"));
        // One hundred and one steps of five add 505 to 0; the expected 500 shows the upper bound
        // clamps.
        Play.run(Play.repeat("click increase_temperature", 101));
        assertTrue(Play.run("look").contains("control temperature = 500.0"));
        // Even with a potato on the cursor, the button still clicks and moves one step, 500 to
        // 495.
        String out = Play.run("give minecraft:potato", "pick 0", "click decrease_temperature", "tick", "look", "esc");
        assertTrue(out.contains("sound minecraft:ui.button.click"), out);
        assertTrue(out.contains("control temperature = 495.0"), out);
    }

    @Test
    void powerNeedsBakeableInputAndLocksTheRackAndTheOvenMenu() {
        // The potato is filtered out and refused by rack_0, and power stays off on an empty rack.
        String out = Play.run("clear", "place bakeries:oven 4 0 0", "give minecraft:potato", "give bakeries:raw_toast 2",
                "hold 8", "sneak on", "use 4 0 0", "sneak off", "use 4 0 0", "inv", "click power", "pick 0",
                "click rack_0", "look");
        assertTrue(out.contains("menu open: OvenMenu"), out);
        assertTrue(out.contains("0: 1 minecraft:potato (filtered out)"), out);
        assertTrue(out.contains("slot rack 0: empty"), out);
        assertTrue(out.contains("control powered = 0.0"), out);
        // One raw toast goes on rack_0 before power; after it, rack_1 refuses the second toast and
        // rack_0 keeps its toast even with an empty cursor.
        out = Play.run("pick 0", "pick 1", "click rack_0", "pick 1", "click power", "tick 5", "pick 1", "click rack_1",
                "pick 1", "slot rack 0", "look");
        assertTrue(out.contains("menu closed"), out);
        assertTrue(out.contains("control powered = 1.0"), out);
        assertTrue(out.contains("node rack_0 disabled"), out);
        assertTrue(out.contains("slot rack 0: 1 bakeries:raw_toast"), out);
        assertTrue(out.contains("slot rack 1: empty"), out);
        // 4 of the recipe's 200 ticks baked: (200 + 1 - 4) / (200 + 1).
        assertTrue(out.contains("control baking_remaining = 0.9800995"), out);
        out = Play.run("esc", "sneak on", "use 4 0 0", "sneak off");
        assertTrue(out.contains("use: block use denied"), out);
        assertFalse(out.contains("menu open"), out);
    }

    @Test
    void bakesCharcoalAboveTheRecipesMostTemperature() {
        Play.run("clear", "place bakeries:oven 6 0 0", "give bakeries:raw_toast", "hold 8", "use 6 0 0", "pick 0",
                "click rack_0");
        // Fifteen steps of five raise the temperature by 75, to the 255 checked in the block's
        // data.
        Play.run(Play.repeat("click increase_temperature", 15));
        // Two hundred and five ticks at that heat leave charcoal in rack slot 0 in place of toast.
        String out = Play.run("click power", "tick 205", "look 6 0 0", "esc");
        assertTrue(out.contains("temperature:255"), out);
        assertTrue(out.contains("Items:{0:{id:\"minecraft:charcoal\",Count:1}}"), out);
    }
}
