package github.com.gengyoubo.immersivebakery.cup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pockyl.diegesis.impl.ClientStations;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/**
 * Checks the drink cup's rules with commands and by sending its actions straight from the focused
 * client station, which skips the client's own checks so the server's checks are tested. One test
 * covers which parts can be taken back and that shaking needs a drink; the other walks the stages
 * through shaken and then poured, where an early or wrong action leaves the stage unchanged.
 */
class CupRulesTest {
    /** An action as the cup's client sends it, whatever its own checks would say. */
    private static String send(String action) {
        // Sends the action with an empty tag, then ticks once so it is handled before look prints
        // the controls.
        ClientStations.focused().orElseThrow().sendAction(action, new CompoundTag());
        return Play.run("tick", "look");
    }

    @Test
    void onlyTheNewestUnpouredPartComesBackAndNothingShakesWithoutADrink() {
        String out = Play.run("clear", "place bakeries:glass_drink_cup 2 0 0", "give bakeries:moka_pot_fill",
                "give bakeries:straw", "give minecraft:potato", "hold 8", "use 2 0 0", "inv", "pick 0", "click glass", "pick 1",
                "click glass", "click glass", "click glass", "look 2 0 0", "inv");
        // The potato is marked filtered out, and after the straw goes in, the two empty-handed
        // clicks give back only the straw, the newest part, while the moka pot fill stays.
        assertTrue(out.contains("2: 1 minecraft:potato (filtered out)"), out);
        assertTrue(out.contains("block entity: {Items:{0:{id:\"bakeries:moka_pot_fill\",Count:1}}}"), out);
        assertTrue(out.contains(": 1 bakeries:straw"), out);
        // A shake sent now leaves the stage at 0, because the cup holds no drink yet.
        assertTrue(send("shaken").contains("control stage = 0.0"));
        out = Play.run("esc", "look 2 0 0");
        assertTrue(out.contains("Block{bakeries:glass_drink_cup}"), out);
        assertTrue(out.contains("{Items:{0:{id:\"bakeries:moka_pot_fill\",Count:1}}}"), out);
    }

    @Test
    void eachStageTakesOnlyItsOwnActionAndNotTooSoon() {
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:glass_drink_cup 4 0 0",
                "give bakeries:moka_pot_fill", "give bakeries:bottle_milk", "hold 8", "use 4 0 0", "pick 0", "click glass",
                "pick 1", "click glass", "tick"));
        assertTrue(Play.run(commands.toArray(String[]::new)).contains("sound bakeries:cup_add"));
        // poured before shaken is refused; shaken moves the stage to 1; done, and poured sent
        // right away, are refused; after 20 more ticks poured moves the stage to 2.
        assertTrue(send("poured").contains("control stage = 0.0"));
        assertTrue(send("shaken").contains("control stage = 1.0"));
        assertTrue(send("done").contains("control stage = 1.0"));
        assertTrue(send("poured").contains("control stage = 1.0"));
        Play.run("tick 20");
        assertTrue(send("poured").contains("control stage = 2.0"));
        String out = Play.run("esc", "tick", "look 4 0 0");
        // Closing the station at stage 2 turns the block into a latte.
        assertTrue(out.contains("Block{bakeries:latte}"), out);
    }
}
