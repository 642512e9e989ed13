// Stand-in for Bakeries' bread rack block (com.renyigesai.bakeries.block.bread_rack), written from this mod's calls.
package com.renyigesai.bakeries.block.bread_rack;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BreadRackBlock extends BakeriesEntityBlock {
    public BreadRackBlock(Properties properties) {
        super(properties);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BreadRackBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? m_152132_(type, BakeriesBlocks.BREAD_RACK_ENTITY.get(), BreadRackBlockEntity::clientTick) : null;
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!newState.m_60713_(this) && level.m_7702_(pos) instanceof BreadRackBlockEntity rack) rack.drops(rack);
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
