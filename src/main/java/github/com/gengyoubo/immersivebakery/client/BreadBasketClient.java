/*
 * Gives the bread basket station its client behaviour: one instance is registered per station view
 * at client setup, a placing hint shows when the basket opens, and every frame hands the placed
 * items to a shared PlacedItemsView for layout. Shift-clicking an inventory item asks that view to
 * store it, with a caption when the basket is full.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;

import github.com.gengyoubo.immersivebakery.basket.BreadBasketStation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BreadBasketClient implements StationBehavior {
    /**
     * How long the placing hint shows when the basket is opened.
     */
    private static final float HINT_SECONDS = 5f;
    /**
     * How long the "basket full" caption stays up, in seconds.
     */
    private static final float CAPTION_SECONDS = 2.5f;
    /**
     * Where items may rest inside the basket.
     */
    private static final PlacedItemsView.Area INSIDE =
            new PlacedItemsView.Area(5f, 5f, 11f, 11f, 1f, 12f);
    private static final float ITEM_SIZE = 5f;
    /**
     * How far placed items are tilted off square.
     */
    private static final float ASKEW = 0.12f;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // The registration is queued with enqueueWork so it runs after the parallel setup phase,
        // and the factory gives each station view its own instance.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(BreadBasketStation.ID, view -> new BreadBasketClient()));
    }

    /**
     * Built with the station's items accessor, item size, tilt and the inside area, so all
     * placement and layout go through it.
     */
    private final PlacedItemsView items;

    public BreadBasketClient() {
        items = new PlacedItemsView(BreadBasketStation::items, ITEM_SIZE, ASKEW,
                INSIDE, new CompoundTag());
    }

    @Override
    public void onOpen(StationView view) {
        // Explains how to place items.
        view.showCaption(Component.m_237115_("immersive_bakery.placed_items.hint"),
                HINT_SECONDS);
    }

    @Override
    public void frame(StationView view, float dt) {
        // Relays the frame's elapsed seconds so the placed items are laid out every frame.
        items.arrange(view, dt);
    }

    /**
     * Shift-clicked items go into the basket; a full basket says so with a caption.
     */
    @Override
    public boolean onInventoryShiftClick(StationView view, int slot, ItemStack stack) {
        // An empty stack is not handled here, so false is returned.
        if (stack.m_41619_()) return false;
        if (!items.store(view, slot, stack)) {
            view.showCaption(Component.m_237115_("immersive_bakery.bread_basket.full"),
                    CAPTION_SECONDS);
        }
        // True is returned even when storing failed, so a shift-click on a full basket still
        // counts as handled.
        return true;
    }
}
