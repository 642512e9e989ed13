// Stand-in for Minecraft's AbstractCandleBlock (net.minecraft.world.level.block), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Has no lit state, particle offsets or extinguishing, unlike Minecraft's class.
 */
public abstract class AbstractCandleBlock extends Block {
    protected AbstractCandleBlock(BlockBehaviour.Properties properties) { super(properties); }
}
