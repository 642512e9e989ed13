// Stand-in for Bakeries' YeastTankBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A tank of yeast: YEAST bottles left (1..3, full by default). */
public class YeastTankBlock extends Block {
    public static final IntegerProperty YEAST = IntegerProperty.m_61631_("yeast", 1, 3);

    public YeastTankBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(YEAST, 3));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(YEAST);
    }
}
