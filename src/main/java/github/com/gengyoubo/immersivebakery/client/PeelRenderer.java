/*
 * Draws the shovel item and then lays its carried food on the blade. The food is drawn by
 * drawLying, while drawStanding, lyingSize and sizeOf scale and place other stacks the same way.
 * All four share a cache of model bounds, measured from the quad vertices and held weakly by
 * model. Block items are measured and drawn with their default block-state model, and other items
 * with their item model.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import github.com.gengyoubo.immersivebakery.kiln.Peel;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

/** Draws the shovel with the food it carries lying on its blade. */
public final class PeelRenderer extends BlockEntityWithoutLevelRenderer {
	public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
		private PeelRenderer renderer;
		@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			// Made on first request, not at class load, because the constructor reads the running
			// Minecraft client.
			return this.renderer == null ? this.renderer = new PeelRenderer() : this.renderer;
		}
	};
	/** Position of the shovel blade, in model pixels. */
	static final float BLADE_X = 8.5f, BLADE_Y = 27.5f, BLADE_Z = 1f;
	/** Longest edge of the food drawn on the blade. */
	private static final float LOAD_SIZE = 0.5625f;
	/**
	 * Halves the FIXED display scale, and scale() never goes above that result.
	 */
	private static final float KILN_SCALE = 0.5f;
	/**
	 * Weak keys let a cached entry go once nothing else holds its model.
	 */
	private static final Map<BakedModel, Bounds> BOUNDS = new WeakHashMap<>();

	private PeelRenderer() {
		super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
	}

	@Override
	public void m_108829_(ItemStack peel, ItemDisplayContext transform, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		ItemRenderer items = Minecraft.m_91087_().m_91291_();
		// Only a Loaded model draws the shovel. Its inner plain model is drawn because Loaded
		// itself asks for this renderer and would recurse.
		if (items.m_174264_(peel, null, null, 0) instanceof PeelModel.Loaded loaded) {
			pose.m_85836_();
			pose.m_252880_(.5f, .5f, .5f);
			items.m_115143_(peel, ItemDisplayContext.NONE, false, pose, buffers, light, overlay, loaded.empty());
			pose.m_85849_();
		}
		pose.m_85836_();
		// Pixel units become block units by dividing by 16, so BLADE_Y 27.5 becomes 1.71875.
		pose.m_252880_(BLADE_X / 16f, BLADE_Y / 16f, BLADE_Z / 16f);
		pose.m_252781_(Axis.f_252529_.m_252977_(90));
		// When the shovel carries nothing, drawLying returns at once and only the blade is drawn.
		drawLying(Peel.load(peel), LOAD_SIZE, pose, buffers, light, overlay);
		pose.m_85849_();
	}

	/** Draws the stack lying flat, its longest edge at most the given size. */
	static void drawLying(ItemStack stack, float longest, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		if (stack.m_41619_()) return;
		Minecraft mc = Minecraft.m_91087_();
		ItemRenderer items = mc.m_91291_();
		BakedModel model = model(stack);
		// Bounds are measured once per model and reused by later calls.
		Bounds bounds = BOUNDS.computeIfAbsent(model, Bounds::of);
		float scale = scale(model, bounds, longest);
		pose.m_85836_();
		pose.m_85841_(scale, scale, scale);
		// 3D models are centred on their bounds with their bottom on the blade. Flat models are
		// raised by half a pixel and turned a quarter turn back so they lie flat.
		if (model.m_7539_())
			pose.m_252880_(.5f - bounds.middleX, .5f - bounds.bottom, .5f - bounds.middleZ);
		else {
			pose.m_252880_(0f, 1 / 32f, 0f);
			pose.m_252781_(Axis.f_252529_.m_252977_(-90));
		}
		items.m_115143_(stack, ItemDisplayContext.NONE, false, pose, buffers, light, overlay, model);
		// Toppings use the same pose, so they follow the scaled and placed model.
		PizzaToppings.drawOnModel(stack, model, ItemDisplayContext.NONE, pose, buffers, light, overlay);
		pose.m_85849_();
	}

	/** Draws the stack upright, scaled down to fit the given width and height. */
	static void drawStanding(ItemStack stack, float mostWide, float mostHigh, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		BakedModel model = model(stack);
		Bounds bounds = BOUNDS.computeIfAbsent(model, Bounds::of);
		// The result is capped at 1, so a stack only ever shrinks. The 0.01 floor avoids dividing
		// by zero. For example, width 1, height 0.5 and limits 0.5 and 1 give min(0.5, 2) = 0.5.
		float scale = Math.min(1, Math.min(mostWide / Math.max(.01f, bounds.width()), mostHigh / Math.max(.01f, bounds.sizeY)));
		pose.m_85836_();
		pose.m_85841_(scale, scale, scale);
		pose.m_252880_(.5f - bounds.middleX, .5f - bounds.bottom, .5f - bounds.middleZ);
		Minecraft.m_91087_().m_91291_().m_115143_(stack, ItemDisplayContext.NONE, false, pose, buffers, light, overlay, model);
		pose.m_85849_();
	}

	static Vector3f lyingSize(ItemStack stack, float longest) {
		BakedModel model = model(stack);
		Bounds bounds = BOUNDS.computeIfAbsent(model, Bounds::of);
		float scale = scale(model, bounds, longest);
		// Flat models are drawn rotated, so their Y and Z extents swap.
		return model.m_7539_()
				? new Vector3f(bounds.sizeX, bounds.sizeY, bounds.sizeZ).mul(scale)
				: new Vector3f(bounds.sizeX, bounds.sizeZ, bounds.sizeY).mul(scale);
	}
	/** Size of the model scaled so its longest edge has the given length. */
	static Vector3f sizeOf(ItemStack stack, float longest) {
		// Unlike scale(), this uses the larger of width and height and has no FIXED-scale cap.
		Bounds bounds = BOUNDS.computeIfAbsent(model(stack), Bounds::of);
		return new Vector3f(bounds.sizeX, bounds.sizeY, bounds.sizeZ)
				.mul(longest / Math.max(.01f, Math.max(bounds.width(), bounds.sizeY)));
	}

	/** The smaller of half the fixed-display scale and the scale that fits the given size. */
	private static float scale(BakedModel model, Bounds bounds, float longest) {
		// For example, a FIXED scale of 1 gives a limit of 0.5. A width of 0.5 with longest 0.5625
		// gives 1.125, so 0.5 is returned.
		float fixedLimit = KILN_SCALE * model.m_7442_().m_269404_(ItemDisplayContext.FIXED).f_111757_.x();
		return Math.min(fixedLimit, longest / Math.max(.01f, bounds.width()));
	}

	private static BakedModel model(ItemStack stack) {
		Minecraft mc = Minecraft.m_91087_();
		return stack.m_41720_() instanceof BlockItem item
				? mc.m_91289_().m_110910_(item.m_40614_().m_49966_())
				: mc.m_91291_().m_174264_(stack, mc.f_91073_, null, 0);
	}

	/**
	 * Values are in model units: the horizontal centre, the lowest Y, and the extent on each axis.
	 */
	private record Bounds(float middleX, float bottom, float middleZ, float sizeX, float sizeY, float sizeZ) {
		float width() { return Math.max(sizeX, sizeZ); }
		static Bounds of(BakedModel model) {
			float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
			float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
			// A fixed seed makes models with random quads measure the same on every call.
			RandomSource random = RandomSource.m_216335_(0L);
			// Sides 0 to 5 are the six directions. Side 6 asks for quads with no cull face.
			for (int side = 0; side <= 6; side++)
				for (BakedQuad quad : model.getQuads(null, side == 6 ? null : Direction.m_122376_(side), random, ModelData.EMPTY, null)) {
					int[] data = quad.m_111303_();
					// Each quad holds four vertices, and the first three ints of each vertex are
					// its position floats.
					int stride = data.length / 4;
					for (int vertex = 0; vertex < 4; vertex++)
						for (int axis = 0; axis < 3; axis++) {
							float value = Float.intBitsToFloat(data[vertex * stride + axis]);
							min[axis] = Math.min(min[axis], value);
							max[axis] = Math.max(max[axis], value);
						}
				}
			// With no quads, max stays below min, so a unit cube centred at 0.5 is used instead.
			return max[0] < min[0]
					? new Bounds(.5f, 0, .5f, 1, 1, 1)
					: new Bounds((min[0] + max[0]) / 2, min[1], (min[2] + max[2]) / 2,
							max[0] - min[0], max[1] - min[1], max[2] - min[2]);
		}
	}
}
