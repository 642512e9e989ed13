// Stand-in for Bakeries' moka pot block (com.renyigesai.bakeries.block.moka_pot), written from this mod's calls.
package com.renyigesai.bakeries.block.moka_pot;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MokaPotBlock extends BakeriesEntityBlock {
    public MokaPotBlock(Properties properties) {
        super(properties);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MokaPotBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, BakeriesBlocks.MOKA_POT_ENTITY.get(), MokaPotBlockEntity::serverTick);
    }
}
