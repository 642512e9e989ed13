package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.item.CustomPizzaItem;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

/**
 * Draws up to four pizza toppings at fixed spots on the pizza.
 */
public final class PizzaToppings {

    /** Spots of the four toppings, as x and z in block units. */
    private static final float[][] PLACES = {{0.50f, 0.65f}, {0.50f, 0.35f}, {0.65f, 0.50f}, {0.35f, 0.50f}};
    /**
     * Extra turn per spot, in degrees, so that the toppings do not all line up.
     */
    private static final float[] TURNS = {15, -20, 10, -10};
    private static final float SIZE = 0.2f;
    private static final float HEIGHT = 0.0625f;

    private PizzaToppings() {}

    public static List<ItemStack> of(ItemStack pizza) {
        // A pizza without tag data has no toppings.
        return pizza.m_41720_() instanceof CustomPizzaItem custom && pizza.m_41782_()
                ? custom.getInventoryList(pizza) : List.of();
    }

    /**
     * @param shown which topping spots are drawn, tested with the spot's x and z.
     */
    public static void draw(List<ItemStack> toppings, Direction facing, PoseStack pose, MultiBufferSource buffers,
                            int light, int overlay, BiPredicate<Float, Float> shown) {
        // Toppings turn with the way the pizza faces.
        float turn = -facing.m_122424_().m_122435_() - 180;
        ItemRenderer renderer = Minecraft.m_91087_().m_91291_();
        // Toppings beyond the four spots are not drawn.
        for (int i = 0; i < Math.min(toppings.size(), PLACES.length); i++) {
            ItemStack topping = toppings.get(i);
            if (topping.m_41619_() || !shown.test(PLACES[i][0], PLACES[i][1])) continue;
            pose.m_85836_();
            pose.m_252880_(PLACES[i][0], HEIGHT, PLACES[i][1]);
            pose.m_252781_(Axis.f_252436_.m_252977_(turn + TURNS[i]));
            // Lays the item flat on the pizza.
            pose.m_252781_(Axis.f_252529_.m_252977_(90));
            pose.m_85841_(SIZE, SIZE, SIZE);
            renderer.m_269128_(topping, ItemDisplayContext.FIXED, light, overlay, pose, buffers,
                    Minecraft.m_91087_().f_91073_, i);
            pose.m_85849_();
        }
    }

    /**
     * Draws the toppings of a pizza item over its item model.
     */
    public static void drawOnModel(ItemStack pizza, BakedModel model,
                                   ItemDisplayContext context, PoseStack pose,
                                   MultiBufferSource buffers, int light, int overlay) {
        List<ItemStack> toppings = of(pizza);
        if (toppings.isEmpty()) return;
        pose.m_85836_();

        // The display transform for this context is applied first, so the toppings follow the
        // model's placement in the hand, the GUI or a frame.
        ForgeHooksClient.handleCameraTransforms(pose, model, context, false);

        // Move the origin to the model's corner, where the topping spots are measured from.
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        // The item uses a fixed base facing and shows all four spots.
        draw(toppings, Direction.NORTH, pose, buffers, light, overlay, (x, z) -> true);

        pose.m_85849_();
    }
}
