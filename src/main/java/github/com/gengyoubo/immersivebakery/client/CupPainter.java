/*
 * Works out how high a cup's poured liquids stand and draws them as stacked coloured boxes. It
 * then draws the cup's unpoured items floating on or resting in it. level turns the count of
 * poured stacks into a height capped by full, and the caller passes a level into draw. draw gives
 * each poured liquid an equal slice of that level and lifts only the top slice by sway. A drink
 * with a known look is drawn over the boxes by DrinkLook; any other present drink tints the
 * liquids toward its batter colour by mix.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import github.com.gengyoubo.immersivebakery.cup.CupContents;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Paints a cup's contents: the poured liquids as stacked boxes, a known drink's
 * look over them, and the unpoured ingredients floating on the surface.
 */
final class CupPainter {
    /**
     * A plain white texture, so the vertex colours alone decide what the boxes look like.
     */
    private static final ResourceLocation WHITE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");

    /** Half width of the liquid box. */
    private static final float HALF_WIDTH = 1.88f;
    /** Height of the cup's inner bottom. */
    private static final float FLOOR = 1.15f;
    /** The rendered level floats just above the true surface. */
    private static final float OVER = 0.08f;
    /** Height each poured liquid adds. */
    private static final float PER_LIQUID = 2.3f;
    /** The highest the contents may reach. */
    private static final float FULL = 8.2f;

    /** Scale of flat items. */
    private static final float SOLID = 2.1f;
    /**
     * Radius of the ring on which several unpoured items are spread around the cup's centre.
     */
    private static final float SPREAD = 0.75f;
    /**
     * Extra lift that keeps floating items just above the liquid surface.
     */
    private static final float OUT = 0.1f;
    private static final float LYING = 0.9f;
    /**
     * Extra height for the third and later items when more than two rest in an empty cup, so they
     * heap up.
     */
    private static final float HEAP = 1.4f;

    private CupPainter() {
    }

    /** The highest level the liquids can reach above the floor. */
    static float full() {
        // 8.2 - 1.15 = 7.05 units of room between the floor and the rim limit.
        return FULL - FLOOR;
    }

    /** The level the poured liquids alone stand at. */
    static float level(List<ItemStack> contents) {
        long liquids = contents.stream().filter(CupContents::isPoured).count();
        // Each poured stack adds 2.3: three give 6.9, while four would give 9.2 and are capped at
        // 7.05.
        return Math.min(full(), liquids * PER_LIQUID);
    }

    /**
     * level is the height above the floor, mix runs from the pure liquid colour toward the drink,
     * sway raises the top surface, and time drives the bobbing of floating items.
     */
    static void draw(PoseStack pose, MultiBufferSource buffers, int light, List<ItemStack> contents,
                     float level, ItemStack drink, float mix, float sway, float time) {
        List<ItemStack> liquids = contents.stream().filter(CupContents::isPoured).toList();
        float surface = FLOOR + level;

        // With no liquids, or a level of 0.05 or less, no boxes are drawn and only the items
        // follow.
        if (!liquids.isEmpty() && level > 0.05f) {
            VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(WHITE));
            float bottom = FLOOR;
            boolean model = DrinkLook.isKnown(drink);
            // The batter colour is needed only when the drink stack is present and has no known
            // look; otherwise base stays unused.
            int base = !model && !drink.m_41619_() ? FoodColors.batter(drink, ItemStack.f_41583_) : 0;
            for (int i = 0; i < liquids.size(); ++i) {
                // Slices are equal: two liquids at level 4.6 get tops at 1.15 + 2.3 = 3.45 and
                // 1.15 + 4.6 = 5.75.
                float top = FLOOR + level * (i + 1) / liquids.size();
                int color = FoodColors.liquid(liquids.get(i));
                if (!model && !drink.m_41619_()) {
                    // With mix 0 the liquid keeps its own colour; with mix 1 it becomes the
                    // drink's batter colour.
                    color = FastColor.ARGB32.m_269105_(mix, color, base);
                }
                // Only the topmost box takes the sway, and it is capped at FULL so a sloshing
                // surface never rises past the rim limit.
                box(pose.m_85850_(), vc, light, color, bottom, i == liquids.size() - 1 ? Math.min(FULL, top + sway) : top);
                bottom = top;
            }
            if (model && mix > 0) {
                pose.m_85836_();
                pose.m_252880_(0, FLOOR, 0);
                // The look is placed on the floor, and its height is the swayed level capped at
                // full(), plus OVER, so it sits just above the boxes beneath.
                DrinkLook.draw(drink, pose, buffers, light, 3.84f, Math.min(full(), level + sway) + OVER, mix);
                pose.m_85849_();
            }
        }

        ItemRenderer items = Minecraft.m_91087_().m_91291_();
        int solids = 0;
        // The number of unpoured items, used to space them evenly around the circle.
        int seen = contents.size() - liquids.size();
        for (ItemStack item : contents) {
            if (CupContents.isPoured(item)) {
                continue;
            }
            // With three items the angles are 0.6, about 2.69 and about 4.79 radians.
            float angle = 6.2831855f * solids / Math.max(1, seen) + 0.6f;
            float spread = seen == 1 ? 0 : SPREAD;
            // In an empty cup items rest at 2.05, with HEAP added from the third item on. Over
            // liquid they ride at surface - 1.05 + OUT, never below 2.05: a surface of 5.75 gives
            // 4.8.
            float rise = liquids.isEmpty()
                    ? 2.05f + (seen > 2 && solids > 1 ? HEAP : 0)
                    : Math.max(2.05f, surface - 1.05f + OUT);
            // Each item's phase is offset by 2.1 per index, so the items bob out of step with each
            // other.
            float bob = sway * Mth.m_14031_(time * 9 + solids * 2.1f);
            // Items whose model fails this check count as flat; they are tipped 60 degrees and
            // drawn at half the size of the others.
            boolean flat = !items.m_174264_(item, null, null, 0).m_7539_();

            pose.m_85836_();
            pose.m_252880_(spread * Mth.m_14089_(angle), Math.min(FULL, rise + sway * 0.6f + bob * 0.4f), spread * Mth.m_14031_(angle));
            pose.m_252781_(Axis.f_252436_.m_252977_(30 * solids + 12 + bob * 30));
            pose.m_252781_(Axis.f_252529_.m_252977_((flat ? 60 : 14) + bob * 40));
            float scale = flat ? SOLID : SOLID * 2;
            pose.m_85841_(scale, scale, scale);
            items.m_269128_(item, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                    pose, buffers, Minecraft.m_91087_().f_91073_, 0);
            pose.m_85849_();
            ++solids;
        }
    }

    private static void box(PoseStack.Pose m, VertexConsumer vc, int light, int color, float y1, float y2) {
        float w = HALF_WIDTH;
        // Side faces are darkened by blending 10 percent toward black, and front and back faces by
        // 16 percent, so the box reads as solid.
        int depth = FastColor.ARGB32.m_269105_(0.1f, color, 0);
        int front = FastColor.ARGB32.m_269105_(0.16f, color, 0);
        // A top face and four sides are drawn; the bottom is never drawn.
        quad(m, vc, color, light, -w, y2, -w, -w, y2, w, w, y2, w, w, y2, -w);
        quad(m, vc, front, light, -w, y1, -w, -w, y2, -w, w, y2, -w, w, y1, -w);
        quad(m, vc, front, light, w, y1, w, w, y2, w, -w, y2, w, -w, y1, w);
        quad(m, vc, depth, light, -w, y1, w, -w, y2, w, -w, y2, -w, -w, y1, -w);
        quad(m, vc, depth, light, w, y1, -w, w, y2, -w, w, y2, w, w, y1, w);
    }

    /** Every face gets an upward normal. */
    private static void quad(PoseStack.Pose m, VertexConsumer vc, int color, int light, float... p) {
        // Each vertex reads its x, y, z from the next triple in p. The texture corners run 0,0
        // then 0,1, 1,1 and 1,0, and alpha is always 255.
        for (int i = 0; i < 4; ++i) {
            vc.m_252986_(m.m_252922_(), p[i * 3], p[i * 3 + 1], p[i * 3 + 2])
                    .m_6122_(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, 255)
                    .m_7421_(i >= 2 ? 1 : 0, i == 1 || i == 2 ? 1 : 0).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(light).m_252939_(m.m_252943_(), 0, 1, 0).m_5752_();
        }
    }
}
