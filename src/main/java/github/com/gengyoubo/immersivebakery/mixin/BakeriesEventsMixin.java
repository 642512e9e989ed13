/*
 * Lets a bread station take over a right-click on a knife block: at the head of the Bakeries
 * handler, a main-hand click by a player who is not a FakePlayer is passed to BreadStation.opens,
 * and when that returns true the handler is cancelled.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.event.BakeriesEvents;

import github.com.gengyoubo.immersivebakery.bread.BreadStation;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BakeriesEvents.class, remap = false)
abstract class BakeriesEventsMixin {
    @Inject(method = "onUseKnifeBlock", at = @At("HEAD"), cancellable = true)
    private static void immersiveBakery$openStation(PlayerInteractEvent.RightClickBlock event, CallbackInfo ci) {
        // Fake players and off-hand clicks never reach the opens call, so the original handler
        // always runs for them.
        if (!(event.getEntity() instanceof FakePlayer) && event.getHand() == InteractionHand.MAIN_HAND
                && BreadStation.opens(event.getEntity(), event.getLevel().m_8055_(event.getPos()))) {
            ci.cancel();
        }
    }
}
