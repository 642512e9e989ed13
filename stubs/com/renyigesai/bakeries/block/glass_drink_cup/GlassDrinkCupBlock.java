// Stand-in for Bakeries' GlassDrinkCupBlock (com.renyigesai.bakeries.block.glass_drink_cup), written from this mod's calls.
package com.renyigesai.bakeries.block.glass_drink_cup;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.init.BakeriesSounds;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GlassDrinkCupBlock extends BakeriesEntityBlock {
    public GlassDrinkCupBlock(Properties properties) {
        super(properties);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GlassDrinkCupBlockEntity(pos, state);
    }

    /** The sound of putting this part into the cup. */
    public SoundEvent getSound(ItemStack added) {
        if (added.m_150930_(BakeriesItems.STRAW.get())) return BakeriesSounds.INSERT_STRAW.get();
        if (added.m_150930_(BakeriesItems.ICE_CUBE.get())) return BakeriesSounds.PUT_ON_ICE.get();
        return BakeriesSounds.CUP_ADD.get();
    }

    /** The finished drink takes the cup's place when it is a block; otherwise the cup goes and the drink drops. */
    public void spawnOrSetBlock(ItemStack drink, Level level, BlockPos pos) {
        if (drink.m_41720_() instanceof BlockItem item) {
            BlockState state = item.m_40614_().m_49966_();
            BlockState cup = level.m_8055_(pos);
            if (state.m_61138_(FACING) && cup.m_61138_(FACING)) state = state.m_61124_(FACING, cup.m_61143_(FACING));
            level.m_7731_(pos, state, 3);
        } else {
            level.m_7471_(pos, false);
            Block.m_49840_(level, pos, drink);
        }
    }
}
