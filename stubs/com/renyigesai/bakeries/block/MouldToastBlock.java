// Stand-in for Bakeries' MouldToastBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A toast mould; PILE 1 holds the baked loaf, 0 is the bare mould. */
public class MouldToastBlock extends MouldBlock {
    public static final IntegerProperty PILE = IntegerProperty.m_61631_("pile", 0, 1);

    public MouldToastBlock(Properties properties, Supplier<Item> content, Supplier<Item> mould) {
        super(properties, content, mould);
        m_49959_(m_49966_().m_61124_(PILE, 1));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(PILE);
    }
}
