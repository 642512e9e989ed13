// Stand-in for Minecraft's EntityModelSet (net.minecraft.client.model.geom); no entity layers are loaded.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
