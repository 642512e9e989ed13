/*
 * Toasts two slices through the station and checks timing, drawing and the slices returned.
 */
package github.com.gengyoubo.immersivebakery.toaster;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class ToasterTest {
    @Test
    void toastsTwoSlicesInTheStation() {
        String out = Play.run("clear", "place bakeries:toaster 0 0 0", "give bakeries:toast_slice 3", "use 0 0 0",
                "pick 0", "click slot_0", "pick 0", "creative on", "click slot_1", "creative off", "click lever",
                "tick 20", "look", "frame");
        assertTrue(out.contains("station open: immersive_bakery:toaster"), out);
        assertTrue(out.contains("sound bakeries:toaster_in"), out);
        // Twenty ticks into a 100-tick cook leave 80.
        assertTrue(out.contains("data {total_ticks:100,remaining_ticks:80}"), out);
        assertTrue(out.contains("drawn item 1 bakeries:toasted_toast_slice"), out);
        out = Play.run("tick 80", "look 0 0 0", "click slot_0", "click slot_1", "look 0 0 0", "inv");
        // It is finished after the other 80 ticks and idle once both slots are emptied.
        assertTrue(out.contains("state=finish"), out);
        assertTrue(out.contains("state=idle"), out);
        // The click made in creative mode took nothing from the stack, so slot 0 still holds 2 of
        // the 3 slices.
        assertTrue(out.contains("0*: 2 bakeries:toast_slice"), out);
        assertTrue(out.contains(": 2 bakeries:toasted_toast_slice"), out);
    }
}
