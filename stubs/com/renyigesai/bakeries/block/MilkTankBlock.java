// Stand-in for Bakeries' MilkTankBlock (com.renyigesai.bakeries.block), written from this mod's calls.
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

/** A tank of milk (1..3 bottles, full by default); salted full milk ferments into cheese. */
public class MilkTankBlock extends BaseEntityBlock {
    public static final IntegerProperty MILK = IntegerProperty.m_61631_("milk", 1, 3);
    public static final BooleanProperty SALT = BooleanProperty.m_61465_("salt");

    public MilkTankBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(MILK, 3).m_61124_(SALT, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(MILK, SALT);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TankBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, BakeriesBlocks.TANK_ENTITY.get(), TankBlockEntity::serverTick);
    }
}
