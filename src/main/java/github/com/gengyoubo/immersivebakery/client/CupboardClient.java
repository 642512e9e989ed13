/*
 * Client half of the cupboard station. During client setup it registers a factory that makes a
 * fresh behaviour for each station view, and it starts DrawerView's listener. Each station
 * callback is handed on to the one DrawerView this instance owns, so all drawer state for a view
 * lives there.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;

import github.com.gengyoubo.immersivebakery.storage.CupboardStation;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client side of the cupboard: drawers that open, hand out items when pulled and
 * store shift-clicked stacks.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CupboardClient implements StationBehavior {
    /**
     * Each CupboardClient has its own DrawerView, and the factory builds a new CupboardClient per
     * view, so views do not share drawer state.
     */
    private final DrawerView drawers = new DrawerView("pull");

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration runs through enqueueWork, so it happens on the main thread after parallel
        // setup. The listener call beside it runs immediately.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(CupboardStation.ID, view -> new CupboardClient()));
        DrawerView.listen();
    }

    @Override
    public void onSceneReady(StationView view) {
        drawers.sceneReady(view);
    }

    @Override
    public void onOpen(StationView view) {
        drawers.open(view, true);
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        drawers.clicked(view, event);
    }

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack stack, int button, boolean shift) {
        // The drawers decide from the node name alone; the button and shift state play no part.
        return drawers.pull(view, node);
    }

    @Override
    public boolean onInventoryShiftClick(StationView view, int slot, ItemStack stack) {
        // An empty stack is not handled, so false leaves the click to other handling.
        if (stack.m_41619_()) {
            return false;
        }
        drawers.store(view, slot, stack);
        // Every non-empty stack is passed to the drawers and reported as handled.
        return true;
    }

    @Override
    public boolean holdsBlock(StationView view) {
        return drawers.holdsBlock(view);
    }

    @Override
    public void frame(StationView view, float deltaSeconds) {
        drawers.frame(view, deltaSeconds);
    }
}
