// Stand-in for Minecraft's BuiltInRegistries (net.minecraft.core.registries), written from this mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * These registries start empty and hold only what is registered into them, whereas Minecraft fills
 * them with the vanilla entries at bootstrap and then freezes them.
 */
public class BuiltInRegistries {
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedMappedRegistry<>("minecraft:air", Registries.f_256747_);
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedMappedRegistry<>("minecraft:air", Registries.f_256913_);
    public static final Registry<BlockEntityType<?>> f_257049_ = new MappedRegistry<>(Registries.f_256922_);
    public static final Registry<MenuType<?>> f_256818_ = new MappedRegistry<>(Registries.f_256798_);
    public static final Registry<ParticleType<?>> f_257034_ = new MappedRegistry<>(Registries.f_256890_);
    public static final Registry<RecipeSerializer<?>> f_256769_ = new MappedRegistry<>(Registries.f_256764_);
    public static final Registry<RecipeType<?>> f_256990_ = new MappedRegistry<>(Registries.f_256954_);
    public static final Registry<SoundEvent> f_256894_ = new MappedRegistry<>(Registries.f_256840_);
}
