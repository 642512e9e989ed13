/*
 * Drives one scripted session through Play.run that divides a dough on the dough crafting table
 * and shapes its pieces into buns, then checks the one output string. The command list is built in
 * three parts: opening the table and choosing a dough, a grab of the hand that presses and drags
 * across the board, and a closing part that reads the slots and inventory.
 */
package github.com.gengyoubo.immersivebakery.dough;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DoughTest {
    @Test
    void dividesAndShapesDoughIntoFourBuns() {
        // After a short hold off to the side, the 25-tick hold at the centre of the board divides
        // the dough into four pieces; the hand is then grabbed again and kept down for the strokes
        // added below.
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:dough_crafting_table 0 0 0",
                "give bakeries:dough 2", "hold 8", "use 0 0 0", "tick 15", "pick 0", "click dough", "tick", "click choice_0",
                // A long hold beside the dough is no click: it leaves the dough on the table.
                "grab hand", "point work 6 0 0", "tick 5", "let go",
                "grab hand", "point work 0 0 0", "tick 25", "let go", "grab hand"));
        // The four pieces lie at (±2.4, ±2.4) on the board.
        for (String piece : List.of("2.4 0 2.4", "-2.4 0 2.4", "2.4 0 -2.4", "-2.4 0 -2.4")) {
            // Each piece gets 15 ticks under the hand while it stays grabbed, and the hand is only
            // let go after the fourth.
            commands.addAll(List.of("point work " + piece, "tick 15"));
        }
        // look runs before slot products 0, so it reports the buns still in the products slot; the
        // slot command then moves all four onto the cursor, which inv shows.
        commands.addAll(List.of("let go", "tick 2", "look", "slot products 0", "inv", "esc"));
        String out = Play.run(commands.toArray(String[]::new));
        assertTrue(out.contains("sound minecraft:f_12392_"), out);
        assertTrue(out.contains("slot products 0: 4 bakeries:raw_bun"), out);
        assertTrue(out.contains("slot dough 0: 1 bakeries:dough"), out);
        assertTrue(out.contains("cursor: 4 bakeries:raw_bun"), out);
    }
}
