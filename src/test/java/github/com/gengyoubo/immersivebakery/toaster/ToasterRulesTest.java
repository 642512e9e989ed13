/*
 * Checks the toaster's refusals through scripted Play.run sessions: items outside its tag, any
 * change while lit, and when a finished toaster becomes idle.
 */
package github.com.gengyoubo.immersivebakery.toaster;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class ToasterRulesTest {
    @Test
    void cookableItemOutsideTheTagIsRefusedInTheStationAndOnTheBlock() {
        String out = Play.run("clear", "place bakeries:toaster 2 0 0", "give minecraft:potato 2", "use 2 0 0",
                "pick 0", "click slot_0", "pick 0", "click slot_1", "esc", "sneak on", "use 2 0 0", "sneak off",
                "look 2 0 0");
        // Potato is refused both by the station's slot clicks and by a sneaking use on the block,
        // so Items stays empty.
        assertFalse(out.contains("sound minecraft:entity.item_frame.add_item"), out);
        assertTrue(out.contains("use: block use denied"), out);
        assertTrue(out.contains("block entity: {Items:{},"), out);
    }

    @Test
    void nothingGoesInOrOutWhileLit() {
        String out = Play.run("clear", "place bakeries:toaster[state=lit] 4 0 0", "use 4 0 0", "look 4 0 0");
        // A toaster placed lit reads idle after the first use, and the lever lights it again.
        assertTrue(out.contains("[facing=north,state=idle]"), out);
        out = Play.run("give bakeries:cheese_cocoa_toast_slice 2", "click slot_0", "click lever", "click slot_0",
                "pick 0", "click slot_1", "look 4 0 0");
        assertTrue(out.contains("state=lit"), out);
        // Slot 0 keeps one slice with a 120-tick time, slot 1 stays at 0, and no removal sound
        // plays, so neither click acted while lit.
        assertTrue(out.contains("Items:{0:{id:\"bakeries:cheese_cocoa_toast_slice\",Count:1}},CookingTime:[I;120,0]"), out);
        assertFalse(out.contains("sound minecraft:entity.item_frame.remove_item"), out);
    }

    @Test
    void finishedToasterIsIdleOnlyOnceBothSlotsAreEmpty() {
        String out = Play.run("clear", "place bakeries:toaster 6 0 0", "give bakeries:toast_slice 2", "use 6 0 0",
                "click slot_0", "click slot_1", "click lever", "tick 100", "click slot_0", "look 6 0 0");
        // One slice taken after the 100-tick cook leaves it finished, and the second removal makes
        // it idle.
        assertTrue(out.contains("state=finish"), out);
        out = Play.run("click slot_1", "look 6 0 0");
        assertTrue(out.contains("state=idle"), out);
    }
}
