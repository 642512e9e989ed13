package github.com.gengyoubo.immersivebakery.moka;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Moka Pot as an engine-managed station.
 *
 * <p>The pot's own 1-slot basket is bound as the {@code "grounds"} slot, and the
 * brew's progress, heat and fill state are mirrored as locked controls. A filled
 * pot is picked up with {@link #take}.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class MokaPotStation {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "moka_pot");

    public static final TagKey<Item> COFFEE_GROUNDS =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("forge", "coffee_grounds"));

    public static final String GROUNDS = "grounds";
    public static final String PROGRESS = "progress";
    public static final String HEATED = "heated";
    public static final String FILLED = "filled";
    public static final String ACTION_TAKE = "take";

    static final int BREW_TICKS = 200; // ticks for a full progress bar

    private MokaPotStation() {
    }

    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.MOKA_POT)
                .orientation(StationType.Orientation.PLAYER)
                // plain right-click opens it while the pot is heated and not yet filled
                .openWhen((player, pos, state) -> {
                    // Sneak-clicks never open the station.
                    if (player.m_6144_()) {
                        return false;
                    }
                    BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                    // A filled pot never opens; takeFilledPot handles that click instead, so only
                    // one of the two acts.
                    return blockEntity instanceof MokaPotBlockEntity pot && !pot.getFill()
                            && pot.isCraft(player.m_9236_(), pos);
                })
                .exclusive()
                .schema(StationSchema.builder()
                        .slots(GROUNDS, 1, SlotRules.DEFAULT.maxStack(1).kept().accepts(stack -> stack.m_204117_(COFFEE_GROUNDS)))
                        .control(PROGRESS, ControlSpec.stepped(0f, 1f, 40, 0).locked())
                        .control(HEATED, ControlSpec.toggle(false).locked())
                        .control(FILLED, ControlSpec.toggle(false).locked())
                        .build())
                .logic(MokaPotLogic::new)
                .register();
    }

    /** Right-clicking a filled pot without sneaking picks it up. Cancels the vanilla use. */
    @SubscribeEvent
    public static void takeFilledPot(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (!event.getEntity().m_6144_()
                && level.m_7702_(event.getPos()) instanceof MokaPotBlockEntity pot && pot.getFill()) {
            // The click is cancelled on both sides so the vanilla use never runs. The result is
            // chosen by side.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(level.m_5776_()));
            // Only the server takes the pot; the client just cancels.
            if (!level.m_5776_()) {
                take(pot, event.getEntity());
            }
        }
    }

    /** Removes the filled pot block and gives the player the filled pot item. */
    static boolean take(MokaPotBlockEntity pot, Player player) {
        Level level = pot.m_58904_();
        BlockPos pos = pot.m_58899_();
        // The checks run in this order: level, fill, then player permission, then block removal.
        // Removal comes last, so a failed check leaves the pot in place.
        if (level == null || !pot.getFill() || !level.m_7966_(player, pos) || !level.m_7471_(pos, false)) {
            return false;
        }
        ItemStack filled = new ItemStack(BakeriesItems.MOKA_POT_FILL.get());
        // If the inventory call does not take the stack, it goes through the fallback call.
        if (!player.m_150109_().m_36054_(filled)) {
            player.m_36176_(filled, false);
        }
        level.m_247517_(null, pos, SoundEvents.f_12016_, SoundSource.BLOCKS);
        // True lets MokaPotLogic close the station.
        return true;
    }
}
