/*
 * Drives scripted sessions through Play.run and checks the fermentation tank's refusals by
 * searching the returned text for block states, inventory lines and the carried stack.
 */
package github.com.gengyoubo.immersivebakery.tank;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class TankRulesTest {
    @Test
    void aPlainTankTakesThreeFlourOneWaterAndMilkOnlyWhenEmpty() {
        String out = Play.run("clear", "place bakeries:fermentation_tank 2 0 0", "give minecraft:milk_bucket",
                "give bakeries:whole_wheat_flour 4", "give minecraft:potion{Potion:\"minecraft:water\"} 2", "hold 8",
                "use 2 0 0", "pick 1", "click tank", "click tank", "click tank", "click tank", "pick 1", "pick 0",
                "click tank", "pick 0", "pick 2", "click tank", "pick 3", "click tank", "look 2 0 0", "inv", "esc");
        // Four flour clicks leave one flour in slot 1, so the tank stops at three, and the milk
        // bucket stays in slot 0 because flour is already in.
        assertTrue(out.contains("[flour=3,water=true]"), out);
        assertTrue(out.contains("0: 1 minecraft:milk_bucket"), out);
        assertTrue(out.contains("1: 1 bakeries:whole_wheat_flour"), out);
        // A water potion is still on the cursor, so the tank took no second water.
        assertTrue(out.contains("cursor: 1 minecraft:potion"), out);
    }

    @Test
    void saltGoesOnlyIntoFullMilkAndNothingIntoSaltedMilk() {
        String out = Play.run("clear", "place bakeries:fermentation_tank 4 0 0", "give minecraft:milk_bucket",
                "give bakeries:salt 2", "give minecraft:glass_bottle", "hold 8", "use 4 0 0", "pick 0", "click tank",
                "pick 2", "click tank", "pick 1", "click tank", "look 4 0 0");
        // Drawing one bottle drops the milk from 3 to 2, and salt is refused below full.
        assertTrue(out.contains("[milk=2,salt=false]"), out);
        // This run has no clear or place, so it works on the tank the first run left.
        out = Play.run("pick 1", "click tank", "pick 1", "click tank", "pick 1", "pick 2", "click tank", "pick 2",
                "click tank", "look 4 0 0", "inv", "esc");
        // Milk is back at 3 with salt in, the bottle in slot 2 is empty again, and bottle_milk
        // appears nowhere in the output.
        assertTrue(out.contains("[milk=3,salt=true]"), out);
        assertTrue(out.contains("2: 1 minecraft:glass_bottle"), out);
        assertFalse(out.contains("bottle_milk"), out);
    }
}
