/*
 * Registers the toaster station on the bakery toaster block and gives it a new ToasterLogic. The
 * station opens only when player.m_6144_() is false. Its string constants are the action names and
 * data keys that ToasterLogic and the station share. findRecipe limits toasting to items in the
 * toastable-bread tag. A Forge right-click listener vetoes ordinary block use in cases this
 * station should control instead.
 */
package github.com.gengyoubo.immersivebakery.toaster;

import com.pockyl.diegesis.api.Diegesis;
import com.renyigesai.bakeries.block.toaster.ToasterBlock;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class ToasterStation {
    /**
     * Identifier under which the station is registered.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "toaster");

    /**
     * Action names dispatched by ToasterLogic.onCustomAction.
     */
    public static final String SLOT_0 = "slot_0";
    public static final String SLOT_1 = "slot_1";
    public static final String LEVER = "lever";

    /**
     * Keys in the station data written by syncTimer.
     */
    public static final String TOTAL_TICKS = "total_ticks";
    public static final String REMAINING_TICKS = "remaining_ticks";

    /**
     * Item tag that decides which items count as toastable bread.
     */
    private static final TagKey<Item> TOASTABLE_BREAD =
            TagKey.m_203882_(Registries.f_256913_, ResourceLocation.fromNamespaceAndPath("immersive_bakery", "toastable_bread"));

    private ToasterStation() {
    }

    public static void register() {
        Diegesis.station(ID).block(BakeriesBlocks.TOASTER)
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive()
                .logic(station -> new ToasterLogic())
                .register();
    }

    /**
     * Returns empty for any untagged stack, even if the toaster has a smoker recipe for it.
     */
    public static Optional<CampfireCookingRecipe> findRecipe(ToasterBlockEntity toaster, ItemStack stack) {
        return stack.m_204117_(TOASTABLE_BREAD) ? toaster.getSmokerRecipe(stack) : Optional.empty();
    }

    // Blocks direct use while toasting, and for cookable items that are not toastable bread
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void restrictDirectUse(PlayerInteractEvent.RightClickBlock event) {
        // Clicks on any block that is not a toaster pass through untouched.
        if (!(event.getLevel().m_7702_(event.getPos()) instanceof ToasterBlockEntity toaster)) {
            return;
        }
        ItemStack held = event.getItemStack();
        // Denied while LIT, or when a held non-empty item has a smoker recipe but is not tagged
        // bread. An empty hand is only denied while LIT.
        boolean deniedForNow = toaster.m_58900_().m_61143_(ToasterBlock.STATE) == ToasterBlock.State.LIT
                || (!held.m_41619_() && !held.m_204117_(TOASTABLE_BREAD) && toaster.getSmokerRecipe(held).isPresent());
        if (deniedForNow) {
            // Only the block's use is denied. The item's own use result is left as it was, and the
            // LOWEST priority lets this decision come after other listeners.
            event.setUseBlock(Event.Result.DENY);
        }
    }
}
