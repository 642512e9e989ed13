package github.com.gengyoubo.immersivebakery.sieve;

import com.renyigesai.bakeries.item.FlourSieveItem;
import com.renyigesai.bakeries.recipe.flour_sieve.FlourSieveRecipe;

import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersion;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The flour sieve ({@link FlourSieveRecipe}) as a player immersion opened from
 * the hand that holds it.
 *
 * Strokes alternate left and right; every {@link #STROKES} counted strokes sift
 * one item of the input into the recipe's result, which goes to the player's
 * inventory, and wear the sieve by one point.
 *
 * Actions:
 *
 *   left / right       a stroke to that side
 *   put/N, put_one/N   move the stack (or one item) of inventory slot N in
 *   take               give the input back
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class FlourSieve {
    /**
     * Key the session is registered under in register() and opened with in use().
     */
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("immersive_bakery", "flour_sieve");

    /** The two deflections of a stroke, named for the direction of the pose
     *  they set. The client reports the flip; the server counts the stroke. */
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    /** Give the input back. */
    public static final String TAKE = "take";
    /** A put-action is {@link #PUT} or {@link #PUT_ONE} followed by the
     *  inventory slot. */
    public static final String PUT = "put/";
    public static final String PUT_ONE = "put_one/";

    /** Counted strokes per sifted item. */
    public static final int STROKES = 6;
    /** Minimum ticks between two counted strokes. */
    private static final int TICKS_PER_STROKE = 3;

    private FlourSieve() {}

    public static void register() {
        // The factory gives null when neither hand holds a FlourSieveItem. Otherwise the session
        // keeps that hand and the very stack object found in it.
        PlayerImmersion.register(ID, player -> {
            var hand = sieveHand(player);
            return hand == null ? null : new Sifting(hand, player.m_21120_(hand));
        });
    }

    private static InteractionHand sieveHand(Player player) {
        // The main hand wins when both hands hold a sieve, because InteractionHand lists it first.
        for (var hand : InteractionHand.values()) {
            if (player.m_21120_(hand).m_41720_() instanceof FlourSieveItem) return hand;
        }
        return null;
    }

    // Right-clicking with a sieve, unless sneaking or spectating, opens the
    // session instead of using the item.
    @SubscribeEvent
    public static void use(PlayerInteractEvent.RightClickItem event) {
        var player = event.getEntity();
        if (!(event.getItemStack().m_41720_() instanceof FlourSieveItem))
            return;
        if (player.m_6144_() || player.m_5833_()) return;

        // On the client there is no ServerPlayer, so the event is cancelled without opening
        // anything. On the server, a failed open returns before cancelling, and the item's own use
        // goes ahead.
        if (player instanceof ServerPlayer serverPlayer
                && !PlayerImmersion.open(serverPlayer, ID)) return;
        event.setCancellationResult(InteractionResult.CONSUME);
        event.setCanceled(true);
    }

    /** The first sieve recipe whose ingredient matches the stack. */
    public static Optional<FlourSieveRecipe> recipe(ItemStack flour, Level level) {
        // An empty stack never has a recipe. Only each recipe's first ingredient is tested, and
        // the first match in the recipe list wins.
        return flour.m_41619_() ? Optional.empty() : level
                .m_7465_().m_44013_(FlourSieveRecipe.Type.INSTANCE)
                .stream().filter(recipe -> recipe.m_7527_().get(0).test(flour))
                .findFirst();
    }

    /** What sifting the stack yields: a copy of the recipe's result, or an
     *  empty stack. */
    public static ItemStack result(ItemStack flour, Level level) {
        return recipe(flour, level)
                .map(recipe -> recipe.m_8043_(level.m_9598_()).m_41777_())
                .orElse(ItemStack.f_41583_);
    }

    /** The sifting session: the input in the sieve and the strokes towards the
     *  next item. */
    static final class Sifting implements PlayerImmersion.Session {
        private final InteractionHand hand;
        private final ItemStack tool;
        private ItemStack input = ItemStack.f_41583_;
        private ItemStack made = ItemStack.f_41583_;
        /**
         * batches counts items sifted over the whole session. progress counts strokes towards the
         * next item and stays within 0 to STROKES - 1.
         */
        private int batches;
        private int progress;
        /**
         * "" means no stroke yet, so the first stroke may go to either side and pose() is 0.
         */
        private String lastStroke = "";
        /**
         * Game time in ticks. The initial 0 lets the first stroke through.
         */
        private long nextStroke;

        Sifting(InteractionHand hand, ItemStack tool) {
            this.hand = hand;
            this.tool = tool;
        }

        @Override
        public boolean isValid(ServerPlayer player) {
            // Compared by identity, so the session lasts only while that same stack object is in
            // that hand and is not empty.
            return !tool.m_41619_() && player.m_21120_(hand) == tool;
        }

        @Override
        public CompoundTag state() {
            var state = new CompoundTag();
            state.m_128365_("tool", tool.m_41777_().m_41739_(new CompoundTag()));
            state.m_128365_("input", input.m_41739_(new CompoundTag()));
            state.m_128365_("made", made.m_41739_(new CompoundTag()));
            state.m_128405_("batches", batches);
            state.m_128405_("progress", progress);
            return state;
        }

        @Override
        public float pose() {
            // 1 after a right stroke, -1 after a left one, 0 before any stroke.
            return RIGHT.equals(lastStroke) ? 1 : LEFT.equals(lastStroke) ? -1 : 0;
        }

        @Override
        public boolean onAction(ServerPlayer player, String action) {
            // Returns whether the action changed anything. An unknown action returns false.
            if (action.equals(LEFT) || action.equals(RIGHT)) return stroke(player, action);
            if (action.equals(TAKE)) return giveBack(player);

            var one = action.startsWith(PUT_ONE);
            if (!one && !action.startsWith(PUT)) return false;
            try {
                // The slot number follows the prefix, e.g. "put_one/12" gives slot 12. A negative
                // number parses here and is rejected by put().
                return put(player,
                        Integer.parseInt(action.substring((one ? PUT_ONE : PUT).length())),
                        one);
            } catch (NumberFormatException malformed) {
                return false;  // not a slot number
            }
        }

        private boolean put(ServerPlayer player, int slot, boolean one) {
            var items = player.m_150109_();
            // The main inventory, or 40, the offhand slot.
            if (slot < 0 || slot >= items.f_35974_.size() && slot != 40)
                return false;
            var stack = items.m_8020_(slot);
            // The sieve itself is never sifted, nor is anything without a recipe.
            if (stack == tool || result(stack, player.m_9236_()).m_41619_()) return false;
            // A different item takes the place of what is in the sieve, which
            // goes back to the player.
            if (!input.m_41619_() && !ItemStack.m_150942_(input, stack)) {
                var taken = one ? stack.m_41620_(1) : items.m_8016_(slot);
                giveBack(player);
                input = taken;
            } else {
                // Room is measured against the new stack's maximum. With a maximum of 64 and 60 in
                // the sieve, put moves 4 and put_one moves 1. A full sieve returns false.
                var room = stack.m_41741_() - input.m_41613_();
                var moved = Math.min(one ? 1 : stack.m_41613_(), room);
                if (moved <= 0) return false;

                var taken = stack.m_41620_(moved);
                if (input.m_41619_()) input = taken;
                else input.m_41769_(moved);
            }
            player.f_36095_.m_38946_();
            return true;
        }

        private boolean giveBack(ServerPlayer player) {
            // Returns false for an empty sieve. Resetting progress keeps strokes from carrying
            // over to the next input.
            if (input.m_41619_()) return false;
            player.m_150109_().m_150079_(input);
            player.f_36095_.m_38946_();
            input = ItemStack.f_41583_;
            progress = 0;
            return true;
        }

        private boolean stroke(ServerPlayer player, String side) {
            var now = player.m_9236_().m_46467_();
            // A stroke must go to the other side and wait out the cooldown:
            // one held input cannot make the whole batch.
            if (now < nextStroke || side.equals(lastStroke)) return false;
            // The flip is recorded even without a recipe, so the pose follows the player with an
            // empty sieve.
            lastStroke = side;
            nextStroke = now + TICKS_PER_STROKE;

            var recipe = result(input, player.m_9236_());
            if (recipe.m_41619_()) return true;  // no recipe, no progress

            // made keeps its own copy of the yield for state(), apart from the stack handed to the
            // inventory.
            if (++progress == STROKES) {
                progress = 0;
                batches++;
                made = recipe.m_41777_();
                input.m_41774_(1);
                tool.m_41622_(1, player, entity -> entity.m_21190_(hand));
                player.m_150109_().m_150079_(recipe);
                player.f_36095_.m_38946_();
            }
            return true;
        }

        @Override
        public void onClose(ServerPlayer player) {
            // Closing always returns what is still in the sieve.
            giveBack(player);
        }
    }
}
