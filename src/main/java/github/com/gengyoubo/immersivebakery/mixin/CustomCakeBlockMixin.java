/*
 * Overrides m_7397_ on CustomCakeBlock so that it always builds a fresh CUSTOM_CAKE stack. It
 * copies the cake's data into that stack through CustomCakeItem.setCustomCakeNBT only when the
 * block entity at the position is a CustomCakeBlockEntity.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlock;
import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlockEntity;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.item.CustomCakeItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Keeps the cake's parts on the item picked from a cake block.
 */
@Mixin(CustomCakeBlock.class)
abstract class CustomCakeBlockMixin extends HorizontalDirectionalBlock {
    protected CustomCakeBlockMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        ItemStack stack = new ItemStack(BakeriesItems.CUSTOM_CAKE.get());
        // Anything else found there, including null, fails the instanceof pattern, so the bare
        // cake item is returned with nothing copied onto it.
        if (level.m_7702_(pos) instanceof CustomCakeBlockEntity cake) {
            CustomCakeItem.setCustomCakeNBT(cake, stack);
        }
        return stack;
    }
}
