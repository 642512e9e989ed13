package github.com.gengyoubo.immersivebakery.pizza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PizzaTest {
    @Test
    void saucesToppsGratesAndCollectsAPizza() {
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:pizza_flatbread 0 0 0", "give bakeries:tomato",
                "give bakeries:strawberry", "give bakeries:cheese_cube", "give bakeries:stone_kiln_shovel", "hold 8",
                "use 0 0 0", "tick 5", "pick 0", "click pizza", "tick", "grab hand"));
        // The hand rubs the sauce over the 10 x 10 bed, two apart.
        for (int x = -4; x <= 4; x += 2) {
            for (int z = -4; z <= 4; z += 2) commands.addAll(List.of("point work " + x + " 0 " + z, "tick"));
        }
        commands.addAll(List.of("let go", "tick 30", "pick 1", "click pizza", "pick 2", "click pizza", "tick 2", "grab cheese"));
        for (int stroke = 0; stroke < 20; stroke++) commands.addAll(List.of("point cheese 2 0 0", "tick", "point cheese -2 0 0", "tick"));
        commands.addAll(List.of("let go", "tick 5", "look 0 0 0", "use 0 0 0", "tick 3", "pick 3", "click pizza", "tick 2",
                "look 0 0 0"));
        String out = Play.run(commands.toArray(String[]::new));
        assertTrue(out.contains("sound minecraft:f_11766_"), out);
        assertTrue(out.contains("sound minecraft:f_11764_"), out);
        assertTrue(out.contains("Synthesis:{id:\"bakeries:raw_custom_pizza\",Count:1,tag:{Toppings:{0:{id:\"bakeries:strawberry\""), out);
        assertTrue(out.contains("block 0 0 0: Block{minecraft:air}"), out);
    }
}
