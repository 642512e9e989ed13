/*
 * Sifts wheat grain into flour through the sieve's screen with mouse input in one Play.run call.
 * Grain is loaded from the slot onto the net, three strokes drag across it, and on closing the
 * checks find one flour, seven grain returned and one point of damage on the sieve.
 */
package github.com.gengyoubo.immersivebakery.sieve;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SieveTest {
    @Test
    void siftsAGrainIntoFlourAndGivesTheRestBack() {
        // The only usable slot sits at the bottom centre; the net lies ahead, a little right and below the middle.
        List<String> commands = new ArrayList<>(List.of("clear", "give bakeries:flour_sieve", "give bakeries:wheat_grain 8", "use",
                "tick 10", "mouse 416 440", "press", "release", "mouse 478 266", "press", "release", "tick", "press"));
        // Each side gets four ticks, more than the three a stroke must wait, so all six drags
        // count.
        for (int stroke = 0; stroke < 3; stroke++) commands.addAll(List.of("mouse 550 266", "tick 4", "mouse 406 266", "tick 4"));
        commands.addAll(List.of("release", "tick", "frame", "esc", "tick", "inv"));
        String out = Play.run(commands.toArray(String[]::new));
        assertTrue(out.contains("screen open: FlourSieveClient"), out);
        assertTrue(out.contains("hud hidden: crosshair, hotbar"), out);
        assertTrue(out.contains("Sifted 1 Whole Wheat Flour"), out);
        assertTrue(out.contains("screen closed: FlourSieveClient"), out);
        assertTrue(out.contains("1: 1 bakeries:whole_wheat_flour"), out);
        assertTrue(out.contains(": 7 bakeries:wheat_grain"), out);
        assertTrue(out.contains("{Damage:1}"), out);
    }
}
