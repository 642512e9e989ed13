/*
 * Wraps a MultiBufferSource so that each buffer it hands out bakes directional shading into vertex
 * colors. of() captures the inverse of the icon's facing, one of two fixed light pairs and a
 * view-space light direction. Each IconLight then turns every vertex normal back into icon space
 * and scales r, g and b by how much that normal faces the lights. It forwards the vertex with its
 * normal replaced by the captured direction, and passes other calls straight to the real buffer.
 */
package github.com.gengyoubo.immersivebakery.client.recipebook;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

final class IconLight implements VertexConsumer {
    private static final Vector3f LIGHT_0 = new Vector3f(0.2F, 1.0F, -0.7F).normalize();
    private static final Vector3f LIGHT_1 = new Vector3f(-0.2F, 1.0F, 0.7F).normalize();
    /**
     * Each pair is LIGHT_0 and LIGHT_1 turned by a fixed matrix, and the flat pair mirrors y
     * first.
     */
    private static final Vector3f[] BLOCK_LIGHTS = lights(
            new Matrix4f().rotationYXZ(1.0821041F, 3.2375858F, 0.0F).rotateYXZ(-0.3926991F, 2.3561945F, 0.0F)
    );
    private static final Vector3f[] FLAT_LIGHTS = lights(
            new Matrix4f().scaling(1.0F, -1.0F, 1.0F).rotateY(-0.3926991F).rotateX(2.3561945F)
    );
    private static final float POWER = 0.6F;
    private static final float AMBIENT = 0.4F;
    private final VertexConsumer delegate;
    private final Matrix3f toIcon;
    private final Vector3f[] lights;
    private final Vector3f lit;
    /**
     * Scratch vector reused by shade, so one instance must not take vertices from two threads at
     * once.
     */
    private final Vector3f face = new Vector3f();

    private IconLight(VertexConsumer delegate, Matrix3f toIcon, Vector3f[] lights, Vector3f lit) {
        this.delegate = delegate;
        this.toIcon = toIcon;
        this.lights = lights;
        this.lit = lit;
    }

    /**
     * lit is computed here from the current inverse view rotation, so it reflects the view when
     * of() is called, not when vertices arrive.
     */
    static MultiBufferSource of(MultiBufferSource real, Matrix3f facing, boolean blockItem) {
        Matrix3f toIcon = new Matrix3f(facing).invert();
        Vector3f[] lights = blockItem ? BLOCK_LIGHTS : FLAT_LIGHTS;
        Vector3f lit = RenderSystem.getInverseViewRotationMatrix().transformTranspose(new Vector3f(LIGHT_0));
        return type -> new IconLight(real.m_6299_(type), toIcon, lights, lit);
    }

    private static Vector3f[] lights(Matrix4f turn) {
        return new Vector3f[]{turn.transformDirection(new Vector3f(LIGHT_0)), turn.transformDirection(new Vector3f(LIGHT_1))};
    }

    /**
     * A normal lined up with one light and at right angles to the other gives 0.6 * 1 + 0.4 = 1.0,
     * and one facing away from both gets the 0.4 ambient floor. A near-zero normal cannot be
     * normalised, so it is left at full brightness.
     */
    private float shade(float normalX, float normalY, float normalZ) {
        this.toIcon.transform(this.face.set(normalX, normalY, normalZ));
        float n = this.face.length();
        if (n < 1.0E-6F) {
            return 1.0F;
        } else {
            this.face.div(n);
            float facing = Math.max(0.0F, this.face.dot(this.lights[0])) + Math.max(0.0F, this.face.dot(this.lights[1]));
            return Math.min(1.0F, POWER * facing + AMBIENT);
        }
    }

    /**
     * Alpha is left unchanged, and every vertex leaves with the same normal, so only the color
     * carries the difference between faces.
     */
    @Override
    public void m_5954_(
            float x,
            float y,
            float z,
            float r,
            float g,
            float b,
            float a,
            float u,
            float v,
            int overlay,
            int uv2,
            float normalX,
            float normalY,
            float normalZ
    ) {
        float brightness = this.shade(normalX, normalY, normalZ);
        this.delegate.m_5954_(
                x, y, z, r * brightness, g * brightness, b * brightness, a, u, v, overlay, uv2, this.lit.x(), this.lit.y(), this.lit.z()
        );
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.delegate.m_5483_(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.delegate.m_6122_(r, g, b, a);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.delegate.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        this.delegate.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        this.delegate.m_7120_(u, v);
        return this;
    }

    /**
     * The incoming normal is dropped for lit on this path as well.
     */
    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        this.delegate.m_5601_(this.lit.x(), this.lit.y(), this.lit.z());
        return this;
    }

    @Override
    public void m_5752_() {
        this.delegate.m_5752_();
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        this.delegate.m_7404_(red, green, blue, alpha);
    }

    @Override
    public void m_141991_() {
        this.delegate.m_141991_();
    }
}
