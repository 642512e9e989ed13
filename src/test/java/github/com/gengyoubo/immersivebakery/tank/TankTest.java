/*
 * Runs one fermentation from flour and water to a yeast tank over two Play.run sessions, the
 * second going on from where the first stopped.
 */
package github.com.gengyoubo.immersivebakery.tank;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class TankTest {
    @Test
    void fermentsFlourAndWaterIntoYeastAndDrawsABottle() {
        String out = Play.run("clear", "place bakeries:fermentation_tank 0 0 0", "give bakeries:whole_wheat_flour 3",
                "give minecraft:potion{Potion:\"minecraft:water\"}", "give minecraft:glass_bottle", "hold 8", "use 0 0 0",
                "pick 0", "click tank", "click tank", "click tank", "pick 1", "click tank", "tick", "look 0 0 0", "look");
        // After the fill and one tick, the station hides the block and shows the fermenting
        // caption.
        assertTrue(out.contains("[flour=3,water=true]"), out);
        assertTrue(out.contains("sound minecraft:item.bottle.empty"), out);
        assertTrue(out.contains("caption \"Fermenting...\""), out);
        assertTrue(out.contains("block hidden"), out);
        // 2400 ticks turn it into a yeast tank of 3, and one click takes that to 2 and gives a
        // bottle of yeast.
        out = Play.run("tick 2400", "look 0 0 0", "click tank", "tick", "look 0 0 0", "inv", "esc");
        assertTrue(out.contains("Block{bakeries:yeast_tank}[yeast=3]"), out);
        assertTrue(out.contains("Block{bakeries:yeast_tank}[yeast=2]"), out);
        assertTrue(out.contains(": 1 bakeries:bottle_yeast"), out);
    }
}
