package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Painters for what the model cannot show: a batter surface that moves, and a
 * stream that follows the pouring vessel - both drawn in the node's own frame.
 */
final class BatterPainter {

    private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath(
        "minecraft", "textures/misc/white.png");

    /** The surface is drawn as a {@code CELLS x CELLS} grid of separately shaded quads. */
    private static final int CELLS = 8;

    /** How much a cell's shade may differ from the base color. */
    private static final float CONTRAST = 0.10F;

    /** Half the width of the stream. */
    private static final float STREAM_HALF_WIDTH = 0.28F;

    private BatterPainter() {
    }

    /**
     * The surface: a flat square of half size {@code half}, shaded per cell. The
     * shading blends from noise toward a spiral as {@code mixed} grows, and the
     * spiral turns with {@code time}.
     */
    static void drawSurface(PoseStack pose, MultiBufferSource sources, int light,
        float half, int argb, float time, float mixed) {
        VertexConsumer out = sources.m_6299_(RenderType.m_110458_(WHITE));

        // For example, half 0.5 gives cells 0.125 wide.
        float cell = 2F * half / CELLS;
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                float x0 = -half + column * cell;
                float z0 = -half + row * cell;
                float x1 = x0 + cell;
                float cx = x0 + cell / 2F;
                // In the noise below, row 1, column 2 gives (7 + 26 + 10) % 8 = 3, and 3 / 7 - 0.5
                // is about -0.07. Noise lies in -0.5 to 0.5 and is doubled to match the spiral's
                // -1 to 1.
                float cz = z0 + cell / 2F;

                // The spiral: depends on the cell's angle and radius, turned by time.
                float height = Mth.m_14031_(2F * (float) Mth.m_14136_(cz, cx)
                    + 2.4F * Mth.m_14116_(cx * cx + cz * cz) - time * 2F);

                // Texture breaks it up: a deterministic noise over the cells.
                float noise = (float) (row * 7 + column * 13 + row * column * 5) % CELLS / (CELLS - 1) - 0.5F;

                // From noise toward the spiral as it mixes, snapped to half steps.
                float level = Mth.m_14179_(0.35F + 0.65F * mixed, 2F * noise, height);
                // With level between -1 and 1, rounding 2 x level and halving gives half steps, so
                // the shade is 0.90, 0.95, 1.00, 1.05 or 1.10. For example, level 0.3 gives 1.05.
                float shade = 1F + CONTRAST * Math.round(2F * level) / 2F;

                quad(pose.m_85850_(), out, shaded(argb, shade), light,
                    x0, 0F, z0, x0, 0F, z0 + cell, x1, 0F, z0 + cell, x1, 0F, z0);
            }
        }
    }

    /**
     * Three sides of the falling stream from {@code topY} down to {@code bottomY},
     * its sides darker than its front.
     */
    static void drawStream(PoseStack pose, MultiBufferSource sources, int light,
        float topY, float bottomY, int argb) {
        VertexConsumer out = sources.m_6299_(RenderType.m_110458_(WHITE));
        float w = STREAM_HALF_WIDTH;

        // The front faces -z, and the sides at +x and -x are 10% darker. The back is never drawn.
        quad(pose.m_85850_(), out, argb, light,
            w, topY, -w, w, bottomY, -w, -w, bottomY, -w, -w, topY, -w);
        quad(pose.m_85850_(), out, shaded(argb, 0.9F), light,
            w, topY, w, w, bottomY, w, w, bottomY, -w, w, topY, -w);
        quad(pose.m_85850_(), out, shaded(argb, 0.9F), light,
            -w, topY, -w, -w, bottomY, -w, -w, bottomY, w, -w, topY, w);
    }

    /**
     * Alpha is dropped, since quad writes 255 for every vertex. Factors above 1 are held at 255
     * per channel.
     */
    private static int shaded(int argb, float factor) {
        int r = Mth.m_14045_(Math.round(((argb >> 16) & 0xFF) * factor), 0, 255);
        int g = Mth.m_14045_(Math.round(((argb >> 8) & 0xFF) * factor), 0, 255);
        int b = Mth.m_14045_(Math.round((argb & 0xFF) * factor), 0, 255);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * One flat quad with an upward normal, given as four corners of three
     * coordinates each.
     */
    private static void quad(PoseStack.Pose at, VertexConsumer out, int argb, int light,
        float... cornerWise) {
        // cornerWise must hold at least 12 values. Corners 0 to 3 get UVs (0,0), (0,1), (1,1),
        // (1,0). The upward normal is used even for the stream's vertical faces.
        for (int corner = 0; corner < 4; corner++) {
            out.m_252986_(at.m_252922_(), cornerWise[corner * 3], cornerWise[corner * 3 + 1], cornerWise[corner * 3 + 2])
                .m_6122_((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, 255)
                .m_7421_(corner >= 2 ? 1F : 0F, corner == 1 || corner == 2 ? 1F : 0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(at.m_252943_(), 0F, 1F, 0F)
                .m_5752_();
        }
    }
}
