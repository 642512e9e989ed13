// Stand-in for Bakeries' PizzaFlatbreadBlock (com.renyigesai.bakeries.block.pizza), written from this mod's calls.
package com.renyigesai.bakeries.block.pizza;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A flatbread being made into a pizza; SAUCE once tomato sauce is spread. */
public class PizzaFlatbreadBlock extends BakeriesEntityBlock {
    public static final BooleanProperty SAUCE = BooleanProperty.m_61465_("sauce");

    public PizzaFlatbreadBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(SAUCE, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(SAUCE);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PizzaFlatbreadBlockEntity(pos, state);
    }
}
