/*
 * Bakes a raw country bread in a lit stone kiln by scripting the peel: loading it, sliding it in,
 * turning the loaf by hand with two sideways strokes, and taking it out. sweep builds the command
 * strokes and is public because the pizza test reuses it for the same turning motion.
 */
package github.com.gengyoubo.immersivebakery.kiln;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

public class KilnTest {
    /** The peel held in the hearth, swept sideways from one x to another a quarter pixel a tick. */
    public static List<String> sweep(float from, float to, float z) {
        // Each position gets a point command and a tick, so sweep(8, 11.75f, 6) yields 16
        // positions (8, 8.25 … 11.75) and 32 commands; quarter steps are exact in binary float, so
        // the end bound is hit exactly.
        List<String> commands = new ArrayList<>();
        for (float x = from; x <= to; x += .25f) commands.addAll(List.of(String.format(Locale.ROOT, "point hearth %.2f 0 %.0f", x, z), "tick"));
        return commands;
    }

    @Test
    void loadsSlidesInTurnsByHandAndTakesOutTheBread() {
        // The two-tick grab slides the loaded peel in, frame captures the browning after 20 ticks,
        // and after 130 more the peel is grabbed again at x 8 to turn the loaf.
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:stone_kiln[lit=true] 0 0 0",
                "give bakeries:stone_kiln_shovel", "give bakeries:raw_country_bread", "hold 8", "use 0 0 0", "tick 10", "pick 1",
                "slot load 0", "grab peel", "tick 2", "let go", "tick 20", "frame", "tick 130", "grab peel", "point hearth 8 0 0", "tick"));
        // Stroke 1 sweeps right, the peel comes out, and stroke 2 sweeps back from the right.
        commands.addAll(sweep(8, 11.75f, 6));
        // Between strokes the peel is lifted to z 1 and carried back to x 6 before the second
        // sweep at z 6.
        commands.addAll(List.of("point hearth 11.5 0 1", "tick", "point hearth 6 0 1", "tick"));
        commands.addAll(sweep(6, 8, 6));
        // After the turn the peel is released; look records Turned, 160 more ticks finish the
        // bake, and a second grab brings the bread out onto the load slot.
        commands.addAll(List.of("tick 3", "let go", "tick 2", "look 0 0 0", "tick 160", "grab peel", "tick 3", "let go", "tick 3",
                "slot load 0", "inv"));
        String out = Play.run(commands.toArray(String[]::new));
        // The browning result fades in right over the raw loaf.
        assertTrue(out.contains("drawn item 1 bakeries:raw_country_bread at 0.250 0.381 0.250 scale 0.500\n"
                + "drawn item 1 bakeries:country_bread at 0.250 0.381 0.250"), out);
        assertTrue(out.contains("Turned:1b"), out);
        assertTrue(out.contains("cursor: 1 bakeries:country_bread"), out);
    }
}
