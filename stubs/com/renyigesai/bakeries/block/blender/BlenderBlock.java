// Stand-in for Bakeries' BlenderBlock (com.renyigesai.bakeries.block.blender), written from this mod's calls.
package com.renyigesai.bakeries.block.blender;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class BlenderBlock extends BakeriesEntityBlock {
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    public BlenderBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(POWERED, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(POWERED);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BlenderBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, BakeriesBlocks.BLENDER_ENTITY.get(), level.f_46443_ ? BlenderBlockEntity::clientTick : BlenderBlockEntity::craftTick);
    }

    /** Without the station: opens the blender's own menu. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof BlenderBlockEntity blender) player.m_5893_(blender);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!newState.m_60713_(this) && level.m_7702_(pos) instanceof BlenderBlockEntity blender) blender.drops(blender);
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
