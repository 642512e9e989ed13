// Stand-in for Forge's ForgeRegistry (net.minecraftforge.registries), written from this mod's calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** A Forge view over one vanilla registry: both see the same entries. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> vanilla;

    ForgeRegistry(Registry<V> vanilla) {
        this.vanilla = vanilla;
    }

    public Registry<V> getVanillaRegistry() {
        return vanilla;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        Registry.m_122965_(vanilla, key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return vanilla.m_6566_().contains(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return vanilla.m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla.m_7981_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return vanilla.m_6566_();
    }

    @Override
    public Collection<V> getValues() {
        return vanilla.m_6566_().stream().map(vanilla::m_7745_).toList();
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
