/*
 * Draws a stone kiln's contents: the toppings of a pizza block item, then the recipe result for
 * the raw item in slot 0, drawn through Faded buffers with the browned fraction. Both drawings use
 * the same placement: centered, raised by 10.1/16 plus a quarter of the kiln size, turned by the
 * facing and by progress, and scaled by 0.5 plus size. The result comes from the first kiln
 * recipe, then the first recipe of the second type, whose first ingredient matches the raw item.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;
import com.renyigesai.bakeries.recipe.StoneKilnRecipe;

import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Draws what a stone kiln is baking: the toppings of a pizza, and the recipe's result fading in
 * over the raw item as the cooking progresses.
 */
public final class KilnBaking {
    private static final float CLOSER = 0.999f;

    private KilnBaking() {
    }

    /**
     * Toppings are drawn before anything else, so they appear even when no result is drawn. The
     * result is skipped when the level is null, nothing has browned yet, or no recipe matches.
     */
    public static void draw(StoneKilnBlockEntity kiln, float partialTick, PoseStack pose,
                            MultiBufferSource buffers, int overlay) {
        Level level = kiln.m_58904_();
        drawToppings(kiln, partialTick, pose, buffers, overlay);
        float browned = browned(kiln);
        ItemStack result = level == null || browned <= 0.0f ? ItemStack.f_41583_ : result(level, kiln.getItem(0));
        if (result.m_41619_()) {
            return;
        }
        MultiBufferSource faded = Faded.of(buffers, browned);
        Minecraft minecraft = Minecraft.m_91087_();
        float size = 0.5f + kiln.getSize();
        pose.m_85836_();
        // Slightly closer than the raw item so the result draws over it.
        pose.m_85850_().m_252922_().scaleLocal(CLOSER);
        pose.m_85837_(0.5d, 10.1d / 16.0d + kiln.getSize() / 4.0f, 0.5d);
        float facing = kiln.m_58900_().m_61143_(BlockStateProperties.f_61374_).m_122424_().m_122435_();
        // As getProgress goes from 0 to 1, the item turns a half revolution from facing + 180 to
        // facing.
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing - 180.0f + 180.0f * kiln.getProgress(partialTick)));
        pose.m_85841_(size, size, size);
        // Block items are drawn with the model of their block's default state, not their item
        // model.
        if (result.m_41720_() instanceof BlockItem item) {
            minecraft.m_91291_().m_115143_(result, ItemDisplayContext.FIXED, false, pose, faded, 0xf000f0,
                    overlay, minecraft.m_91289_().m_110910_(item.m_40614_().m_49966_()));
        } else {
            minecraft.m_91291_().m_269128_(result, ItemDisplayContext.FIXED, 0xf000f0, overlay, pose,
                    faded, level, 0);
        }
        pose.m_85849_();
    }

    /** Draws the toppings of a pizza block item in the kiln onto its block model. */
    private static void drawToppings(StoneKilnBlockEntity kiln, float partialTick, PoseStack pose,
                                     MultiBufferSource buffers, int overlay) {
        ItemStack pizza = kiln.getItem(0);
        // Only block items that have at least one topping are drawn.
        if (!(pizza.m_41720_() instanceof BlockItem item) || PizzaToppings.of(pizza).isEmpty()) {
            return;
        }
        float size = 0.5f + kiln.getSize();
        pose.m_85836_();
        pose.m_85837_(0.5d, 10.1d / 16.0d + kiln.getSize() / 4.0f, 0.5d);
        float facing = kiln.m_58900_().m_61143_(BlockStateProperties.f_61374_).m_122424_().m_122435_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing - 180.0f + 180.0f * kiln.getProgress(partialTick)));
        pose.m_85841_(size, size, size);
        PizzaToppings.drawOnModel(pizza,
                Minecraft.m_91087_().m_91289_().m_110910_(item.m_40614_().m_49966_()),
                ItemDisplayContext.FIXED, pose, buffers, 0xf000f0, overlay);
        pose.m_85849_();
    }

    /**
     * Cooking and stage times are summed against the maximum and clamped: 60 + 40 of 200 gives
     * 0.5. A maximum of zero or less gives 0, so no result is drawn.
     */
    private static float browned(StoneKilnBlockEntity kiln) {
        int all = kiln.getMaxCookingTime();
        return all <= 0 ? 0.0f
                : Mth.m_14036_((kiln.getCookingTime() + kiln.getStageCookingTime()) / (float) all, 0.0f, 1.0f);
    }

    /**
     * Only each recipe's first ingredient is tested, and recipes of the kiln type are checked
     * before the other type. With no match the result is empty.
     */
    private static ItemStack result(Level level, ItemStack raw) {
        RecipeManager recipes = level.m_7465_();
        return Stream.concat(recipes.m_44013_(StoneKilnRecipe.Type.INSTANCE).stream(),
                        recipes.m_44013_(RecipeType.f_44110_).stream())
                .filter(recipe -> recipe.m_7527_().get(0).test(raw))
                .findFirst()
                .map(recipe -> recipe.m_8043_(level.m_9598_()))
                .orElse(ItemStack.f_41583_);
    }
}
