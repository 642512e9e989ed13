/*
 * Checks the fermentation box's rules by chaining Play.run calls, each continuing the session the
 * one before left open. The three tests cover the duration control's step and bounds, powering
 * that needs fermentable input and then locks both the rack and the box's own menu, and the
 * per-slot fermenting timer restarting when an item is put back.
 */
package github.com.gengyoubo.immersivebakery.fermentation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class FermentationRulesTest {
    @Test
    void durationStepsByTenBetween430And1200() {
        Play.run("clear", "place bakeries:fermentation_box 2 0 0", "hold 8", "use 2 0 0");
        // Eighteen steps of ten take the duration down by 180, and the look that follows expects
        // 430.
        Play.run(Play.repeat("click decrease_duration", 18));
        assertTrue(Play.run("look").contains("control duration = 430.0"));
        // Seventy-eight steps of ten add 780, so 430 would reach 1210; the expected 1200 shows the
        // upper bound clamps.
        Play.run(Play.repeat("click increase_duration", 78));
        assertTrue(Play.run("look").contains("control duration = 1200.0"));
        // A potato on the cursor does not block the button: it still clicks and moves one step,
        // from 1200 to 1190.
        String out = Play.run("give minecraft:potato", "pick 0", "click decrease_duration", "tick", "look", "esc");
        assertTrue(out.contains("sound minecraft:ui.button.click"), out);
        assertTrue(out.contains("control duration = 1190.0"), out);
    }

    @Test
    void powerNeedsFermentableInputAndLocksTheRackAndTheBoxMenu() {
        // The potato shows as filtered out and is refused by rack_0, and power stays off while the
        // rack is empty.
        String out = Play.run("clear", "place bakeries:fermentation_box 4 0 0", "give minecraft:potato",
                "give bakeries:dough", "hold 8", "sneak on", "use 4 0 0", "sneak off", "use 4 0 0", "inv", "click power",
                "pick 0", "click rack_0", "pick 0", "look");
        assertTrue(out.contains("menu open: FermentationBoxMenu"), out);
        assertTrue(out.contains("0: 1 minecraft:potato (filtered out)"), out);
        assertTrue(out.contains("slot rack 0: empty"), out);
        assertTrue(out.contains("control powered = 0.0"), out);
        // With the dough on rack_0, power turns on, the menu closes, and the rack slot is
        // disabled, so it keeps the dough even when it is clicked.
        out = Play.run("pick 1", "click rack_0", "click power", "tick", "slot rack 0", "look");
        assertTrue(out.contains("menu closed"), out);
        assertTrue(out.contains("control powered = 1.0"), out);
        assertTrue(out.contains("node rack_0 disabled"), out);
        assertTrue(out.contains("slot rack 0: 1 bakeries:dough"), out);
        // While powered, the sneaking use that would open the box's menu is denied.
        out = Play.run("esc", "sneak on", "use 4 0 0", "sneak off");
        assertTrue(out.contains("use: block use denied"), out);
        assertFalse(out.contains("menu open"), out);
    }

    @Test
    void anItemPutOnTheRackStartsItsFermentingTimeOver() {
        Play.run("clear", "place bakeries:fermentation_box 6 0 0", "give bakeries:dough", "hold 8", "use 6 0 0",
                "pick 0", "click rack_0", "click power", "tick 100", "click power");
        // After 100 powered ticks and power off, the dough is taken off the rack, parked in slot
        // 0, picked up again and put back.
        String out = Play.run("click rack_0", "pick 0", "pick 0", "click rack_0", "tick", "look 6 0 0", "esc");
        // Slot 0's FermentationTime must read 0 again, though the dough had already spent 100
        // ticks there.
        assertTrue(out.contains("Items:{0:{id:\"bakeries:dough\",Count:1}},FermentationTime:[I;0,0,"), out);
    }
}
