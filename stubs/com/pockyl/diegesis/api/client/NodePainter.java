// Stand-in for Diegesis' NodePainter (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;

@FunctionalInterface
public interface NodePainter {
    void paint(PoseStack pose, MultiBufferSource buffers, int packedLight);

    default boolean smooth() {
        return false;
    }
}
