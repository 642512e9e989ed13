/*
 * Finds the liquid quads of a block item's default-state model, caches them per model, and draws
 * them scaled to a requested width and height. Both isKnown and draw go through quads, so the
 * first call for a model builds its list and later calls reuse it.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Draws the liquid of a drink's block model. Which quads are liquid comes from where their vertices
 * sit, not from a list of states.
 */
final class DrinkLook {

	private DrinkLook() {}

	private static final float LOW = 0.374375f, HIGH = 0.625625f, BOTTOM = 1.25f / 16, TOP = 9.3f / 16, TALL = 0.375f,
			WIDE = 0.24375f;
	/** Liquid height in pixels that the drawn height is scaled against. */
	private static final float HEIGHT = 8;

	/** Weak keys, so models dropped on a resource reload can go. */
	private static final Map<BakedModel, List<BakedQuad>> QUADS = new WeakHashMap<>();

	static boolean isKnown(ItemStack drink) {
		return !quads(drink).isEmpty();
	}

	static void draw(ItemStack drink, PoseStack pose, MultiBufferSource buffers, int light, float width, float height,
			float alpha) {
		var vertices = buffers.m_6299_(Sheets.m_110792_());
		pose.m_85836_();
		// With width 4 and height 8 each factor is 16, turning block units into pixels; half the
		// height halves the drawn liquid.
		pose.m_85841_(16 * width / 4, 16 * height / HEIGHT, 16 * width / 4);
		// Runs after the scale, so it centres x and z on the origin and drops the liquid's bottom
		// to y 0, making the liquid grow upward.
		pose.m_252880_(-0.5f, -BOTTOM, -0.5f);
		for (var quad : quads(drink))
			vertices.putBulkData(pose.m_85850_(), quad, 1, 1, 1, alpha, light, OverlayTexture.f_118083_, false);
		pose.m_85849_();
	}

	private static List<BakedQuad> quads(ItemStack drink) {
		// Items that are not block items get an empty list, so isKnown is false for them.
		if (!(drink.m_41720_() instanceof BlockItem item)) return List.of();
		var state = item.m_40614_().m_49966_();
		return QUADS.computeIfAbsent(Minecraft.m_91087_().m_91289_().m_110910_(state), model -> {
			var quads = new ArrayList<BakedQuad>();
			// A fixed seed picks the same quads each time a list is built.
			var random = RandomSource.m_216335_(0);
			/* The null face is not the empty one: unculled quads hide there. */
			for (int side = 0; side <= 6; side++)
				for (var quad : model.getQuads(state, side == 6 ? null : Direction.m_122376_(side), random,
						ModelData.EMPTY, null)) if (isDrink(quad)) quads.add(quad);
			return quads;
		});
	}

	private static boolean isDrink(BakedQuad quad) {
		var low = new float[]{1, 1, 1};
		var high = new float[]{0, 0, 0};
		var vertices = quad.m_111303_();
		for (int at = IQuadTransformer.POSITION; at < vertices.length; at += IQuadTransformer.STRIDE)
			for (int axis = 0; axis < 3; axis++) {
				float value = Float.intBitsToFloat(vertices[at + axis]);
				low[axis] = Math.min(low[axis], value);
				high[axis] = Math.max(high[axis], value);
			}
		// Every vertex must sit strictly within the cup's x and z range and below its top.
		boolean inside = low[0] > LOW && high[0] < HIGH && low[2] > LOW && high[2] < HIGH && high[1] < TOP;
		boolean side = high[1] - low[1] > TALL;
		boolean surface = quad.m_111306_() == Direction.UP && high[0] - low[0] > WIDE && high[2] - low[2] > WIDE;
		// A wall must be taller than TALL and wider than WIDE along x or z; a quad spanning x from
		// 0.4 to 0.6 is only 0.2 wide and fails.
		return inside && (side && Math.max(high[0] - low[0], high[2] - low[2]) > WIDE || surface);
	}
}
