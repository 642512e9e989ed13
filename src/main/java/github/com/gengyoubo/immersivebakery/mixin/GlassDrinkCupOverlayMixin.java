/*
 * Moves the glass-drink-cup overlay when DiegesisClient reports focus. A pose push is made before
 * create runs and popped when it returns, and only the translation between them depends on focus,
 * so the overlay's drawing changes only in position.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.client.overlay.GlassDrinkCupOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GlassDrinkCupOverlay.class, remap = false)
abstract class GlassDrinkCupOverlayMixin {
    /**
     * Full descriptor so both hooks match only the create overload that takes the event, cup,
     * player and Minecraft.
     */
    @Unique
    private static final String CREATE = "create(Lnet/minecraftforge/client/event/"
            + "RenderGuiEvent$Pre;Lcom/renyigesai/bakeries/block/glass_drink_cup/"
            + "GlassDrinkCupBlockEntity;Lnet/minecraft/world/entity/player/Player;"
            + "Lnet/minecraft/client/Minecraft;)V";
    @Unique
    private static final int BELOW_MIDDLE = 50;
    @Unique
    private static final int FROM_TOP = 22;

    @Inject(method = CREATE, at = @At("HEAD"))
    private void immersiveBakery$moveUp(RenderGuiEvent.Pre event, GlassDrinkCupBlockEntity cup,
                                        Player player, Minecraft minecraft, CallbackInfo ci) {
        PoseStack pose = event.getGuiGraphics().m_280168_();
        // Pushed even when not focused, so the RETURN pop always has a matching entry.
        pose.m_85836_();
        if (DiegesisClient.isFocused()) {
            // The offset is FROM_TOP - BELOW_MIDDLE - half of m_85446_, using integer division.
            // With 240 it is 22 - 50 - 120 = -148, moving the overlay up 148 units.
            pose.m_252880_(0.0f, FROM_TOP - BELOW_MIDDLE - event.getWindow().m_85446_() / 2, 0.0f);
        }
    }

    @Inject(method = CREATE, at = @At("RETURN"))
    private void immersiveBakery$moveBack(RenderGuiEvent.Pre event, GlassDrinkCupBlockEntity cup,
                                          Player player, Minecraft minecraft, CallbackInfo ci) {
        event.getGuiGraphics().m_280168_().m_85849_();
    }
}
