// Stand-in for Bakeries' DoughCraftingTableBlock (com.renyigesai.bakeries.block.dough_crafting_table), written from this mod's calls.
package com.renyigesai.bakeries.block.dough_crafting_table;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DoughCraftingTableBlock extends BakeriesEntityBlock {
    public DoughCraftingTableBlock(Properties properties) {
        super(properties);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DoughCraftingTableBlockEntity(pos, state);
    }
}
