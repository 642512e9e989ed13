// Stand-in for Forge's IForgeBlockEntity (net.minecraftforge.common.extensions), written from this mod's calls.
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

/** BlockEntity implements this and holds the tag (saved under "ForgeData"). */
public interface IForgeBlockEntity {
    CompoundTag getPersistentData();
}
