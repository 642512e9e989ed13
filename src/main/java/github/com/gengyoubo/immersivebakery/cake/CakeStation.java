package github.com.gengyoubo.immersivebakery.cake;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.custom_cake.CakePartData;
import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.util.measurer.CakePartMeasurer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.NameTagItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** One board carries a whole dessert: a custom cake, built one layer at a time. */
public final class CakeStation {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
        "immersive_bakery", "custom_cake");

    /** Action that adds the carried part to the cake. */
    public static final String ADD = "add";

    private CakeStation() {
    }

    /**
     * The layer that goes on next, read from the cake's used parts.
     */
    public static String nextPart(BlockEntity entity) {
        // The first layer whose byte is zero, or that lies past the end of the array, comes next.
        // For example, used = {1, 1} gives cake_cream.
        if (entity instanceof CustomCakeBlockEntity cake) {
            byte[] used = cake.getPartUse();
            String[] layers = {
                "bakeries:cake_base",
                "bakeries:cake_filling",
                "bakeries:cake_cream",
                "bakeries:cake_topping"
            };
            for (int i = 0; i < layers.length; i++) {
                if (i >= used.length || used[i] == 0) {
                    return layers[i];
                }
            }
            // Callers compare a part type against this, so null matches no part.
            return null; // a full cake
        }
        // Any other entity, or none, means a cake must be started with a base.
        return "bakeries:cake_base"; // no cake yet
    }

    /**
     * On the server, cancels a right-click on a custom cake with a part that is not
     * the next layer.
     */
    private static void onUseCake(PlayerInteractEvent.RightClickBlock event) {
        final Level level = event.getLevel();
        // The cancel happens only on the server; the client returns at once.
        if (level.f_46443_) return;
        final BlockEntity block = level.m_7702_(event.getPos());
        if (!(block instanceof CustomCakeBlockEntity cake)) return;
        CakePartData part = CakePartMeasurer.isIngredient(event.getItemStack()).orElse(null);
        // Items that are not ingredients pass through untouched. Only a wrong layer is blocked,
        // and on a full cake every ingredient is blocked.
        if (part != null && !part.getType().equals(CakeStation.nextPart(cake))) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    /**
     * Each call adds another Forge listener, so this must run once.
     */
    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(CakeStation::onUseCake);
        Diegesis.station(ID)
            .block(BakeriesBlocks.SILICONE_PAPER)
            .block(BakeriesBlocks.CUSTOM_CAKE)
            .orientation(StationType.Orientation.BLOCK_OPPOSITE)
            // Opens unless sneaking or holding a cut cake base, a name tag,
            // flint and steel or a candle.
            .openWhen((player, pos, state) -> {
                ItemStack held = player.m_21205_();
                // && binds tighter than ||, so the candle check applies only to block items.
                // Sneaking always keeps the station closed.
                if (player.m_6144_() || held.m_150930_(BakeriesItems.CUT_CAKE_BASE.get())
                    || held.m_41720_() instanceof NameTagItem
                    || held.m_41720_() instanceof FlintAndSteelItem
                    || held.m_41720_() instanceof BlockItem item && item.m_40614_() instanceof AbstractCandleBlock) {
                    return false;
                }
                return true;
            })
            .exclusive()
            .schema(StationSchema.builder().build())
            .logic(CakeLogic::new)
            .register();
    }
}
