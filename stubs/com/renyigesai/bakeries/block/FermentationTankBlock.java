// Stand-in for Bakeries' FermentationTankBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The plain tank: flour (0..3) and water; full flour with water ferments into yeast. */
public class FermentationTankBlock extends BaseEntityBlock {
    public static final IntegerProperty FLOUR = IntegerProperty.m_61631_("flour", 0, 3);
    public static final BooleanProperty WATER = BooleanProperty.m_61465_("water");

    public FermentationTankBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FLOUR, 0).m_61124_(WATER, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FLOUR, WATER);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TankBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, BakeriesBlocks.TANK_ENTITY.get(), TankBlockEntity::serverTick);
    }
}
