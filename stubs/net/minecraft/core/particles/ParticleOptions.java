// Stand-in for Minecraft's ParticleOptions (net.minecraft.core.particles), written from this mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
