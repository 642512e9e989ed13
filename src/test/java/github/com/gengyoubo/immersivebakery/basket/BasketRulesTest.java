/*
 * Checks the basket's PlacedItems rules by calling its methods directly on a fresh StationState
 * instead of through typed commands. The tests cover how store fills slots, which items growBack
 * lets grow and what forgetTaken drops. Each test builds an empty basket state, writes items and
 * poses straight into its slots, and then calls the one method under test.
 */
package github.com.gengyoubo.immersivebakery.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.init.BakeriesItems;

import github.com.gengyoubo.immersivebakery.Play;
import github.com.gengyoubo.immersivebakery.storage.PlacedItems;

import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

class BasketRulesTest {
    private static PlacedItems basket() {
        // Play.run creates the game on its first call, so this also starts the game before the
        // test builds any stacks.
        Play.run("clear");
        return BreadBasketStation.items(new StationState(BreadBasketStation.SCHEMA));
    }

    /**
     * A pose at x and z 8 with the given height, lift and scale, no rotation, and the slot it
     * rests on in on (-1 is the floor); the last value is always 1.
     */
    private static ItemPose at(float y, float lift, float scale, int on) {
        return new ItemPose(8, y, 8, lift, new Quaternionf(), scale, on, 1.0F);
    }

    @Test
    void storeTopsUpMatchingStacksBeforeTakingAnEmptySlotWithThePlace() {
        PlacedItems basket = basket();
        basket.state().setItem(basket.slot(1), new ItemStack(BakeriesItems.BUN.get(), 50));
        // Slot 1 already holds 50 buns, so 14 of the 40 top it up to 64, the other 26 go into
        // empty slot 0, and nothing is left over.
        ItemStack left = basket.store(new ItemStack(BakeriesItems.BUN.get(), 40), at(1, 1, 1, 5));
        assertEquals(64, basket.item(1).m_41613_());
        assertEquals(26, basket.item(0).m_41613_());
        // The place goes to the first empty slot filled, standing on the floor.
        assertEquals(-1, basket.pose(0).on());
        assertEquals(0, left.m_41613_());
    }

    @Test
    void growBackOnlyForFreeItemsThatFitUnderTheCeiling() {
        PlacedItems basket = basket();
        for (int i = 0; i < 4; i++) basket.state().setItem(basket.slot(i), new ItemStack(BakeriesItems.BUN.get()));
        basket.state().setPose(basket.slot(0), at(1, 1.4F, 0.7F, -1));   // free and low: grows
        basket.state().setPose(basket.slot(1), at(9, 1.4F, 0.7F, -1));   // grown it would pass 12
        basket.state().setPose(basket.slot(2), at(1, 1.4F, 0.7F, -1));   // something stands on it
        // Slot 3 rests on slot 2, which is why slot 2 must not grow.
        basket.state().setPose(basket.slot(3), at(4, 1, 1, 2));
        // Every pose is checked against HEAPED. Slot 0 grows from scale 0.7 to 1, and its expected
        // lift of 2.0 equals 1.4 × 1 / 0.7.
        basket.growBack(pose -> BreadBasketStation.HEAPED);
        assertEquals(1.0F, basket.pose(0).scale());
        assertEquals(2.0F, basket.pose(0).lift(), 1e-5F);
        assertEquals(0.7F, basket.pose(1).scale());
        assertEquals(0.7F, basket.pose(2).scale());
    }

    @Test
    void forgetTakenDropsTheEmptiedPlaceAndThePileOnIt() {
        PlacedItems basket = basket();
        for (int i = 0; i < 4; i++) basket.state().setItem(basket.slot(i), new ItemStack(BakeriesItems.BUN.get()));
        basket.state().setPose(basket.slot(0), at(1, 1, 1, -1));
        // Slot 1 rests on slot 0 and slot 2 rests on slot 1, making one pile on slot 0, while slot
        // 3 stands alone on the floor.
        basket.state().setPose(basket.slot(1), at(3.3F, 1, 1, 0));
        basket.state().setPose(basket.slot(2), at(5.6F, 1, 1, 1));
        basket.state().setPose(basket.slot(3), at(1, 1, 1, -1));
        // Emptying slot 0 is the take that forgetTaken must notice; slots 1 and 2 still hold buns
        // but lose their poses because their pile rested on slot 0.
        basket.state().setItem(basket.slot(0), ItemStack.f_41583_);
        basket.forgetTaken();
        assertNull(basket.pose(0));
        assertNull(basket.pose(1));
        assertNull(basket.pose(2));
        assertNotNull(basket.pose(3));
    }
}
