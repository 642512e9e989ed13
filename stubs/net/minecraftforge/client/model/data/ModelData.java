// Stand-in for Forge's ModelData (net.minecraftforge.client.model.data), written from this mod's calls.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
