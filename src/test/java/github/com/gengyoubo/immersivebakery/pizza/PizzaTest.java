/*
 * Makes a custom pizza from start to finish and follows it through the peel, the stone kiln and
 * placing it in the world. pizzaOnPeel builds the shared part: topping a sauced flatbread, grating
 * cheese and collecting it onto the peel. One test bakes that pizza with KilnTest.sweep and eats
 * half; the other starts unsauced and rubs in the sauce by hand first.
 */
package github.com.gengyoubo.immersivebakery.pizza;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;
import github.com.gengyoubo.immersivebakery.kiln.KilnTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PizzaTest {
    /** A sauced flatbread topped with a strawberry and meat floss, grated and collected onto the peel, its station left. */
    private static List<String> pizzaOnPeel(int x) {
        // Inventory slots 0 to 3 hold strawberry, meat floss, cheese cube and peel; each topping
        // is picked from its slot and clicked onto the pizza.
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:pizza_flatbread[sauce=true] " + x + " 0 0",
                "give bakeries:strawberry", "give bakeries:meat_floss", "give bakeries:cheese_cube", "give bakeries:stone_kiln_shovel",
                "hold 8", "use " + x + " 0 0", "tick 5", "pick 0", "click pizza", "pick 1", "click pizza", "pick 2", "click pizza",
                "tick 2", "grab cheese"));
        // Twenty back-and-forth strokes of two ticks each, 40 ticks in all, grate the cheese.
        for (int stroke = 0; stroke < 20; stroke++) commands.addAll(List.of("point cheese 2 0 0", "tick", "point cheese -2 0 0", "tick"));
        // Using the block again after grating opens it to collect, and the peel from slot 3
        // clicked on the pizza takes it.
        commands.addAll(List.of("let go", "tick 5", "use " + x + " 0 0", "tick 3", "pick 3", "click pizza", "tick 2", "esc"));
        return commands;
    }

    @Test
    void thePizzaShowsItsToppingsOnThePeelInTheKilnAndPlacedUntilEaten() {
        List<String> commands = pizzaOnPeel(10);
        // The peel is held from hotbar slot 3 to open a lit kiln two blocks along; the turning
        // strokes then match KilnTest's bread.
        commands.addAll(List.of("place bakeries:stone_kiln[lit=true] 12 0 0", "pick 0", "pick 3", "hold 3", "use 12 0 0", "tick 10",
                "frame", "grab peel", "tick 2", "let go", "tick 20", "frame", "tick 130", "grab peel", "point hearth 8 0 0", "tick"));
        commands.addAll(KilnTest.sweep(8, 11.75f, 6));
        commands.addAll(List.of("point hearth 11.5 0 1", "tick", "point hearth 6 0 1", "tick"));
        commands.addAll(KilnTest.sweep(6, 8, 6));
        // After 200 ticks and taking it out, the baked pizza is placed from hotbar slot 5 on the
        // block at 14 0 0, which puts it at 14 1 0.
        commands.addAll(List.of("tick 3", "let go", "tick 200", "grab peel", "tick 3", "let go", "tick 3", "slot load 0", "esc",
                "pick 5", "hold 5", "use 14 0 0", "tick", "frame"));
        String out = Play.run(commands.toArray(String[]::new));
        // On the peel, then in the kiln: the raw pizza's toppings are drawn with it.
        assertTrue(out.indexOf("drawn item 1 bakeries:meat_floss") < out.indexOf("block event 1 0 at 12 0 0"), out);
        assertTrue(out.contains("placed Block{bakeries:custom_pizza}[facing=north,slice=0] at 14 1 0"), out);
        out = Play.run("frame");
        assertTrue(out.contains("drawn item 1 bakeries:meat_floss"), out);
        // Half of it eaten: the topping on the eaten half is no longer drawn.
        out = Play.run("use 14 1 0", "use 14 1 0", "tick", "frame");
        assertTrue(out.contains("drawn item 1 bakeries:strawberry"), out);
        assertFalse(out.contains("drawn item 1 bakeries:meat_floss"), out);
    }

    @Test
    void saucesToppsGratesAndCollectsAPizza() {
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:pizza_flatbread 0 0 0", "give bakeries:tomato",
                "give bakeries:strawberry", "give bakeries:cheese_cube", "give bakeries:stone_kiln_shovel", "hold 8",
                "use 0 0 0", "tick 5", "pick 0", "click pizza", "tick", "grab hand"));
        // The hand rubs the sauce over the 10 x 10 bed, two apart.
        for (int x = -4; x <= 4; x += 2) {
            for (int z = -4; z <= 4; z += 2) commands.addAll(List.of("point work " + x + " 0 " + z, "tick"));
        }
        // After thirty ticks for the sauce to take, the strawberry and cheese go on and grating
        // starts.
        commands.addAll(List.of("let go", "tick 30", "pick 1", "click pizza", "pick 2", "click pizza", "tick 2", "grab cheese"));
        for (int stroke = 0; stroke < 20; stroke++) commands.addAll(List.of("point cheese 2 0 0", "tick", "point cheese -2 0 0", "tick"));
        // The look before the collecting use shows the raw pizza's Synthesis data; the look after
        // shows the block gone.
        commands.addAll(List.of("let go", "tick 5", "look 0 0 0", "use 0 0 0", "tick 3", "pick 3", "click pizza", "tick 2",
                "look 0 0 0"));
        String out = Play.run(commands.toArray(String[]::new));
        assertTrue(out.contains("sound minecraft:f_11766_"), out);
        assertTrue(out.contains("sound minecraft:f_11764_"), out);
        assertTrue(out.contains("Synthesis:{id:\"bakeries:raw_custom_pizza\",Count:1,tag:{Toppings:{0:{id:\"bakeries:strawberry\""), out);
        assertTrue(out.contains("block 0 0 0: Block{minecraft:air}"), out);
    }
}
