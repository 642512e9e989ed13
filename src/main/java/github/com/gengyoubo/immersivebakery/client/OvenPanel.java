package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * GUI Oven panels that float near Oven that show the temperature.
 * This class draws with a world {@link PoseStack}.
 */
final class OvenPanel {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "bakeries", "textures/gui/oven_gui.png"
    );
    /**
     * UVs are whole pixels divided by this, so the texture sheet must be 256 by 256.
     */
    private static final float TEXTURE_SIZE = 256f;
    private static final float GAUGE_SCALE = 0.2f;
    private static final int FILL_HEIGHT = 38;

    private OvenPanel() {
    }

    /**
     * Draw temperature panel of Oven.
     * temperature is clamped to 0 ~ 500 °C.
     *
     * @param poseStack     PoseStack
     * @param eventBufferIn MultiBufferSource
     * @param level         Current temperature
     */
    static void drawTemperature(PoseStack poseStack, MultiBufferSource eventBufferIn, int level) {
        int temperature = Mth.m_14045_(level, 0, 500);
        VertexConsumer buffer = eventBufferIn.m_6299_(RenderType.m_110458_(TEXTURE));
        // The frame is 2.4 by 9.6 units centred on the origin and samples 12 by 48 texture pixels,
        // so one pixel is 0.2 units, matching GAUGE_SCALE.
        blit(poseStack.m_85850_(), buffer, -1.2f, -4.8f, 0f, 2.4f, 9.6f, 123, 19, 12, 48);
        // Integer division truncates: 250 °C gives 250 * 38 / 500 = 19 rows, and anything below 14
        // °C gives 0, so no bar is drawn.
        int fill = temperature * FILL_HEIGHT / 500;
        if (fill > 0) {
            // The bar's bottom always lands at 18 * 0.2 = 3.6, so it grows from a fixed base. Its
            // -0.08 depth sets it apart from the frame at depth 0.
            blit(poseStack.m_85850_(), buffer, -0.2f, (18 - fill) * GAUGE_SCALE, -0.08f,
                    GAUGE_SCALE * 2f, fill * GAUGE_SCALE, 20, 166, 2, fill);
        }

        // The label's offset must be popped here, or it would leak into whatever the caller draws
        // next.
        poseStack.m_85836_();
        poseStack.m_252880_(0f, -5.9f, -0.08f);
        drawLabel(poseStack, eventBufferIn, temperature + " °C", 0.2f, 0xb02b2927);
        poseStack.m_85849_();
    }

    /**
     * Draw a centred label of the oven.
     * A background colour of 0 draws the text with a shadow and no background.
     * @param poseStack        PoseStack
     * @param bufferSource     MultiBufferSource
     * @param text             Text
     * @param scale            Scale
     * @param backgroundColour Background color
     */
    static void drawLabel(PoseStack poseStack, MultiBufferSource bufferSource,
                          String text, float scale, int backgroundColour) {
        Font fontRenderer = Minecraft.m_91087_().f_91062_;
        poseStack.m_85836_();
        boolean noTransparency = backgroundColour == 0;
        // Negative x and y match the mirrored vertex space used by blit. The z sign follows the
        // shadow flag.
        poseStack.m_85841_(-scale, -scale, noTransparency ? -scale : scale);
        // 9 is the font's line height
        fontRenderer.m_271703_(text, -fontRenderer.m_92895_(text) / 2f, -(9 - 1) / 2f, 0xfff2ede4,
                noTransparency, poseStack.m_85850_().m_252922_(), bufferSource,
                Font.DisplayMode.NORMAL, backgroundColour, 0xf000f0);
        poseStack.m_85849_();
    }

    private static void blit(PoseStack.Pose pose, VertexConsumer buffer, float x, float y,
                             float z, float width, float height, int u, int v,
                             int uWidth, int vHeight) {
        vertex(pose, buffer, x, y, z, u, v);
        vertex(pose, buffer, x, y + height, z, u, v + vHeight);
        vertex(pose, buffer, x + width, y + height, z, u + uWidth, v + vHeight);
        vertex(pose, buffer, x + width, y, z, u + uWidth, v);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z,
                               int u, int v) {
        // x and y are negated, so positive offsets in callers point left and up in the drawn
        // panel. The light is full bright, and the normal faces -z.
        buffer.m_252986_(pose.m_252922_(), -x, -y, z).m_6122_(255, 255, 255, 255)
                .m_7421_(u / TEXTURE_SIZE, v / TEXTURE_SIZE)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(0xf000f0).m_252939_(pose.m_252943_(), 0f, 0f, -1f)
                .m_5752_();
    }
}
