/*
 * Wraps the stone kiln overlay's create method in a push and pop on the GUI graphics pose stack.
 * While DiegesisClient reports focus, it shifts everything create draws upward. The head and
 * return injections must stay paired, because each push at the head relies on the pop at the
 * return.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;
import com.renyigesai.bakeries.client.overlay.StoneKilnOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StoneKilnOverlay.class, remap = false)
abstract class StoneKilnOverlayMixin {
    /**
     * The full descriptor selects create by its exact argument list.
     */
    @Unique
    private static final String CREATE =
        "create(Lnet/minecraftforge/client/event/RenderGuiEvent$Pre;"
            + "Lcom/renyigesai/bakeries/block/stone_kiln/StoneKilnBlockEntity;"
            + "Lnet/minecraft/world/entity/player/Player;"
            + "Lnet/minecraft/client/Minecraft;)V";

    @Unique private static final int BELOW_MIDDLE = 15;
    @Unique private static final int FROM_TOP = 20;

    @Inject(method = CREATE, at = @At("HEAD"))
    private void immersiveBakery$moveUp(RenderGuiEvent.Pre event, StoneKilnBlockEntity kiln,
            Player player, Minecraft minecraft, CallbackInfo callback) {
        PoseStack pose = event.getGuiGraphics().m_280168_();
        pose.m_85836_();
        if (DiegesisClient.isFocused()) {
            // Worked example: with m_85446_ returning 480, the offset is 20 - 15 - 240 = -235, a
            // move upward. Integer division rounds odd values down, so 481 also gives -235.
            pose.m_252880_(0, FROM_TOP - BELOW_MIDDLE - event.getWindow().m_85446_() / 2, 0);
        }
    }

    @Inject(method = CREATE, at = @At("RETURN"))
    private void immersiveBakery$moveBack(RenderGuiEvent.Pre event, StoneKilnBlockEntity kiln,
            Player player, Minecraft minecraft, CallbackInfo callback) {
        // Undoes the head push together with any translation, so GUI drawing after create is not
        // shifted.
        event.getGuiGraphics().m_280168_().m_85849_();
    }
}
