// Stand-in for Bakeries' CupboardBlock (com.renyigesai.bakeries.block.cupboard), written from this mod's calls.
package com.renyigesai.bakeries.block.cupboard;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CupboardBlock extends BakeriesEntityBlock {
    public CupboardBlock(Properties properties) {
        super(properties);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CupboardBlockEntity(pos, state);
    }
}
