/*
 * Wraps a vertex consumer so that geometry drawn through it comes out partly transparent, and can
 * optionally be given one fixed vector for every vertex. The two factories build a
 * MultiBufferSource that ignores the render type asked for and always draws into
 * buffers.m_6299_(Sheets.m_110792_()), making a new wrapper on each request. Opacity is scaled by
 * the stored alpha. When a vector is stored, it replaces whatever three floats reach m_5601_.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraftforge.client.model.pipeline.VertexConsumerWrapper;

import org.joml.Vector3f;

@SuppressWarnings("deprecation")
final class Faded extends VertexConsumerWrapper {
    private final float alpha;
    @Nullable
    private final Vector3f normal;

    /**
     * Private so that instances come only from the two factories; a null normal means m_5601_
     * passes its values through unchanged.
     */
    private Faded(VertexConsumer drawn, float alpha, @Nullable Vector3f normal) {
        super(drawn);
        this.alpha = alpha;
        this.normal = normal;
    }

    static MultiBufferSource of(MultiBufferSource buffers, float alpha) {
        return type -> new Faded(buffers.m_6299_(Sheets.m_110792_()),
                alpha, null);
    }

    static MultiBufferSource shaded(MultiBufferSource buffers, float alpha,
                                           Vector3f up) {
        return type -> new Faded(buffers.m_6299_(Sheets.m_110792_()),
                alpha, up);
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return normal == null ? super.m_5601_(x, y, z)
                : super.m_5601_(normal.x, normal.y, normal.z);
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int opacity) {
        // Rounds rather than truncates, e.g. opacity 255 with alpha 0.3 gives 76.5, which becomes
        // 77.
        return super.m_6122_(red, green, blue, Math.round(opacity * alpha));
    }
}
