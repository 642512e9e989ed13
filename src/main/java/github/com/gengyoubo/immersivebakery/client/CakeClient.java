package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.renyigesai.bakeries.util.measurer.CakePartMeasurer;

import github.com.gengyoubo.immersivebakery.cake.CakeStation;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The client half of the custom-cake station.
 *
 * It works out which cake part is needed next from the block entity, limits the inventory to items of that
 * part, shows a caption naming it, and sends an {@code add} action when a fitting item is clicked on the cake.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CakeClient implements StationBehavior {
    /** The part that was needed at the last refresh, or null once the cake is complete. */
    private String next;

    /**
     * Tells a first refresh from a repeat, since next is also null when the cake is complete.
     */
    private boolean initialized;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> DiegesisClient.registerBehavior(CakeStation.ID, view -> new CakeClient()));
    }

    @Override
    public void onOpen(StationView station) {
        // Reset so the filter and caption are set again on reopening even if the part is
        // unchanged.
        initialized = false;
        refresh(station);
    }

    @Override
    public void frame(StationView station, float deltaSeconds) {
        refresh(station);
    }

    /**
     * Resolves the next required part from synced block entity state and keeps the guidance current.
     * <p>
     * Only items of the required part stay selectable, and a caption names that part.
     */
    private void refresh(StationView station) {
        String wanted = CakeStation.nextPart(station.level().m_7702_(station.pos()));
        // Runs every frame; only a change of part rebuilds the filter and caption.
        if (initialized && Objects.equals(next, wanted)) {
            return;
        }

        initialized = true;
        next = wanted;
        station.setInventoryFilter(stack -> ingredient(stack, wanted));
        String hint = wanted == null ? "complete"
                : switch (wanted) {
                    case "bakeries:cake_base" -> "base";
                    case "bakeries:cake_filling" -> "filling";
                    case "bakeries:cake_cream" -> "cream";
                    // Any other part id reads as topping.
                    default -> "topping";
                };
        station.showCaption(Component.m_237115_("immersive_bakery.custom_cake." + hint), 5.0f);
    }

    private static boolean ingredient(ItemStack stack, String wanted) {
        // Looked up by registry id in the client part table; an unlisted item, or a null wanted,
        // never matches.
        return wanted != null && wanted.equals(
                CakePartMeasurer.getClientPartsType().get(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
    }

    /**
     * Turns a click on the cake with an item of the currently required part into an {@code add} action.
     */
    @Override
    public boolean onItemClick(StationView station, String element, ItemStack stack, int button, boolean shift) {
        if (!"cake".equals(element)
                || !ingredient(stack, CakeStation.nextPart(station.level().m_7702_(station.pos())))) {
            return false;
        }
        station.sendAction("add", new CompoundTag());
        return true;
    }
}
