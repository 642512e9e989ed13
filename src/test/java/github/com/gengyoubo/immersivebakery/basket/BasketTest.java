/*
 * Plays a whole basket session: five buns and two loaves go in, slots 0 and 1 are picked while
 * shift is held, the menu is closed and the world is reloaded, and after reopening, look must
 * still show both stacks at their arranged heights.
 */
package github.com.gengyoubo.immersivebakery.basket;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class BasketTest {
    @Test
    void storesAndArrangesBreadsAndKeepsThemOverAReload() {
        String out = Play.run("clear", "place bakeries:bread_basket 0 0 0", "give bakeries:bun 5", "give bakeries:bread_loaf 2",
                "hold 8", "use 0 0 0", "tick 5", "shift on", "pick 0", "tick 2", "pick 1", "tick 2", "shift off", "tick 10", "esc",
                "reload", "use 0 0 0", "tick 3", "look");
        assertTrue(out.contains("slot breads 0: 5 bakeries:bun at 8.2 1.0 8.2 scale 1.00"), out);
        assertTrue(out.contains("slot breads 1: 2 bakeries:bread_loaf at 8.2 1.6 8.2 scale 1.00"), out);
    }
}
