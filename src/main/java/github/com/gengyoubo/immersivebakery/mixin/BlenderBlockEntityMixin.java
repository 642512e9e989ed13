/*
 * Ties the Bakeries blender's crafting to BlenderPower and BlenderLiquids. BlenderPower.beforeTick
 * gates each craftTick at its head, and stopAfterBatch runs at its return. Inside craftItem, the
 * container check and the crafting-remainder check are rerouted, and water is used after each
 * successful craft. While the blender is powered, server-side particles come only from solid
 * ingredients. Stored liquids spill when the block drops, and an ingredient remainder goes to the
 * active station's first user when there is one. The private craftItem is exposed through
 * BlenderCrafting.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.pockyl.diegesis.api.Diegesis;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.recipe.BlenderRecipe;

import github.com.gengyoubo.immersivebakery.blender.BlenderCrafting;
import github.com.gengyoubo.immersivebakery.blender.BlenderLiquids;
import github.com.gengyoubo.immersivebakery.blender.BlenderPower;
import github.com.gengyoubo.immersivebakery.blender.BlenderStation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlenderBlockEntity.class, remap = false)
abstract class BlenderBlockEntityMixin implements BlenderCrafting {
    @Shadow
    private boolean craftItem() { throw new AssertionError(); }

    @Shadow
    private boolean isContainer(BlenderRecipe recipe) { throw new AssertionError(); }

    /**
     * Lets BlenderCrafting callers run the private craftItem directly; the craftItem redirects and
     * the useWater hook below still apply to these calls.
     */
    @Override
    public boolean immersiveBakery$craft() {
        return craftItem();
    }

    @Inject(method = "craftTick", at = @At("HEAD"), cancellable = true)
    private static void immersiveBakery$waitForPower(Level level, BlockPos pos, BlockState state, BlenderBlockEntity blender, CallbackInfo ci) {
        // When beforeTick returns false, the original tick body does not run at all for this tick.
        if (!BlenderPower.beforeTick(blender)) ci.cancel();
    }

    @Inject(method = "craftTick", at = @At("RETURN"))
    private static void immersiveBakery$finishBatch(Level level, BlockPos pos, BlockState state, BlenderBlockEntity blender, CallbackInfo ci) {
        BlenderPower.stopAfterBatch(blender);
    }

    @Redirect(method = "craftItem", at = @At(value = "INVOKE",
            target = "Lcom/renyigesai/bakeries/block/blender/BlenderBlockEntity;isContainer(Lcom/renyigesai/bakeries/recipe/BlenderRecipe;)Z"))
    private boolean immersiveBakery$mixBeforeFilling(BlenderBlockEntity blender, BlenderRecipe recipe) {
        // The original condition is widened: craftItem gets past this check when the stock
        // isContainer test passes or when BlenderPower allows this blender to mix without a
        // container.
        return isContainer(recipe) || BlenderPower.mixesWithoutContainer(blender);
    }

    @Redirect(method = "craftItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;hasCraftingRemainingItem()Z"))
    private boolean immersiveBakery$keepVessel(ItemStack stack) {
        // Stacks that BlenderLiquids counts as stored report no remainder to craftItem; every
        // other stack keeps its normal answer.
        return stack.hasCraftingRemainingItem() && !BlenderLiquids.isStored(stack);
    }

    @Inject(method = "craftItem", at = @At("RETURN"))
    private void immersiveBakery$useWater(CallbackInfoReturnable<Boolean> cir) {
        // Water is drawn only when craftItem reports success, so a failed craft uses none.
        if (cir.getReturnValue()) BlenderLiquids.useWater((BlenderBlockEntity) (Object) this);
    }

    @Inject(method = "spawnParticle", at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$spawnSolidParticles(CallbackInfo ci) {
        BlenderBlockEntity self = (BlenderBlockEntity) (Object) this;
        // Unpowered blenders and calls outside a ServerLevel return without cancelling, so the
        // original particle code runs for them.
        if (!BlenderPower.isPowered(self) || !(self.m_58904_() instanceof ServerLevel level)) return;
        ci.cancel();
        Vec3 center = self.m_58899_().m_252807_();
        // Only solid ingredients throw particles; stored liquids are skipped.
        for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
            ItemStack stack = self.getInventory().getStackInSlot(slot);
            if (!stack.m_41619_() && !BlenderLiquids.isStored(stack)) {
                // Each non-empty solid slot emits an item particle showing its own stack, placed
                // at the block center.
                level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, stack),
                        center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.0, 0.0, 0.0, 0.075);
            }
        }
    }

    @Inject(method = "drops", at = @At("HEAD"))
    private void immersiveBakery$spillLiquids(BlenderBlockEntity blender, CallbackInfo ci) {
        // Runs at the head of drops, so BlenderLiquids spills the liquids before the original drop
        // logic runs.
        BlenderLiquids.spill(blender);
    }

    @Inject(method = "ejectIngredientRemainder", at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$handBackRemainder(ItemStack remainder, CallbackInfo ci) {
        BlenderBlockEntity self = (BlenderBlockEntity) (Object) this;
        if (!(self.m_58904_() instanceof ServerLevel level)) return;
        // Only the first user of the active station receives the remainder. The original ejection
        // is cancelled only in that case, so with no station or no user the remainder is ejected
        // as before.
        Diegesis.activeStation(level, self.m_58899_())
                .flatMap(station -> station.users().stream().findFirst())
                .ifPresent(user -> {
                    // If the stack cannot be added to the inventory, it is passed to m_36176_
                    // instead.
                    if (!user.m_150109_().m_36054_(remainder)) user.m_36176_(remainder, false);
                    ci.cancel();
                });
    }
}
