/*
 * Uses typed commands to check the blender's loading rules: extra stacks go back to the player,
 * poured buckets become stored liquid that can be drawn back out, power is refused without a
 * recipe, and sneak-use is denied while liquid is left inside. Each test places its own blender at
 * a different x because all tests in the class share one world.
 */
package github.com.gengyoubo.immersivebakery.blender;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BlenderRulesTest {
    @Test
    void spareStacksGoBackAndPouredLiquidsAreStoredAndDrawnBack() {
        String out = Play.run("clear", "place bakeries:blender 2 0 0", "give bakeries:whole_wheat_flour 64",
                "give bakeries:whole_wheat_flour 10", "give minecraft:water_bucket", "give bakeries:bottle_yeast",
                "give minecraft:potato", "hold 8", "use 2 0 0", "pick 0", "slot ingredients 0", "pick 1", "slot ingredients 1",
                "pick 2", "slot ingredients 2", "pick 3", "slot ingredients 3", "pick 4", "slot ingredients 4", "pick 4", "tick",
                "look", "inv");
        // The first flour stack of 64 stays, the second stack of 10 is refused from slot 1 and
        // comes back to the inventory, the water is listed in slot 2 as 3 water_bucket, and the
        // emptied bucket returns to inventory slot 0.
        assertTrue(out.contains("slot ingredients 0: 64 bakeries:whole_wheat_flour"), out);
        assertTrue(out.contains("slot ingredients 1: empty"), out);
        assertTrue(out.contains("slot ingredients 2: 3 minecraft:water_bucket"), out);
        assertTrue(out.contains("slot ingredients 3: 1 bakeries:bottle_yeast"), out);
        assertTrue(out.contains("slot ingredients 4: empty"), out);
        assertTrue(out.contains(": 10 bakeries:whole_wheat_flour"), out);
        assertTrue(out.contains("0: 1 minecraft:bucket"), out);
        // Clicking slot 2 with an empty cursor takes nothing out; the water comes back only when
        // the empty bucket from inventory slot 0 is clicked on the bowl, which empties slot 2.
        out = Play.run("slot ingredients 2", "inv", "pick 0", "click bowl", "look", "inv", "esc");
        assertTrue(out.contains("cursor: empty"), out);
        assertTrue(out.contains("slot ingredients 2: empty"), out);
        assertTrue(out.contains("cursor: 1 minecraft:water_bucket"), out);
    }

    @Test
    void powerAndLoadingAreRefusedWhereTheRulesSay() {
        String out = Play.run("clear", "place bakeries:blender 4 0 0", "give bakeries:white_sugar", "give minecraft:milk_bucket",
                "hold 8", "use 4 0 0", "pick 0", "slot ingredients 0", "click power", "tick", "look");
        // Sugar alone makes no recipe, so clicking power leaves powered at 0 and the power node
        // shows the refusal tooltip.
        assertTrue(out.contains("control powered = 0.0"), out);
        assertTrue(out.contains("node power tint FFBF664F tooltip \"Nothing here makes a recipe\""), out);
        // Adding the milk makes a recipe and power turns on; once the blender is powered, the next
        // stack put into slot 2 does not stay there.
        out = Play.run("pick 1", "slot ingredients 1", "tick", "click power", "pick 1", "slot ingredients 2", "look", "esc");
        assertTrue(out.contains("control powered = 1.0"), out);
        assertTrue(out.contains("slot ingredients 2: empty"), out);
        // Sneak-use is denied while the blender still holds liquid: the action-bar hint appears
        // and no menu opens.
        out = Play.run("sneak on", "use 4 0 0", "sneak off");
        assertTrue(out.contains("use: block use denied"), out);
        assertTrue(out.contains("action bar: Draw the liquid out of the blender first"), out);
        assertFalse(out.contains("menu open"), out);
    }

    @Test
    void noMoreThan64BottlesOfOneLiquid() {
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:blender 6 0 0", "give bakeries:white_sugar",
                "hold 8", "use 6 0 0", "pick 0", "slot ingredients 0"));
        // Each bucket of milk adds three bottles, so 21 buckets make 63 and a 22nd would bring the
        // total to 66, over 64, which is why it stays on the cursor. Calling clear every round
        // keeps the new bucket in inventory slot 0.
        for (int bucket = 0; bucket < 22; bucket++) {
            // The poured milk gathers in the first slot that holds milk, leaving slot 8 free after the second.
            commands.addAll(List.of("clear", "give minecraft:milk_bucket", "pick 0", "slot ingredients " + (bucket == 1 ? 7 : 8),
                    "tick"));
        }
        Play.run(commands.toArray(String[]::new));
        String out = Play.run("look", "inv", "esc");
        assertTrue(out.contains(": 63 bakeries:bottle_milk"), out);
        assertTrue(out.contains("cursor: 1 minecraft:milk_bucket"), out);
    }
}
