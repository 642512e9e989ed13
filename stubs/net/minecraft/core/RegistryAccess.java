// Stand-in for Minecraft's RegistryAccess (net.minecraft.core), written from this mod's calls.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess f_243945_ = new RegistryAccess() {
    };
}
