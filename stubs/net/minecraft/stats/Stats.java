// Stand-in for Minecraft's Stats (net.minecraft.stats), written from this mod's calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /**
     * Minecraft also registers this id as a custom stat; here it is only a bare id.
     */
    public static final ResourceLocation f_12977_ = new ResourceLocation("minecraft", "interact_with_crafting_table");
}
