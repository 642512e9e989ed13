/*
 * Draws a cake box whose slot 0 holds a block item through CakeBoxClient instead of the stock
 * renderer, passing the box's facing property after m_122424_. Custom cakes and items that are not
 * block items fall through to the original render.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.renyigesai.bakeries.block.cake_box.CakeBoxBlockEntity;
import com.renyigesai.bakeries.client.render.block.CakeBoxBlockEntityRender;
import com.renyigesai.bakeries.item.CustomCakeItem;

import github.com.gengyoubo.immersivebakery.client.CakeBoxClient;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CakeBoxBlockEntityRender.class, remap = false)
abstract class CakeBoxRenderMixin {
    /**
     * One descriptor is shared, so both render method names below target the same signature.
     */
    @Unique
    private static final String RENDER_ARGUMENTS = "(Lcom/renyigesai/bakeries/block/cake_box/CakeBoxBlockEntity;"
            + "FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V";

    @Inject(method = {
            "render" + RENDER_ARGUMENTS,
            "m_6922_" + RENDER_ARGUMENTS
    }, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$drawInItsSize(CakeBoxBlockEntity box, float partialTick, PoseStack pose,
                                               MultiBufferSource buffers, int light, int overlay, CallbackInfo ci) {
        ItemStack cake = box.getInventory().getStackInSlot(0);
        // CustomCakeItem is checked separately and excluded, so those cakes keep their stock
        // rendering even when they are block items.
        if (!(cake.m_41720_() instanceof BlockItem) || cake.m_41720_() instanceof CustomCakeItem) return;
        CakeBoxClient.drawCake(cake, box.m_58900_().m_61143_(BlockStateProperties.f_61374_).m_122424_(),
                pose, buffers, light, overlay);
        // The original render is cancelled only after CakeBoxClient has drawn, so every case that
        // returned above still renders the stock way.
        ci.cancel();
    }
}
