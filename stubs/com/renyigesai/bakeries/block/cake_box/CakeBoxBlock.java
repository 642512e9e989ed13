// Stand-in for Bakeries' CakeBoxBlock (com.renyigesai.bakeries.block.cake_box), written from this mod's calls.
package com.renyigesai.bakeries.block.cake_box;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CakeBoxBlock extends BakeriesEntityBlock {
    public CakeBoxBlock(Properties properties) {
        super(properties);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CakeBoxBlockEntity(pos, state);
    }
}
