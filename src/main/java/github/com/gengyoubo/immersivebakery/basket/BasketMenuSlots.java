/*
 * Wraps a basket container so a HopperMenu can show it. menu builds the HopperMenu around a new
 * wrapper, which reports MENU_SLOTS as its size and forwards each slot call to the basket at the
 * same index, so the menu works on the basket's own slots 0 to 4.
 */
package github.com.gengyoubo.immersivebakery.basket;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.ItemStack;

public record BasketMenuSlots(Container basket) implements Container {
    public static AbstractContainerMenu menu(int id, Inventory inventory, Container basket) {
        return new HopperMenu(id, inventory, new BasketMenuSlots(basket));
    }

    /**
     * HopperMenu expects its container to hold exactly 5 slots.
     */
    @Override public int m_6643_() { return BreadBasketStation.MENU_SLOTS; }
    /**
     * Only the first MENU_SLOTS slots are checked, so items the basket holds past index 4 never
     * make this return false.
     */
    @Override public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }
    @Override public ItemStack m_8020_(int slot) { return basket.m_8020_(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { return basket.m_7407_(slot, amount); }
    @Override public ItemStack m_8016_(int slot) { return basket.m_8016_(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { basket.m_6836_(slot, stack); }
    @Override public void m_6596_() { basket.m_6596_(); }
    @Override public boolean m_6542_(Player player) { return basket.m_6542_(player); }
    @Override public void m_5856_(Player player) { basket.m_5856_(player); }
    @Override public void m_5785_(Player player) { basket.m_5785_(player); }
    /**
     * Writes ItemStack.f_41583_ into slots 0 to 4 through m_6836_, which leaves any later basket
     * slots untouched.
     */
    @Override public void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }
}
