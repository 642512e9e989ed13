/*
 * Checks custom cakes. In the station and by sneak-use only the next part in order goes on, and an
 * item's display name comes from its Name tag or else from its parts, staying plain without a
 * base. The second test writes the Parts tag by hand on an ItemStack instead of building the cake.
 */
package github.com.gengyoubo.immersivebakery.cake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renyigesai.bakeries.init.BakeriesItems;

import github.com.gengyoubo.immersivebakery.Play;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CakeRulesTest {
    @Test
    void onlyTheNextPartGoesOnInTheStationOrOutOfIt() {
        // Only the base goes on: the sneak-use with the strawberries and the click with the cream
        // are refused, and the strawberry is refused on the base as well.
        String out = Play.run("clear", "place bakeries:silicone_paper 2 0 0", "give bakeries:cream", "give bakeries:cake_base",
                "give bakeries:strawberry 2", "hold 8", "sneak on", "hold 2", "use 2 0 0", "sneak off", "hold 8", "use 2 0 0",
                "pick 0", "click cake", "pick 0", "pick 1", "click cake", "pick 2", "click cake", "pick 2", "look 2 0 0");
        assertTrue(out.contains("block 2 0 0: Block{bakeries:custom_cake}"), out);
        assertTrue(out.contains("Parts:{0:\"bakeries:cake_base\"}"), out);
        // Sneak-use with the strawberries outside the station fails too, leaves the parts
        // unchanged and keeps both strawberries in the inventory.
        out = Play.run("esc", "sneak on", "hold 2", "use 2 0 0", "sneak off", "look 2 0 0", "inv");
        assertTrue(out.contains("use: FAIL"), out);
        assertTrue(out.contains("Parts:{0:\"bakeries:cake_base\"}"), out);
        assertTrue(out.contains(": 2 bakeries:strawberry"), out);
    }

    @Test
    void aCakeItemIsNamedByItsNameOrItsPartsAndNeedsABase() {
        Play.run("clear");
        ItemStack cake = new ItemStack(BakeriesItems.CUSTOM_CAKE.get());
        CompoundTag parts = new CompoundTag();
        parts.m_128359_("2", "bakeries:cheese_cream");
        cake.m_41784_().m_128365_("Parts", parts);
        String plain = new ItemStack(BakeriesItems.CUSTOM_CAKE.get()).m_41786_().getString();
        // A Parts tag with nothing at key 0 has no base, so the item keeps the plain name.
        assertEquals(plain, cake.m_41786_().getString());
        // parts is changed after it was stored and the name is expected to follow, so this relies
        // on the stored tag being this same object.
        parts.m_128359_("0", "bakeries:matcha_cake");
        // With a base at key 0 the name is built from the parts, part 2 before part 0.
        assertEquals("Cheese Cream Matcha Cake", cake.m_41786_().getString());
        cake.m_41784_().m_128359_("Name", "Birthday Cake");
        // A Name string wins over the parts.
        assertEquals("Birthday Cake", cake.m_41786_().getString());
    }
}
