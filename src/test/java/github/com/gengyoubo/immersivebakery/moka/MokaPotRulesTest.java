/*
 * Checks when the moka pot's station opens and how its grounds slot behaves, using Play.run chains
 * with a campfire placed under the pot. The first test requires both heat and a non-sneaking use.
 * The second shows the grounds slot taking one load only while waiting, consuming it in brewing,
 * and the brewed pot leaving the world as an item.
 */
package github.com.gengyoubo.immersivebakery.moka;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class MokaPotRulesTest {
    @Test
    void opensOnlyOnAHeatedEmptyPotWithoutSneaking() {
        // The first use has no campfire below, and the second is sneaking, so neither may open the
        // station.
        String out = Play.run("clear", "place bakeries:moka_pot 2 0 0", "hold 8", "use 2 0 0", "place minecraft:campfire 2 -1 0",
                "sneak on", "use 2 0 0", "sneak off");
        assertFalse(out.contains("station open"), out);
        assertTrue(Play.run("use 2 0 0", "esc").contains("station open: immersive_bakery:moka_pot at 2 0 0"));
    }

    @Test
    void groundsGoInOnlyWhileThePotWaitsAndNeverComeBack() {
        // The potato is refused and returned, a first ground coffee goes in, a second is refused,
        // and clicking the pot before brewing must not close the station.
        String out = Play.run("clear", "place minecraft:campfire 4 -1 0", "place bakeries:moka_pot 4 0 0", "give minecraft:potato",
                "give bakeries:ground_coffee 2", "hold 8", "use 4 0 0", "pick 0", "slot grounds 0", "pick 0", "pick 1",
                "slot grounds 0", "pick 1", "slot grounds 0", "click pot 1", "look");
        assertTrue(out.contains("slot grounds 0: 1 bakeries:ground_coffee"), out);
        assertFalse(out.contains("station closed"), out);
        // After 200 ticks the grounds are used up and the slot refuses the remaining coffee; esc
        // and a plain use then take the pot into the inventory.
        out = Play.run("tick 200", "pick 1", "slot grounds 0", "look", "esc", "use 4 0 0", "look 4 0 0", "inv");
        assertTrue(out.contains("slot grounds 0: empty"), out);
        assertTrue(out.contains("cursor: 1 bakeries:ground_coffee"), out);
        assertTrue(out.contains("block 4 0 0: Block{minecraft:air}"), out);
        assertTrue(out.contains(": 1 bakeries:moka_pot_fill"), out);
    }
}
