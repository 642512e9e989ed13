// Stand-in for Minecraft's GuiGraphics (net.minecraft.client.gui): records what a screen draws.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    /** Stand-in: one line per thing drawn, in order. */
    public final List<String> drawn = new ArrayList<>();
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * This and the gradient below record the corners as given and ignore the pose stack, which
     * Minecraft applies to every fill.
     */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
        drawn.add(String.format("fill %d,%d..%d,%d #%08X", x0, y0, x1, y1, color));
    }

    public void m_280024_(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
        drawn.add(String.format("gradient %d,%d..%d,%d #%08X..#%08X", x0, y0, x1, y1, colorFrom, colorTo));
    }

    private void text(Font font, String text, int x, int y, int color) {
        font.m_271703_(text, x, y, color, true, pose.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 15728880);
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        drawn.add("text \"" + text + "\" at " + Math.round(at.x) + "," + Math.round(at.y));
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        pose.m_252880_(x + 8, y + 8, 150);
        pose.m_252931_(new Matrix4f().scaling(1F, -1F, 1F));
        pose.m_85841_(16F, 16F, 16F);
        minecraft.m_91291_().m_115143_(stack, ItemDisplayContext.GUI, false, pose, bufferSource, 15728880,
                OverlayTexture.f_118083_, minecraft.m_91291_().m_174264_(stack, minecraft.f_91073_, minecraft.f_91074_, 0));
        pose.m_85849_();
        drawn.add("item " + stack.m_41613_() + " " + stack.m_41786_().getString() + " at " + x + "," + y);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; Minecraft also draws the durability bar and the cooldown
        // overlay.
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        text(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        // Only records the text; Minecraft draws a tooltip box near the given point.
        drawn.add("tooltip \"" + text.getString() + "\" at " + x + "," + y);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Shows only the stack's name, where Minecraft lists the item's full tooltip lines.
        m_280557_(font, stack.m_41786_(), x, y);
    }
}
