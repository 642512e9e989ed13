// Stand-in for Minecraft's BlockAndTintGetter (net.minecraft.world.level), written from this mod's calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
