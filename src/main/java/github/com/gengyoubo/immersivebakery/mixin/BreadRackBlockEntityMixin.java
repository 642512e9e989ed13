/*
 * Before the Bakeries bread rack runs its drops, the item in the last slot of its handler is taken
 * out and dropped at the rack's position, so the original drop code finds that slot empty.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.bread_rack.BreadRackBlockEntity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BreadRackBlockEntity.class, remap = false)
abstract class BreadRackBlockEntityMixin {
    @Inject(method = "drops", at = @At("HEAD"))
    private void immersiveBakery$dropLastSlot(BreadRackBlockEntity rack, CallbackInfo ci) {
        ItemStackHandler items = rack.getItems();
        int last = items.getSlots() - 1;
        ItemStack stack = items.getStackInSlot(last);
        // Nothing happens when the rack has no level or the last slot is empty.
        if (rack.m_58904_() != null && !stack.m_41619_()) {
            items.setStackInSlot(last, ItemStack.f_41583_);
            Block.m_49840_(rack.m_58904_(), rack.m_58899_(), stack);
        }
    }
}
