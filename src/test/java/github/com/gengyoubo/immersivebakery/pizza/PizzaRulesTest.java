/*
 * Checks the pizza flatbread's rules. send pushes a station action straight through the focused
 * client station, so the sauce step can be tested without the rubbing gesture. One test covers
 * sauce timing; the other covers the topping limit and the tag that bars items.
 */
package github.com.gengyoubo.immersivebakery.pizza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pockyl.diegesis.impl.ClientStations;

import github.com.gengyoubo.immersivebakery.Play;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class PizzaRulesTest {
    /** A step's end as the pizza's client reports it. */
    private static String send(String action) {
        // orElseThrow means a station must be open and focused when send is called; the action
        // goes with an empty tag.
        ClientStations.focused().orElseThrow().sendAction(action, new CompoundTag());
        return Play.run("tick", "look 2 0 0", "look");
    }

    @Test
    void theSauceComesFirstAndIsTakenOnlyFifteenTicksAfterTheTomato() {
        // The cheese clicked first is refused and returned, since the sauce comes first; then the
        // tomato goes on and five ticks pass.
        String out = Play.run("clear", "place bakeries:pizza_flatbread 2 0 0", "give bakeries:cheese_cube",
                "give bakeries:tomato", "hold 8", "use 2 0 0", "pick 0", "click pizza", "pick 0", "pick 1", "click pizza",
                "tick 5");
        // Five ticks after the tomato, plus send's own tick, the sauced action is too early: sauce
        // stays false and the tomato control still reads 1.0.
        out = send("sauced");
        assertTrue(out.contains("sauce=false"), out);
        assertTrue(out.contains("control tomato = 1.0"), out);
        // Ten more ticks reach the fifteen after the tomato, so the same action now sets sauce.
        Play.run("tick 10");
        assertTrue(send("sauced").contains("sauce=true"));
        Play.run("esc");
    }

    @Test
    void fourToppingsAtMostAndNothingFromTheNotOnPizzaTag() {
        // The custom pizza in slot 1 is refused and returned, then five strawberry clicks place
        // only four.
        String out = Play.run("clear", "place bakeries:pizza_flatbread[sauce=true] 4 0 0", "give bakeries:strawberry 5",
                "give bakeries:custom_pizza", "hold 8", "use 4 0 0", "pick 1", "click pizza", "pick 1", "pick 0", "click pizza",
                "click pizza", "click pizza", "click pizza", "click pizza", "tick", "look 4 0 0", "inv", "esc");
        assertTrue(out.contains("Items:{0:{id:\"bakeries:strawberry\",Count:1},1:{id:\"bakeries:strawberry\",Count:1},"
                + "2:{id:\"bakeries:strawberry\",Count:1},3:{id:\"bakeries:strawberry\",Count:1}}"), out);
        assertTrue(out.contains("cursor: 1 bakeries:strawberry"), out);
        assertTrue(out.contains(": 1 bakeries:custom_pizza"), out);
    }
}
