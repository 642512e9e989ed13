/*
 * Draws a piece of dough as three stacked layers, each a disc built from rows of boxes. A flatness
 * from 0 to 1 blends the radius, height and layer widths from a tall lump to a flat sheet. radius
 * and height give the blended sizes, draw stacks the layers, and disc breaks each layer into rows
 * whose half widths snap to a step, giving a blocky round outline.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Paints a piece of dough as stacked layers of stepped discs, going from a tall
 * lump to a flat sheet as its flatness grows.
 */
final class DoughPainter {
    /**
     * Plain white texture, so only the vertex colours show.
     */
    private static final ResourceLocation WHITE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");

    /**
     * Flatness 0 gives the lump sizes and flatness 1 the sheet sizes; at 0.5 the radius is 3.45
     * and the height 1.55.
     */
    private static final float LUMP_RADIUS = 2.5f;
    private static final float SHEET_RADIUS = 4.4f;
    private static final float LUMP_HEIGHT = 2.6f;
    private static final float SHEET_HEIGHT = 0.5f;

    /** Per layer, bottom up: top as a fraction of the height, width as lump and as sheet, and shade. */
    private static final float[] TOPS = {0.45f, 0.8f, 1f};
    /**
     * These arrays run parallel to TOPS and must have the same length, three.
     */
    private static final float[] LUMP_WIDTHS = {1f, 0.88f, 0.6f};
    private static final float[] SHEET_WIDTHS = {1f, 0.97f, 0.9f};
    private static final float[] SHADES = {0.97f, 1.03f, 1.1f};

    /**
     * Row thickness and half-width snap for large discs; FINE_STEP is used for small ones.
     */
    private static final float STEP = 0.5f;
    private static final float FINE_STEP = 0.25f;

    private DoughPainter() {
    }

    static float radius(float flatness) {
        return Mth.m_14179_(flatness, LUMP_RADIUS, SHEET_RADIUS);
    }

    static float height(float flatness) {
        return Mth.m_14179_(flatness, LUMP_HEIGHT, SHEET_HEIGHT);
    }

    /**
     * @param scale extra factor on the radius
     */
    static void draw(PoseStack pose, MultiBufferSource buffers, int light, int color, float flatness, float scale) {
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(WHITE));
        float bottom = 0;
        for (int i = 0; i < TOPS.length; ++i) {
            // For a lump of height 2.6, the layer tops are 1.17, 2.08 and 2.6, each layer starting
            // where the one below ended.
            float top = height(flatness) * TOPS[i];
            // For a lump at scale 1, the radii are 2.5, 2.2 and 1.5.
            float radius = radius(flatness) * scale * Mth.m_14179_(flatness, LUMP_WIDTHS[i], SHEET_WIDTHS[i]);
            disc(pose.m_85850_(), vc, shaded(color, SHADES[i]), light, radius, bottom, top);
            bottom = top;
        }
    }

    /**
     * A disc built from rows of boxes, each row's half width snapped to whole steps;
     * small discs use the finer step.
     */
    private static void disc(PoseStack.Pose m, VertexConsumer vc, int color, int light, float radius, float bottom, float top) {
        // The threshold is 2.5 * 0.6 + 0.5 = 2.0, so a lump's narrow top layer of radius 1.5 uses
        // the finer step.
        float step = radius < LUMP_RADIUS * LUMP_WIDTHS[LUMP_WIDTHS.length - 1] + STEP ? FINE_STEP : STEP;
        // At radius 2.5 and step 0.5 this gives 10 rows of thickness 0.5; never fewer than 2 rows.
        int rings = Math.max(2, Math.round(radius * 2 / step));
        float thick = radius * 2 / rings;

        int side = shaded(color, 0.84f);
        int tip = shaded(color, 0.76f);
        for (int i = 0; i < rings; ++i) {
            float z1 = -radius + thick * i;
            float z2 = z1 + thick;
            float mid = z1 + thick / 2;
            // Half width is the circle's width at the row's middle, snapped to the step and at
            // least half a step. For the first row at radius 2.5, mid is -2.25, the root is about
            // 1.09, and the result snaps to 1.0.
            float half = Math.max(step / 2, Math.round(Mth.m_14116_(Math.max(0, radius * radius - mid * mid)) / step) * step);

            // The top face, then two end faces and two side faces, each darker; no bottom face.
            quad(m, vc, color, light, -half, top, z1, -half, top, z2, half, top, z2, half, top, z1);
            quad(m, vc, tip, light, -half, bottom, z1, -half, top, z1, half, top, z1, half, bottom, z1);
            quad(m, vc, tip, light, half, bottom, z2, half, top, z2, -half, top, z2, -half, bottom, z2);
            quad(m, vc, side, light, -half, bottom, z2, -half, top, z2, -half, top, z1, -half, bottom, z1);
            quad(m, vc, side, light, half, bottom, z1, half, top, z1, half, top, z2, half, bottom, z2);
        }
    }

    private static int shaded(int color, float shade) {
        // Each channel is scaled and clamped to 0..255. The result carries no alpha, and quad
        // always writes 255.
        int red = Mth.m_14045_(Math.round(((color >> 16) & 0xFF) * shade), 0, 255);
        int green = Mth.m_14045_(Math.round(((color >> 8) & 0xFF) * shade), 0, 255);
        int blue = Mth.m_14045_(Math.round((color & 0xFF) * shade), 0, 255);
        return (red << 16) | (green << 8) | blue;
    }

    private static void quad(PoseStack.Pose m, VertexConsumer vc, int color, int light, float... p) {
        for (int i = 0; i < 4; ++i) {
            vc.m_252986_(m.m_252922_(), p[i * 3], p[i * 3 + 1], p[i * 3 + 2])
                    .m_6122_(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, 255)
                    .m_7421_(i >= 2 ? 1 : 0, i == 1 || i == 2 ? 1 : 0).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(light).m_252939_(m.m_252943_(), 0, 1, 0).m_5752_();
        }
    }
}
