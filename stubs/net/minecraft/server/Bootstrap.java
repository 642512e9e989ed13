// Stand-in for Minecraft's Bootstrap (net.minecraft.server): puts the vanilla registry entries in place before mods load.
package net.minecraft.server;

import java.util.Objects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    public static void m_135870_() {
        // Only forces these classes to initialise, whereas Minecraft's Bootstrap also freezes the
        // registries and redirects standard output.
        Objects.requireNonNull(Blocks.f_50016_);
        Objects.requireNonNull(Items.f_42620_);
        Objects.requireNonNull(SoundEvents.f_12013_);
        Objects.requireNonNull(RecipeSerializer.f_44094_);
        Objects.requireNonNull(RecipeType.f_44111_);
        Objects.requireNonNull(ParticleTypes.f_175828_);
    }
}
