// Stand-in for Minecraft's CubeDeformation (net.minecraft.client.model.geom.builders), written from this mod's calls.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float growX, growY, growZ;

    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
