/*
 * Sets up client-side behavior for the toaster station. At client setup, a factory is registered
 * so each toaster station gets its own ToasterClient and therefore its own timer. When the station
 * opens, only stackable recipe inputs are offered. While the station is focused, each tick reads
 * the toaster block's state and the station's tick counters to drive the timer and the tooltips of
 * the lever and both slots. Clicks on those nodes go to the server as actions; a flag records
 * whether they came with an item click or a bare scene click.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.renyigesai.bakeries.block.toaster.ToasterBlock;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;

import github.com.gengyoubo.immersivebakery.toaster.ToasterStation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client behavior of the toaster station: timer, tooltips, and clicks on the
 * slots and the lever forwarded to the server as actions.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class ToasterClient implements StationBehavior {
    private static final String LANG = "immersive_bakery.toaster.";
    /**
     * One timer per instance; onSceneReady must run setup before tick calls update.
     */
    private final BakingTimer timer = new BakingTimer();

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers registration to the main thread instead of the parallel setup thread.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(ToasterStation.ID,
                station -> new ToasterClient()));
    }

    @Override
    public void onOpen(StationView station) {
        // Only items the toaster has a recipe for are offered from the inventory.
        station.setInventoryFilter(stack ->
                station.level().m_7702_(station.pos()) instanceof ToasterBlockEntity toaster
                        && ToasterStation.findRecipe(toaster, stack).isPresent());
    }

    @Override
    public void onSceneReady(StationView station) {
        timer.setup(station);
    }

    @Override
    public boolean onItemClick(StationView station, String nodeId, ItemStack stack,
                               int button, boolean shift) {
        return click(station, nodeId, button, true);
    }

    @Override
    public void onEvent(StationView station, SceneEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Bare scene clicks count only while the player carries nothing on the cursor; item clicks
        // arrive through onItemClick instead.
        if (event instanceof SceneEvent.Click click && player != null
                && player.f_36095_.m_142621_().m_41619_()) {
            click(station, click.node(), click.button(), false);
        }
    }

    @Override
    public void tick(StationView station) {
        if (!station.isFocused()
                || !(station.level().m_7702_(station.pos()) instanceof ToasterBlockEntity toaster)) {
            return;
        }
        ToasterBlock.State state = toaster.m_58900_().m_61143_(ToasterBlock.STATE);
        // A missing key reads as zero, so a LIT toaster with no total falls back to a full timer
        // instead of dividing by zero.
        int total = station.state().data().m_128451_("total_ticks");
        int remaining = station.state().data().m_128451_("remaining_ticks");
        // Fraction of baking time still left, for example 50 of 200 remaining gives 0.25; IDLE
        // shows a full dial, FINISH an empty one.
        float timeLeft = switch (state) {
            case IDLE -> 1;
            case LIT -> total > 0 ? (float) remaining / total : 1;
            case FINISH -> 0;
        };
        // The timer counts as active whenever the toaster holds items.
        timer.update(station, !toaster.isEmpty(), timeLeft);
        setTooltip(station, "lever", switch (state) {
            case IDLE -> toaster.isEmpty() ? "empty" : "press";
            // A null key clears the tooltip, so nothing is shown while toasting.
            case LIT -> null;
            case FINISH -> "finished";
        });
        slotTooltip(station, "slot_0", state, toaster.getItems().getStackInSlot(0));
        slotTooltip(station, "slot_1", state, toaster.getItems().getStackInSlot(1));
    }

    private static void slotTooltip(StationView station, String id,
                                    ToasterBlock.State state, ItemStack stored) {
        setTooltip(station, id, switch (state) {
            case IDLE -> stored.m_41619_() ? "insert" : "take";
            case LIT -> null;
            case FINISH -> stored.m_41619_() ? "finished" : "take";
        });
    }

    private static void setTooltip(StationView station, String id, String key) {
        station.node(id).ifPresent(node -> node.setTooltip(
                key == null ? null : Component.m_237115_(LANG + key)));
    }

    /** Sends a left or right click on a slot or the lever to the server as an action. */
    private static boolean click(StationView station, String id, int button, boolean fromCursor) {
        // Other mouse buttons and other node ids return false and send nothing.
        if (button != 0 && button != 1) return false;
        if (!"slot_0".equals(id) && !"slot_1".equals(id) && !"lever".equals(id)) return false;

        CompoundTag intent = new CompoundTag();
        // True when the click came through onItemClick, false for a scene click with an empty
        // cursor.
        intent.m_128379_("cursor", fromCursor);
        station.sendAction(id, intent);
        return true;
    }
}
