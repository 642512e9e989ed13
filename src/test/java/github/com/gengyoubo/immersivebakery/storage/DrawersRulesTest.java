/*
 * Checks how the cupboard places items between its two drawers by moving stored slots to new
 * positions. Slots 0 and up belong to the upper drawer, and 15 and up to the lower one. Moving an
 * item to the other drawer's height changes its drawer, unless that drawer is full, when it goes
 * back to the inventory. Stacks also top up stacks of their kind before taking a new slot.
 */
package github.com.gengyoubo.immersivebakery.storage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DrawersRulesTest {
    @Test
    void anItemMovedToTheOtherDrawersHeightChangesDrawerOrComesBackWhenItIsFull() {
        String out = Play.run("clear", "place bakeries:cupboard 2 0 0 south", "give bakeries:toast", "give bakeries:bread_loaf",
                "hold 8", "use 2 0 0", "click tray", "tick 10", "shift on", "pick 0", "pick 1", "tick 3",
                "move items 0 8 3 -2", "tick 3", "look");
        // The toast moved to the lower height turns up at slot 15, with the position it was moved
        // to.
        assertTrue(out.contains("slot items 15: 1 bakeries:toast at 8.0 3.0 -2.0"), out);
        List<String> fill = new ArrayList<>(List.of("clear", "click tray", "click tray_lower", "tick 10"));
        // With the toast already in slot 15, fourteen stacks of 64 buns fill the lower drawer
        // through slot 29.
        for (int stack = 0; stack < 14; stack++) fill.addAll(List.of("give bakeries:bun 64", "pick 0", "tick 3"));
        // Moving the loaf from upper slot 1 to the full drawer's height sends it back to inventory
        // slot 0.
        fill.addAll(List.of("click tray_lower", "click tray", "tick 10", "move items 1 8 3 -2", "tick 3", "look", "inv", "esc"));
        out = Play.run(fill.toArray(String[]::new));
        assertTrue(out.contains("slot items 29: 64 bakeries:bun"), out);
        assertTrue(out.contains("0: 1 bakeries:bread_loaf"), out);
    }

    @Test
    void aStoredStackTopsUpItsKindBeforeTakingANewPlace() {
        // Sixty buns go in first; ten more then fill the stack to 64, and the 6 left over take
        // slot 1.
        String out = Play.run("clear", "place bakeries:cupboard 4 0 0 south", "give bakeries:bun 60", "hold 8", "use 4 0 0",
                "shift on", "pick 0", "click tray", "tick 10", "pick 0", "give bakeries:bun 10", "pick 0", "tick 3", "look",
                "shift off", "esc");
        // The caption asking for an open drawer appears from the shift-pick made before the tray
        // was clicked.
        assertTrue(out.contains("caption \"Pull a drawer open\""), out);
        assertTrue(out.contains("slot items 0: 64 bakeries:bun"), out);
        assertTrue(out.contains("slot items 1: 6 bakeries:bun at "), out);
    }
}
