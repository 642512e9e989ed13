/*
 * Checks the stone kiln peel's rules in three tests, each a chain of Play.run calls on one
 * session. The first loads the peel at a lit kiln; the second uses the peel in the hand against
 * the other hand; the third uses right clicks in the inventory screen. Checks read the output of
 * look, inv or frame.
 */
package github.com.gengyoubo.immersivebakery.kiln;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class KilnRulesTest {
    @Test
    void onlyRawFoodGoesOnThePeelAndAnOccupiedHearthTakesNothing() {
        // The bun in slot 1 is already baked, so the load slot refuses it and it stays on the
        // cursor.
        String out = Play.run("clear", "place bakeries:stone_kiln[lit=true] 2 0 0", "give bakeries:stone_kiln_shovel",
                "give bakeries:bun", "give bakeries:raw_country_bread", "give minecraft:potato", "hold 8", "use 2 0 0", "tick 5",
                "pick 1", "slot load 0", "inv");
        assertTrue(out.contains("cursor: 1 bakeries:bun"), out);
        // The bun goes back, the raw country bread is loaded and slid in with a two-tick grab,
        // then a potato is loaded and pushed the same way.
        out = Play.run("pick 1", "pick 2", "slot load 0", "grab peel", "tick 2", "let go", "pick 3", "slot load 0", "grab peel",
                "tick 2", "let go", "frame", "look");
        // The hearth holds the bread, so the potato (a smoking recipe's input) stays on the peel, drawn on its blade.
        assertTrue(out.contains("slot load 0: 1 minecraft:potato"), out);
        assertTrue(out.contains("drawn item 1 minecraft:potato"), out);
        // When the loaf wants turning, a loaded peel is asked to be emptied first.
        out = Play.run("tick 150", "look", "esc");
        assertTrue(out.contains("caption \"Take the food off the peel\""), out);
    }

    @Test
    void anEmptyPeelLoadsFromTheOtherHandUnlessSneaking() {
        // The peel sits in hotbar slot 0 and the two potatoes are swapped into the off hand, slot
        // 40; a sneaking use must leave both there.
        String out = Play.run("clear", "give bakeries:stone_kiln_shovel", "give minecraft:potato 2", "hold 1", "swap", "hold 0",
                "sneak on", "use", "sneak off", "inv");
        assertTrue(out.contains("40: 2 minecraft:potato"), out);
        // Two uses take only one potato, since only an empty peel loads, and the peel's Inventory
        // tag then holds that single potato.
        out = Play.run("use", "use", "inv");
        assertTrue(out.contains("40: 1 minecraft:potato"), out);
        assertTrue(out.contains("{Inventory:{id:\"minecraft:potato\",Count:1}}"), out);
    }

    @Test
    void rightClicksInTheInventoryMoveOneItemBetweenPeelAndSlot() {
        // A carried peel takes one raw item from a slot.
        String out = Play.run("clear", "give bakeries:stone_kiln_shovel", "give minecraft:potato 3", "pick 0", "pick 1 1", "inv");
        assertTrue(out.contains("1: 2 minecraft:potato"), out);
        // Its load goes back into a slot of the same item.
        out = Play.run("pick 1 1", "inv");
        assertTrue(out.contains("1: 3 minecraft:potato"), out);
        // The trailing newline proves the shovel line carries no tag, so the peel is empty.
        assertTrue(out.contains("cursor: 1 bakeries:stone_kiln_shovel\n"), out);
        // A carried raw item goes onto a peel in a slot, and an empty cursor takes the load back.
        out = Play.run("pick 0", "pick 1", "pick 0 1", "pick 1", "pick 0 1", "inv");
        assertTrue(out.contains("cursor: 1 minecraft:potato"), out);
        assertTrue(out.contains("1: 2 minecraft:potato"), out);
        // A loaded peel on a slot of another item is swapped as the game does.
        Play.run("pick 0 1", "pick 0", "give bakeries:bun");
        out = Play.run("pick 0 1", "inv");
        // The swap must be left to the game's own handling, so the mod's right-click message must
        // not appear.
        assertFalse(out.contains("right click taken by the mod"), out);
        assertTrue(out.contains("cursor: 1 bakeries:bun"), out);
    }
}
