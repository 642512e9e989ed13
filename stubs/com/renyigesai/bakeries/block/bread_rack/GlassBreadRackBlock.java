// Stand-in for Bakeries' GlassBreadRackBlock (com.renyigesai.bakeries.block.bread_rack), written from this mod's calls.
package com.renyigesai.bakeries.block.bread_rack;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A bread rack behind a glass door; OPEN while the door is open. */
public class GlassBreadRackBlock extends BreadRackBlock {
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");

    public GlassBreadRackBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(OPEN, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(OPEN);
    }
}
