/*
 * Adds client rendering to the stone kiln shovel item and changes its glint. initializeClient
 * hands the PeelRenderer extensions to the consumer, and isFoil is answered from the stack's
 * m_41793_ alone.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.item.StoneKilnShovelItem;

import github.com.gengyoubo.immersivebakery.client.PeelRenderer;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StoneKilnShovelItem.class, remap = false)
abstract class StoneKilnShovelItemMixin extends ShovelItem {
    /**
     * Present only to satisfy the ShovelItem superclass constructor; a mixin class is never
     * constructed itself.
     */
    private StoneKilnShovelItemMixin(Tier tier, float attackDamage, float attackSpeed,
            Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    /**
     * Merged into the target item as a public method, so the consumer passed to it receives the
     * PeelRenderer extensions.
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(PeelRenderer.EXTENSIONS);
    }

    @Inject(method = {"isFoil", "m_5812_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$showLoadInsteadOfGlint(ItemStack stack, CallbackInfoReturnable<Boolean> callback) {
        // Replaces the original isFoil at its head, so the glint depends only on the stack's
        // m_41793_.
        callback.setReturnValue(stack.m_41793_());
    }
}
