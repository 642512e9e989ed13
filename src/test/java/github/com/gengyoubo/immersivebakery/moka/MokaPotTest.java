/*
 * Brews ground coffee in a moka pot over a campfire and collects it, in two Play.run calls.
 * Halfway, after 100 ticks, the progress control and tooltip are checked; after 100 more, clicking
 * the pot closes the station, removes the block and puts the filled pot in the inventory.
 */
package github.com.gengyoubo.immersivebakery.moka;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class MokaPotTest {
    @Test
    void brewsTheGroundsAndHandsOverTheFilledPot() {
        String out = Play.run("clear", "place minecraft:campfire 0 -1 0", "place bakeries:moka_pot 0 0 0",
                "give bakeries:ground_coffee", "hold 8", "use 0 0 0", "pick 0", "slot grounds 0", "tick 100", "look");
        assertTrue(out.contains("station open: immersive_bakery:moka_pot"), out);
        assertTrue(out.contains("control progress = 0.5"), out);
        assertTrue(out.contains("node pot tooltip \"Brewing...\""), out);
        out = Play.run("tick 100", "look", "click pot 1", "look 0 0 0", "inv");
        assertTrue(out.contains("node steam emitting"), out);
        assertTrue(out.contains("station closed: immersive_bakery:moka_pot"), out);
        assertTrue(out.contains("block 0 0 0: Block{minecraft:air}"), out);
        assertTrue(out.contains("0: 1 bakeries:moka_pot_fill"), out);
    }
}
