/*
 * Checks the dough table's rules. Partly this is done by sending the shape action with a recipe id
 * straight from the focused client station, which tests the server's checks without pressing the
 * pieces. Products must fit in at most four stacks or the dough is kept, a refused shape leaves
 * the dough whole, and neither dough nor shaping is allowed while products lie on the table.
 */
package github.com.gengyoubo.immersivebakery.dough;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pockyl.diegesis.impl.ClientStations;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class DoughRulesTest {
    /** The shape action as the table's client sends it once every piece is pressed. */
    private static String shape(String recipe) {
        CompoundTag data = new CompoundTag();
        // The recipe id is bakeries:dough_crafting/ followed by the name, and one tick after
        // sending lets the server handle it before look.
        data.m_128359_("recipe", "bakeries:dough_crafting/" + recipe);
        ClientStations.focused().orElseThrow().sendAction("shape", data);
        return Play.run("tick", "look");
    }

    @Test
    void productsAreSplitIntoAtMostFourStacksOrTheDoughIsKept() {
        String out = Play.run("clear", "place bakeries:dough_crafting_table 2 0 0", "give bakeries:dough 3", "hold 8",
                "use 2 0 0", "pick 0", "click dough");
        // Under the rule of at most four stacks the crate is refused and all three doughs stay,
        // while the tray takes one dough and spreads its buns over the four product slots, with 64
        // in slot 2 and the last 8 in slot 3.
        out = shape("raw_bun_crate");
        assertTrue(out.contains("slot dough 0: 3 bakeries:dough"), out);
        assertTrue(out.contains("slot products 0: empty"), out);
        out = shape("raw_bun_tray");
        assertTrue(out.contains("slot dough 0: 2 bakeries:dough"), out);
        assertTrue(out.contains("slot products 2: 64 bakeries:raw_bun"), out);
        assertTrue(out.contains("slot products 3: 8 bakeries:raw_bun"), out);
        // Each product slot is clicked and followed by clear before the menu closes.
        Play.run("slot products 0", "clear", "slot products 1", "clear", "slot products 2", "clear", "slot products 3", "clear",
                "esc");
    }

    @Test
    void aRefusedShapeLeavesTheDoughWholeForTheHandToTakeBack() {
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:dough_crafting_table 6 0 0",
                "give bakeries:dough", "hold 8", "use 6 0 0", "tick 15", "pick 0", "click dough", "tick", "click choice_1",
                "grab hand", "point work 0 0 0", "tick 25", "let go", "grab hand"));
        // 300 buns come as 24 pieces: five rows 1.92 apart, the last row of four centred.
        for (int piece = 0; piece < 24; piece++) {
            // Rows hold five pieces except the last, which holds four, so across runs from 2 to
            // -2, or from 1.5 to -1.5 in the last row, and the row number piece / 5 sets z. For
            // example, piece 0 is at (3.84, 3.84) and piece 22 is at (-0.96, -3.84).
            float across = ((piece < 20 ? 5 : 4) - 1) / 2f - piece % 5;
            commands.addAll(List.of(String.format(Locale.ROOT, "point work %.2f 0 %.2f", across * 1.92f,
                    (2 - piece / 5) * 1.92f), "tick 15"));
        }
        // 300 buns would need five stacks, since 4 × 64 = 256, so the shape is refused; grabbing
        // the hand afterwards takes the whole dough back.
        commands.addAll(List.of("let go", "tick 25", "look", "grab hand", "tick 2", "let go", "tick 2", "inv", "esc"));
        String out = Play.run(commands.toArray(String[]::new));
        assertTrue(out.contains("node hand tooltip \"Press the dough with your hand to divide it into 24\""), out);
        assertTrue(out.contains("slot products 0: empty"), out);
        assertTrue(out.contains("0: 1 bakeries:dough"), out);
    }

    @Test
    void noDoughOrShapingWhileProductsLieThereAndNothingWithoutARecipe() {
        String out = Play.run("clear", "place bakeries:dough_crafting_table 4 0 0", "give minecraft:potato",
                "give bakeries:dough 2", "hold 8", "use 4 0 0", "pick 0", "click dough", "pick 0", "pick 1", "slot dough 0 1",
                "look");
        // Slot 0 ends up holding one dough, and the potato never gets in.
        assertTrue(out.contains("slot dough 0: 1 bakeries:dough"), out);
        assertTrue(shape("raw_country_bread").contains("slot products 0: 1 bakeries:raw_country_bread"));
        // With the country bread on the table, the dough put into slot 0 is refused, and the
        // second shape, now with no dough, changes nothing.
        out = Play.run("slot dough 0");
        out = shape("raw_country_bread");
        assertTrue(out.contains("slot dough 0: empty"), out);
        assertTrue(out.contains("slot products 0: 1 bakeries:raw_country_bread"), out);
        // The refused dough is left on the cursor.
        assertTrue(Play.run("inv", "esc").contains("cursor: 1 bakeries:dough"));
    }
}
