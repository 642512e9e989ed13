package github.com.gengyoubo.immersivebakery.kiln;

import com.renyigesai.bakeries.item.StoneKilnShovelItem;
import com.renyigesai.bakeries.recipe.StoneKilnRecipe;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ItemStackedOnOtherEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * What the load in a stone kiln shovel means for the kiln session.
 * <p>
 * The load is stored through the item's own accessors rather than by writing
 * the tag; an emptied peel has its {@code "Inventory"} tag removed.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class Peel {

    private Peel() {}

    public static boolean isPeel(ItemStack stack) {
        return stack.m_41720_() instanceof StoneKilnShovelItem;
    }

    public static ItemStack load(ItemStack peel) {
        // A peel without a tag carries nothing.
        return isPeel(peel) && peel.m_41782_() ? ((StoneKilnShovelItem) peel.m_41720_()).getInventoryStack(peel) : ItemStack.f_41583_;
    }

    public static void setLoad(ItemStack peel, ItemStack load) {
        if (!(peel.m_41720_() instanceof StoneKilnShovelItem shovel)) return;
        // Through the item's own pair of accessors.
        shovel.removeItem(peel);
        if (!load.m_41619_()) {
            shovel.addItem(peel, load.m_255036_(1));
        } else if (peel.m_41782_()) {
            // An empty load also drops the "Inventory" tag, so an emptied peel reads as untagged.
            peel.m_41749_("Inventory");
        }
    }

    /** Whether a stack is the input of a stone kiln or smoking recipe. */
    public static boolean isRaw(Level level, ItemStack stack) {
        // A peel is never raw, so one peel can never be loaded onto another.
        if (stack.m_41619_() || isPeel(stack)) return false;
        RecipeManager recipes = level.m_7465_();
        return recipes.m_44013_(StoneKilnRecipe.Type.INSTANCE).stream()
                .anyMatch(recipe -> recipe.m_7527_().get(0).test(stack))
                || recipes.m_44013_(RecipeType.f_44110_).stream()
                .anyMatch(recipe -> recipe.m_7527_().get(0).test(stack));
    }

    /**
     * Using an empty peel loads it with a raw item held in the other hand.
     * <p>
     * Cancelled on both sides so the peel is not also used as usual.
     */
    @SubscribeEvent
    public static void loadFromOtherHand(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        InteractionHand hand = event.getHand();
        ItemStack held = event.getItemStack();
        ItemStack carried = player.m_21120_(
                hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);

        // Skip when sneaking, when not using a peel, or when the peel is already loaded.
        if (player.m_6144_() || !isPeel(held) || !load(held).m_41619_()) return;
        if (!isRaw(event.getLevel(), carried)) return;

        // Only the server changes items and plays the sound. The client just cancels, so both
        // sides agree.
        if (!event.getLevel().m_5776_()) {
            setLoad(held, carried);
            if (!player.m_150110_().f_35937_) carried.m_41774_(1);
            event.getLevel().m_5594_(null, player.m_20183_(), SoundEvents.f_12591_, SoundSource.PLAYERS, 0.8F, 0.8F);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
    }

    /**
     * Right-click in an inventory: a carried peel takes a raw item from the
     * slot or puts its load into it, and a carried item goes onto a peel in
     * the slot, or an empty cursor takes the peel's load.
     */
    @SubscribeEvent
    public static void handleInInventory(ItemStackedOnOtherEvent event) {
        // Only a right-click on a slot the player may take from.
        if (event.getClickAction() != ClickAction.SECONDARY || !event.getSlot().m_150651_(event.getPlayer())) return;
        ItemStack inSlot = event.getSlot().m_7993_();
        ItemStack carried = event.getCarriedSlotAccess().m_142196_();

        boolean handled;
        if (isPeel(carried)) {
            handled = peelOnSlot(event, carried, inSlot);
        } else if (isPeel(inSlot)) {
            handled = cursorOnPeel(event, carried, inSlot);
        } else {
            // Neither stack is a peel, so the event is left to the game.
            return;
        }
        if (handled) {
            event.getPlayer().m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
            event.setCanceled(true);
        }
    }

    private static boolean peelOnSlot(ItemStackedOnOtherEvent event, ItemStack peel, ItemStack inSlot) {
        ItemStack load = load(peel);
        if (load.m_41619_()) {
            if (!isRaw(event.getPlayer().m_9236_(), inSlot)) return false;
            // At most one item is taken. If none comes out, the peel is set empty and the click is
            // not handled.
            ItemStack taken = event.getSlot().m_150647_(1, 1, event.getPlayer());
            setLoad(peel, taken);
            return !taken.m_41619_();
        }
        // The load goes into an empty slot or one holding the same item. The peel is only cleared
        // if the whole load fit.
        if ((inSlot.m_41619_() || ItemStack.m_150942_(inSlot, load))
                && event.getSlot().m_150659_(load.m_41777_()).m_41619_()) {
            setLoad(peel, ItemStack.f_41583_);
            return true;
        }
        return false;
    }

    private static boolean cursorOnPeel(ItemStackedOnOtherEvent event, ItemStack carried, ItemStack peel) {
        ItemStack load = load(peel);
        if (carried.m_41619_() && !load.m_41619_()) {
            event.getCarriedSlotAccess().m_142104_(load.m_41777_());
            setLoad(peel, ItemStack.f_41583_);
        } else if (load.m_41619_() && isRaw(event.getPlayer().m_9236_(), carried)) {
            setLoad(peel, carried);
            // One item leaves the cursor stack for the peel.
            carried.m_41774_(1);
        } else {
            return false;
        }
        // The peel in the slot was changed in place, so the slot is marked changed.
        event.getSlot().m_6654_();
        return true;
    }
}
