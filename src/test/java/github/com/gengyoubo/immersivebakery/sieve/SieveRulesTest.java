/*
 * Tests the flour sieve's sifting rules directly on a FlourSieve.Sifting, and its closing through
 * the client. sifting gives the sieve into slot 0, runs the given commands, and builds a Sifting
 * on the main-hand stack. onAction then returns whether an action was accepted, and input reads
 * the stack loaded in its state.
 */
package github.com.gengyoubo.immersivebakery.sieve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class SieveRulesTest {
    private static FlourSieve.Sifting sifting(String... gifts) {
        // hold 0 makes hotbar slot 0, where the sieve lands, the main hand that the Sifting is
        // bound to.
        Play.run("clear", "hold 0", "give bakeries:flour_sieve");
        Play.run(gifts);
        ServerPlayer player = Play.game().serverPlayer;
        return new FlourSieve.Sifting(InteractionHand.MAIN_HAND, player.m_21120_(InteractionHand.MAIN_HAND));
    }

    private static CompoundTag input(FlourSieve.Sifting sifting) {
        return sifting.state().m_128469_("input");
    }

    @Test
    void onlySiftableMainSlotsGoInUpToAStackAndAnotherPowderSwaps() {
        // Slots: 0 the sieve, 1 sixty-four grain, 2 two coffee beans, 3 a bun, 4 three more grain.
        FlourSieve.Sifting sifting = sifting("give bakeries:wheat_grain 64", "give bakeries:coffee_beans 2", "give bakeries:bun",
                "give bakeries:wheat_grain 3");
        ServerPlayer player = Play.game().serverPlayer;
        // The sieve itself, a bun without a recipe, an armour slot and no number at all are refused.
        assertFalse(sifting.onAction(player, "put/0"));
        assertFalse(sifting.onAction(player, "put/3"));
        assertFalse(sifting.onAction(player, "put/36"));
        assertFalse(sifting.onAction(player, "put/x"));
        // put_one moves a single grain in; put then tops the input up from slot 1 by 63, to 64.
        assertTrue(sifting.onAction(player, "put_one/1"));
        assertEquals(1, input(sifting).m_128445_("Count"));
        assertTrue(sifting.onAction(player, "put/1"));
        assertEquals(64, input(sifting).m_128445_("Count"));
        // A full sieve takes no more of the same.
        assertFalse(sifting.onAction(player, "put/4"));
        // Coffee beans take the wheat grain's place, and the 64 grain come back to the inventory.
        assertTrue(sifting.onAction(player, "put/2"));
        assertEquals("bakeries:coffee_beans", input(sifting).m_128461_("id"));
        assertTrue(Play.run("inv").contains(": 64 bakeries:wheat_grain"));
    }

    @Test
    void strokesMustAlternateAndWaitThreeTicks() {
        FlourSieve.Sifting sifting = sifting("give bakeries:wheat_grain 8");
        ServerPlayer player = Play.game().serverPlayer;
        sifting.onAction(player, "put/1");
        // A stroke is refused if it repeats the last side or comes too soon: the second right is
        // refused for repeating and the immediate left for timing.
        assertTrue(sifting.onAction(player, "right"));
        assertFalse(sifting.onAction(player, "right"));
        assertFalse(sifting.onAction(player, "left"));
        Play.run("tick 3");
        // After three ticks the left stroke counts, so two strokes give progress 2.
        assertTrue(sifting.onAction(player, "left"));
        assertEquals(2, sifting.state().m_128451_("progress"));
    }

    @Test
    void theSieveLeavingTheHandClosesTheSceneAndReturnsTheInput() {
        // The two clicks load the grain from the slot and move it onto the net; the eight grain
        // then leave the inventory.
        String out = Play.run("clear", "hold 0", "give bakeries:flour_sieve", "give bakeries:wheat_grain 8", "use", "tick 10",
                "mouse 416 440", "press", "release", "mouse 478 266", "press", "release", "tick", "inv");
        assertFalse(out.contains(": 8 bakeries:wheat_grain"), out);
        // Switching to hotbar slot 1 takes the sieve out of the hand, which closes the screen and
        // returns all eight grain to slot 1.
        out = Play.run("hold 1", "tick", "inv");
        assertTrue(out.contains("screen closed: FlourSieveClient"), out);
        assertTrue(out.contains("1*: 8 bakeries:wheat_grain"), out);
    }
}
