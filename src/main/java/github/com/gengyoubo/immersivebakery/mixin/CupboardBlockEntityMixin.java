/*
 * Gives both the Bakeries cupboard and the dough crafting table Drawers.SLOT_COUNT slots and a
 * station state. A constructor hook swaps in an item list of that size, and getContainerSize
 * reports the same number. The station state is created on first use: the dough crafting table
 * gets the dough schema and the cupboard gets the cupboard schema. It is saved after the original
 * save and loaded after the original load, under one shared key.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.pockyl.diegesis.api.state.StationHost;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.cupboard.CupboardBlockEntity;
import com.renyigesai.bakeries.block.dough_crafting_table.DoughCraftingTableBlockEntity;

import github.com.gengyoubo.immersivebakery.dough.DoughStation;
import github.com.gengyoubo.immersivebakery.storage.CupboardStation;
import github.com.gengyoubo.immersivebakery.storage.Drawers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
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

@Mixin(value = {CupboardBlockEntity.class, DoughCraftingTableBlockEntity.class}, remap = false)
abstract class CupboardBlockEntityMixin extends RandomizableContainerBlockEntity implements StationHost {
    @Unique
    private static final String immersiveBakery$STATION = "immersive_bakery:station";

    // This field is shadowed in both target classes, so each of them must declare an items field
    // of this name and type.
    @Shadow(remap = false)
    private NonNullList<ItemStack> items;

    @Unique
    private StationState immersiveBakery$station;

    private CupboardBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void immersiveBakery$makeRoom(BlockPos pos, BlockState state, CallbackInfo ci) {
        // Runs after the original constructor, so this list replaces the one it built and matches
        // the size reported by getContainerSize.
        items = NonNullList.m_122780_(Drawers.SLOT_COUNT, ItemStack.f_41583_);
    }

    @Inject(method = {"getContainerSize", "m_6643_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$getSize(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(Drawers.SLOT_COUNT);
    }

    public StationState stationState() {
        if (immersiveBakery$station == null) {
            // The cast to Object lets the instanceof test check the real target class. For
            // example, a cupboard gets CupboardStation.SCHEMA.
            immersiveBakery$station = new StationState(
                    (Object) this instanceof DoughCraftingTableBlockEntity
                            ? DoughStation.SCHEMA
                            : CupboardStation.SCHEMA);
        }
        return immersiveBakery$station;
    }

    @Inject(method = {"saveAdditional", "m_183515_"}, at = @At("TAIL"))
    private void immersiveBakery$savePlaces(CompoundTag tag, CallbackInfo ci) {
        // Written at the tail, so the tag already holds the original saved data when the station
        // sub-tag is added.
        tag.m_128365_(immersiveBakery$STATION, stationState().save());
    }

    @Inject(method = {"load", "m_142466_"}, at = @At("TAIL"))
    private void immersiveBakery$loadPlaces(CompoundTag tag, CallbackInfo ci) {
        stationState().load(tag.m_128469_(immersiveBakery$STATION));
    }
}
