/*
 * Stores loaves and buns in the cupboard's upper drawer and checks they stay after a reload, in
 * two Play.run calls. The cupboard faces south and is used from the east, which the side control
 * reports; shift-picking moves the stacks into the drawer. After the reload the slots must keep
 * their stacks and positions and the buns are still drawn.
 */
package github.com.gengyoubo.immersivebakery.storage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class CupboardTest {
    @Test
    void storesLoavesInTheUpperDrawerAndKeepsThemOverAReload() {
        // With shift held, picking slots 0 and 1 moves the three loaves and five buns into the
        // opened drawer.
        String out = Play.run("clear", "place bakeries:cupboard 0 0 0 south", "give bakeries:bread_loaf 3", "give bakeries:bun 5",
                "hold 8", "use 0 0 0 east", "click tray", "tick 10", "shift on", "pick 0", "pick 1", "shift off", "tick 5", "look");
        assertTrue(out.contains("control side = 3.0"), out);
        assertTrue(out.contains("sound minecraft:block.barrel.open"), out);
        assertTrue(out.contains("slot items 0: 3 bakeries:bread_loaf at "), out);
        assertTrue(out.contains("slot items 1: 5 bakeries:bun at "), out);
        out = Play.run("reload", "use 0 0 0", "click tray", "tick 10", "look", "frame", "esc");
        assertTrue(out.contains("sound minecraft:block.barrel.close"), out);
        assertTrue(out.contains("slot items 0: 3 bakeries:bread_loaf at 11.4 9.0"), out);
        assertTrue(out.contains("drawn item 5 bakeries:bun"), out);
    }
}
