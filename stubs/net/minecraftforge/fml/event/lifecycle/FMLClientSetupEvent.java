// Stand-in for Forge's FMLClientSetupEvent (net.minecraftforge.fml.event.lifecycle), written from this mod's calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
