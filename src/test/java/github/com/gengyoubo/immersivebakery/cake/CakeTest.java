package github.com.gengyoubo.immersivebakery.cake;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import org.junit.jupiter.api.Test;

/**
 * Builds a four-part cake on silicone paper facing east by clicking each held part onto the cake
 * in order. The checks cover the block, its Parts tag keyed 0 to 3, the completion caption and the
 * item picked from the block, which is named from its parts.
 */
class CakeTest {
    @Test
    void buildsACakeLayerByLayerOnThePaperAndPicksItWithItsParts() {
        String out = Play.run("clear", "place bakeries:silicone_paper 0 0 0 east", "give bakeries:cake_base",
                "give bakeries:bearnaise", "give bakeries:cream", "give bakeries:strawberry", "hold 8", "use 0 0 0", "pick 0",
                "click cake", "pick 1", "click cake", "pick 2", "click cake", "pick 3", "click cake", "tick", "look 0 0 0",
                "look", "esc", "pickblock 0 0 0");
        // The cake block keeps the paper's east facing.
        assertTrue(out.contains("block 0 0 0: Block{bakeries:custom_cake}[facing=east]"), out);
        assertTrue(out.contains("Parts:{0:\"bakeries:cake_base\",1:\"bakeries:bearnaise\",2:\"bakeries:cream\",3:\"bakeries:strawberry\"}"), out);
        assertTrue(out.contains("caption \"The cake is complete\""), out);
        assertTrue(out.contains("picked 1 bakeries:custom_cake Bearnaise-Filled Cream Cake"), out);
    }
}
