// Stand-in for Minecraft's ItemLike (net.minecraft.world.level), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
