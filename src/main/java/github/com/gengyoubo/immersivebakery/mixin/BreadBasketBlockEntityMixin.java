/*
 * Makes the Bakeries bread basket a station host with BreadBasketStation.SLOT_COUNT item slots. A
 * constructor hook resizes the item list, getContainerSize reports the same count, and
 * BasketMenuSlots builds the menu. The stock server tick is replaced by one that clears the FILL
 * property and compares the items with a last-synced copy. When something changed, it lets the
 * station state forget taken places and, after the first tick, sends a block update. The station
 * state is created lazily and saved and loaded under its own tag key.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.pockyl.diegesis.api.state.StationHost;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.bread_basket.BreadBasketBlock;
import com.renyigesai.bakeries.block.bread_basket.BreadBasketBlockEntity;

import github.com.gengyoubo.immersivebakery.basket.BasketMenuSlots;
import github.com.gengyoubo.immersivebakery.basket.BreadBasketStation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BreadBasketBlockEntity.class, remap = false)
abstract class BreadBasketBlockEntityMixin extends RandomizableContainerBlockEntity implements StationHost {
    @Unique
    private static final String immersiveBakery$STATION = "immersive_bakery:station";

    @Shadow private NonNullList<ItemStack> items;
    @Unique private StationState immersiveBakery$station;
    /**
     * Copies of the items as last compared; null until the first server tick.
     */
    @Unique private NonNullList<ItemStack> immersiveBakery$shown;

    private BreadBasketBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void immersiveBakery$makeRoom(BlockPos pos, BlockState state, CallbackInfo ci) {
        // Runs after the original constructor, so this list replaces the one it built;
        // getContainerSize below reports the same SLOT_COUNT, so the list and the reported size
        // agree.
        items = NonNullList.m_122780_(BreadBasketStation.SLOT_COUNT, ItemStack.f_41583_);
    }

    @Inject(method = {"getContainerSize", "m_6643_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$getSize(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(BreadBasketStation.SLOT_COUNT);
    }

    @Inject(method = {"createMenu", "m_6555_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$showFirstSlots(int id, Inventory inventory, CallbackInfoReturnable<AbstractContainerMenu> cir) {
        // The menu always comes from BasketMenuSlots; the original createMenu never runs.
        cir.setReturnValue(BasketMenuSlots.menu(id, inventory, this));
    }

    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void immersiveBakery$showItems(Level level, BlockPos pos, BlockState state, BreadBasketBlockEntity basket, CallbackInfo ci) {
        // The original tick is always cancelled; the FILL reset and the sync below take its place.
        ci.cancel();
        // The block state is written only while FILL is set, so an idle basket does not rewrite
        // its block every tick.
        if (state.m_61143_(BreadBasketBlock.FILL))
            level.m_7731_(pos, state.m_61124_(BreadBasketBlock.FILL, false), 3);
        ((BreadBasketBlockEntityMixin) (Object) basket).immersiveBakery$tellClients();
    }

    // Compares the items with the last seen copy and syncs clients once something changed.
    @Unique
    private void immersiveBakery$tellClients() {
        // known is false on the first call, when the baseline starts as all-empty stacks.
        boolean known = immersiveBakery$shown != null;
        if (!known) immersiveBakery$shown = NonNullList.m_122780_(BreadBasketStation.SLOT_COUNT, ItemStack.f_41583_);
        boolean changed = false;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            // For example, a slot that holds bread now but was empty last tick fails the match, so
            // a copy of the bread is stored and changed becomes true.
            if (!ItemStack.m_41728_(stack, immersiveBakery$shown.get(i))) {
                immersiveBakery$shown.set(i, stack.m_41777_());
                changed = true;
            }
        }
        // forgetTaken is called only on ticks where some slot changed; its predicate reports which
        // slots are empty right now.
        if (changed) BreadBasketStation.items(stationState()).forgetTaken(slot -> items.get(slot).m_41619_());
        // The first tick only fills the baseline and sends nothing. Later changes call m_7260_
        // with the same old and new state and flag 2.
        if (changed && known) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    /**
     * Created on first use with BreadBasketStation.SCHEMA, so saving, loading and the tick all
     * share one instance.
     */
    public StationState stationState() {
        if (immersiveBakery$station == null) immersiveBakery$station = new StationState(BreadBasketStation.SCHEMA);
        return immersiveBakery$station;
    }

    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Inject(method = {"saveAdditional", "m_183515_"}, at = @At("TAIL"))
    private void immersiveBakery$savePlaces(CompoundTag tag, CallbackInfo ci) {
        tag.m_128365_(immersiveBakery$STATION, stationState().save());
    }

    @Inject(method = {"load", "m_142466_"}, at = @At("TAIL"))
    private void immersiveBakery$loadPlaces(CompoundTag tag, CallbackInfo ci) {
        // Loads after the original load, into the same lazily created state that savePlaces
        // writes.
        stationState().load(tag.m_128469_(immersiveBakery$STATION));
    }
}
