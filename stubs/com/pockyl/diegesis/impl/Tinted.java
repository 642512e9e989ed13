// Stand-in part of Diegesis (com.pockyl.diegesis.impl): a vertex consumer multiplying colours by a tint, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.client.model.pipeline.VertexConsumerWrapper;

public final class Tinted extends VertexConsumerWrapper {
    private final int argb;

    private Tinted(VertexConsumer parent, int argb) {
        super(parent);
        this.argb = argb;
    }

    public static MultiBufferSource of(MultiBufferSource source, int argb) {
        return type -> new Tinted(source.m_6299_(type), argb);
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return super.m_6122_(red * (argb >> 16 & 255) / 255, green * (argb >> 8 & 255) / 255,
                blue * (argb & 255) / 255, alpha * (argb >>> 24) / 255);
    }
}
