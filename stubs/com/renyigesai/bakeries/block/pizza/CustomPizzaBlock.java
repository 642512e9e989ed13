// Stand-in for Bakeries' CustomPizzaBlock (com.renyigesai.bakeries.block.pizza), written from this mod's calls.
package com.renyigesai.bakeries.block.pizza;

import com.renyigesai.bakeries.item.CustomPizzaItem;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/** A placed pizza; SLICE counts the quarters eaten (0 whole .. 3 one quarter left). */
public class CustomPizzaBlock extends BaseEntityBlock {
    public static final Property<Direction> FACING = BlockStateProperties.f_61374_;
    public static final IntegerProperty SLICE = IntegerProperty.m_61631_("slice", 0, 3);

    public CustomPizzaBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(SLICE, 0));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, SLICE);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CustomPizzaBlockEntity(pos, state);
    }

    /** The pizza placed from its item keeps the item's toppings. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.m_7702_(pos) instanceof CustomPizzaBlockEntity pizza && stack.m_41720_() instanceof CustomPizzaItem item) {
            List<ItemStack> toppings = item.getInventoryList(stack);
            for (int i = 0; i < toppings.size(); i++) pizza.getInventory().setStackInSlot(i, toppings.get(i).m_41777_());
        }
    }

    /** Eats a quarter; the last one removes the pizza. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            int eaten = state.m_61143_(SLICE);
            if (eaten < 3) level.m_7731_(pos, state.m_61124_(SLICE, eaten + 1), 3);
            else level.m_7471_(pos, false);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
