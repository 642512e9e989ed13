// Stand-in for Bakeries' tank fermentation timer (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Counts how long a tank has been fermenting; when done the tank becomes a yeast or cheese tank. */
public class TankBlockEntity extends BakeriesBlockEntity {
    public static final int FERMENT_TICKS = 2400;
    private int fermenting;

    public TankBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.TANK_ENTITY.get(), pos, state);
    }

    public static boolean isFermenting(BlockState state) {
        if (state.m_60713_(BakeriesBlocks.FERMENTATION_TANK.get()))
            return state.m_61143_(FermentationTankBlock.FLOUR) == 3 && state.m_61143_(FermentationTankBlock.WATER);
        return state.m_60713_(BakeriesBlocks.Milk_TANK.get()) && state.m_61143_(MilkTankBlock.SALT) && state.m_61143_(MilkTankBlock.MILK) == 3;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TankBlockEntity tank) {
        if (!isFermenting(state)) {
            tank.fermenting = 0;
            return;
        }
        if (++tank.fermenting < FERMENT_TICKS) {
            tank.m_6596_();
            return;
        }
        boolean milk = state.m_60713_(BakeriesBlocks.Milk_TANK.get());
        level.m_7731_(pos, (milk ? BakeriesBlocks.CHEESE_TANK : BakeriesBlocks.YEAST_TANK).get().m_49966_(), 3);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fermenting = tag.m_128451_("fermenting");
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("fermenting", fermenting);
    }
}
