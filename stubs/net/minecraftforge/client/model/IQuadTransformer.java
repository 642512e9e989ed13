// Stand-in for Forge's IQuadTransformer (net.minecraftforge.client.model), written from this mod's calls.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

/** Offsets (in ints) into one vertex of BakedQuad vertex data, and the vertex stride. */
public interface IQuadTransformer {
    int STRIDE = 8;
    int POSITION = 0;
    int COLOR = 3;
    int UV0 = 4;
    int UV1 = 5;
    int UV2 = 6;
    int NORMAL = 7;

    void processInPlace(BakedQuad quad);
}
