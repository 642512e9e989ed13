/*
 * Runs one full blender recipe with commands: a milk bucket and three sugar are loaded and power
 * is clicked. When mixing ends, a glass bottle used on the scoop node takes one cream out.
 */
package github.com.gengyoubo.immersivebakery.blender;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class BlenderTest {
    @Test
    void mixesMilkAndSugarThenScoopsTheCreamIntoABottle() {
        String out = Play.run("clear", "place bakeries:blender 0 0 0", "give minecraft:milk_bucket", "give bakeries:white_sugar 3",
                "give minecraft:glass_bottle", "hold 8", "use 0 0 0", "pick 0", "slot ingredients 0", "pick 1",
                "slot ingredients 1", "tick", "click power", "tick 50", "look");
        assertTrue(out.contains("sound diegesis:pour"), out);
        assertTrue(out.contains("glance mixing"), out);
        // The mix still shows as mixing 50 ticks in and is mixed 51 ticks later, so it finishes
        // after more than 50 ticks and no more than 101.
        out = Play.run("tick 51", "look");
        assertTrue(out.contains("control mixed = 1.0"), out);
        assertTrue(out.contains("node scoop tooltip \"Scoop the mix into a Glass Bottle\""), out);
        out = Play.run("pick 2", "click scoop", "tick", "look", "inv", "esc");
        assertTrue(out.contains("sound diegesis:slosh"), out);
        // One cream uses one of the three milk bottles from the bucket and one of the three
        // sugars.
        assertTrue(out.contains("slot ingredients 0: 2 bakeries:bottle_milk"), out);
        assertTrue(out.contains("slot ingredients 1: 2 bakeries:white_sugar"), out);
        assertTrue(out.contains(": 1 bakeries:cream"), out);
    }
}
