/*
 * Picks Cream from the first well of the blender's book and checks that handing it over loads the
 * blender: the milk bucket becomes three milk bottles in slot 0, one of the two sugars goes to
 * slot 1, and the empty bucket returns to the inventory.
 */
package github.com.gengyoubo.immersivebakery.book;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

class BookTest {
    @Test
    void picksCreamAndHandsItToTheBlender() {
        // The first well of the left page: page units (15.5, 13.5) in the open book's own space.
        String out = Play.run("clear", "place bakeries:blender 0 0 0", "give minecraft:milk_bucket", "give bakeries:white_sugar 2",
                "hold 8", "use 0 0 0", "tick 30", "point book_open 3.370 0 2.070", "tick", "look", "click book_open",
                "click book_open", "tick 3", "look", "inv", "esc");
        // The tooltip comes from the look before the clicks, while the pointer rests on the well.
        assertTrue(out.contains("node book_open tooltip \"Cream\""), out);
        assertTrue(out.contains("slot ingredients 0: 3 bakeries:bottle_milk"), out);
        assertTrue(out.contains("slot ingredients 1: 1 bakeries:white_sugar"), out);
        assertTrue(out.contains("0: 1 minecraft:bucket"), out);
    }
}
