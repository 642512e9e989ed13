// Stand-in for Minecraft's BlockItem (net.minecraft.world.item), written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        // Filled at construction here; Minecraft fills this map during item registration.
        f_41373_.put(block, this);
    }

    public Block m_40614_() { return block; }

    @Override public String m_5524_() { return block.m_7705_(); }
}
