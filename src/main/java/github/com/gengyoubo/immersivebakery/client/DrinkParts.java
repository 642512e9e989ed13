package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.StationView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

/**
 * What a drink model is made of, read off its quads by where they sit, the same way {@link DrinkLook}
 * finds the liquid: the cup, the liquid, and pieces such as ice, cream and straws.
 */
final class DrinkParts {

	enum Kind {ICE, CREAM, STRAW}

	/** {@code low} is the piece's bottom, in pixels. */
	record Piece(Kind kind, List<BakedQuad> quads, float low) {}

	/** The liquid's box in pixels: its bottom and top, its width, and how near counts as matching. */
	private static final float DRINK_LOW = 1.25f, DRINK_HIGH = 9.25f, DRINK_WIDE = 4, NEAR = 0.1f;
	/** A straw reaches above 12 and is longer than 6; a piece starting above 8.9 and reaching above 9.6
	 * sits on top of the cup. */
	private static final float STRAW = 12, STRAW_LONG = 6, ON_TOP_LOW = 8.9f, ON_TOP_HIGH = 9.6f;
	/** Alpha of the cup when empty. */
	private static final float EMPTY = 0.3f;
	/** How close to an axis every normal of a part must be for the part to count as box-shaped. */
	private static final float ALIGNED = 0.99f;
	/** Built once per model. */
	private static final Map<BakedModel, DrinkParts> PARTS = new WeakHashMap<>();

	private final List<BakedQuad> cup = new ArrayList<>(), drink = new ArrayList<>();
	private final List<Piece> pieces = new ArrayList<>();
	private final boolean translucent;
	private Integer color;

	/** The parts of a block item's model, or null for other items. */
	static DrinkParts of(ItemStack drink) {
		if (!(drink.m_41720_() instanceof BlockItem item)) return null;
		var state = item.m_40614_().m_49966_();
		return PARTS.computeIfAbsent(Minecraft.m_91087_().m_91289_().m_110910_(state),
				model -> new DrinkParts(model, state));
	}

	private DrinkParts(BakedModel model, BlockState state) {
		var random = RandomSource.m_216335_(0);
		translucent = model.getRenderTypes(state, random,ModelData.EMPTY).contains(RenderType.m_110466_());
		/* The null face is not the empty one: unculled quads hide there. */
		var quads = new ArrayList<BakedQuad>();
		for (int side = 0; side <= 6; side++)
			quads.addAll(model.getQuads(state, side == 6 ? null : Direction.m_122376_(side), random,ModelData.EMPTY,  null));
		for (var part : connected(quads)) sort(part);
		// False sorts before true, so straws are drawn after every other piece; within each group,
		// lower pieces come first.
		pieces.sort(Comparator.comparing((Piece piece) -> piece.kind == Kind.STRAW).thenComparing(Piece::low));
	}

	/** The average colour of the liquid's side texels, or {@code otherwise} if it has none. */
	int color(int otherwise) {
		if (color == null) color = sample();
		// -1 marks "no colour"; real colours are never negative because their top byte is zero.
		// The miss is cached too.
		return color < 0 ? otherwise : color;
	}

	private int sample() {
		long r = 0, g = 0, b = 0;
		int count = 0;
		for (var quad : drink) {
			if (quad.m_111306_().m_122434_().m_122478_()) continue;
			var sprite = quad.m_173410_();
			var vertices = quad.m_111303_();
			float u0 = Float.MAX_VALUE, u1 = -Float.MAX_VALUE, v0 = u0, v1 = u1;
			for (int at = IQuadTransformer.UV0; at < vertices.length; at += IQuadTransformer.STRIDE) {
				/* Quad UVs are in the atlas; turn them into texels of the sprite. */
				float u = sprite.m_174727_(Float.intBitsToFloat(vertices[at])) / 16 * sprite.m_245424_().m_246492_();
				float v = sprite.m_174729_(Float.intBitsToFloat(vertices[at + 1])) / 16 * sprite.m_245424_().m_245330_();
				u0 = Math.min(u0, u); u1 = Math.max(u1, u);
				v0 = Math.min(v0, v); v1 = Math.max(v1, v);
			}
			for (int x = Math.round(u0); x < Math.round(u1); x++)
				for (int y = Math.round(v0); y < Math.round(v1); y++) {
					/* Transparent texels hold black, which would darken the colour; skip them. */
					int texel = sprite.getPixelRGBA(0, Mth.m_14045_(x, 0, sprite.m_245424_().m_246492_() - 1),
							Mth.m_14045_(y, 0, sprite.m_245424_().m_245330_() - 1));
					// The top byte is alpha; below 128 the texel counts as transparent.
					if ((texel >>> 24) < 128) continue;
					r += texel & 0xff; g += (texel >> 8) & 0xff; b += (texel >> 16) & 0xff; count++;
				}
		}
		// Averages each channel separately, for example sums 200 and 100 over 2 texels give 150.
		return count == 0 ? -1 : (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
	}

	List<Piece> pieces() {return pieces;}

	/** Where the drink surface sits at a fill fraction, in pixels. */
	static float surface(float filled) {
		// A fill of 0.5 gives 1.25 + 8 * 0.5 = 5.25 px.
		return DRINK_LOW + (DRINK_HIGH - DRINK_LOW) * filled;
	}

	/** Splits the quads into parts whose quads share corners. */
	private static List<List<BakedQuad>> connected(List<BakedQuad> quads) {
		int[] parent = new int[quads.size()];
		var corners = new HashMap<String, Integer>();
		for (int i = 0; i < parent.length; i++) {
			parent[i] = i;
			/* Rounded, so corners that differ by a rounding error still match. */
			for (var corner : corners(quads.get(i))) {
				// Corners are in pixels, so scaling by 50 matches them to 1/50 px.
				var key = Math.round(corner.x * 50) + "," + Math.round(corner.y * 50) + "," + Math.round(corner.z * 50);
				var other = corners.putIfAbsent(key, i);
				// Merges the two quads' groups; whichever quad saw a corner first stays its owner.
				if (other != null) parent[root(parent, i)] = root(parent, other);
			}
		}
		var parts = new HashMap<Integer, List<BakedQuad>>();
		for (int i = 0; i < parent.length; i++)
			parts.computeIfAbsent(root(parent, i), r -> new ArrayList<>()).add(quads.get(i));
		return new ArrayList<>(parts.values());
	}

	private static int root(int[] parent, int at) {
		while (parent[at] != at) at = parent[at];
		return at;
	}

	private static Vector3f[] corners(BakedQuad quad) {
		var vertices = quad.m_111303_();
		var out = new Vector3f[4];
		for (int i = 0; i < 4; i++) {
			int at = IQuadTransformer.POSITION + i * IQuadTransformer.STRIDE;
			out[i] = new Vector3f(Float.intBitsToFloat(vertices[at]), Float.intBitsToFloat(vertices[at + 1]),
					Float.intBitsToFloat(vertices[at + 2])).mul(16);
		}
		return out;
	}

	/** Tells a part as straw, piece, liquid or cup by its bounds and shape. */
	private void sort(List<BakedQuad> part) {
		var low = new Vector3f(Float.MAX_VALUE);
		var high = new Vector3f(-Float.MAX_VALUE);
		boolean aligned = true;
		for (var quad : part) {
			var corners = corners(quad);
			for (var corner : corners) {low.min(corner); high.max(corner);}
			/* The normal from the quad's two diagonals. */
			var normal = new Vector3f(corners[2]).sub(corners[0]).cross(new Vector3f(corners[3]).sub(corners[1]));
			// Degenerate quads have no usable normal and do not affect alignment.
			if (normal.length() > 0.01f) {
				normal.normalize().absolute();
				// Every face normal must be within about 8 degrees of an axis (cos 0.99) for the
				// part to count as box-shaped.
				aligned &= Math.max(normal.x, Math.max(normal.y, normal.z)) > ALIGNED;
			}
		}
		// Straws are tested first, so a tall straw rising above the cup is never taken as cream.
		// Any part that is not box-shaped, or that sits on top, is a piece: cream if its bottom is
		// above 8.9 px, ice otherwise. The liquid must match its box within NEAR, and everything
		// left is cup.
		if (high.y > STRAW && high.y - low.y > STRAW_LONG) pieces.add(new Piece(Kind.STRAW, part, low.y));
		else if (!aligned || (low.y > ON_TOP_LOW && high.y > ON_TOP_HIGH)) pieces.add(new Piece(low.y > ON_TOP_LOW ? Kind.CREAM : Kind.ICE, part, low.y));
		else if (Math.abs(low.y - DRINK_LOW) < NEAR && Math.abs(high.y - DRINK_HIGH) < NEAR
				&& Math.abs(high.x - low.x - DRINK_WIDE) < NEAR) drink.addAll(part);
		else cup.addAll(part);
	}

	/** Into the block's model space, turned like the block. */
	private static void enterBlock(StationView view, PoseStack pose) {
		// Turns the model so it faces the same way as the block.
		pose.m_252781_(Axis.f_252436_.m_252977_(view.facing().m_122435_() - 180));
		pose.m_85841_(16, 16, 16);
		pose.m_252880_(-0.5f, 0, -0.5f);
	}

	/** The liquid is scaled up from its bottom by the fill; the cup fades as it empties. */
	void drawCup(StationView view, PoseStack pose, MultiBufferSource buffers, int light, float filled) {
		pose.m_85836_();
		enterBlock(view, pose);
		if (filled > 0.01f && !drink.isEmpty()) {
			pose.m_85836_();
			pose.m_252880_(0, DRINK_LOW / 16, 0);
			// Scaling is done around the liquid bottom, so it stays put. A fill of 0.5 puts the
			// top at 5.25 px, matching surface(0.5).
			pose.m_85841_(1, filled, 1);
			pose.m_252880_(0, -DRINK_LOW / 16, 0);
			draw(drink, pose, buffers, light, 1);
			pose.m_85849_();
		}
		// The squared fill keeps the cup faint longer: a fill of 0.5 gives 0.3 + 0.7 * 0.25 =
		// 0.475.
		draw(cup, pose, buffers, light, Mth.m_14179_(filled * filled, EMPTY, 1));
		pose.m_85849_();
	}

	/** Lifted by {@code over} before entering the block. */
	void drawPiece(StationView view, Piece piece, PoseStack pose, MultiBufferSource buffers, int light, float over) {
		pose.m_85836_();
		pose.m_252880_(0, over, 0);
		enterBlock(view, pose);
		draw(piece.quads, pose, buffers, light, 1);
		pose.m_85849_();
	}

	private void draw(List<BakedQuad> quads, PoseStack pose, MultiBufferSource buffers, int light, float alpha) {
		// Any alpha below 1 needs the translucent sheet, even for a model that is otherwise
		// cutout.
		var vertices = buffers.m_6299_(translucent || alpha < 1
				? Sheets.m_110792_() : Sheets.m_110790_());
		for (var quad : quads)
			vertices.putBulkData(pose.m_85850_(), quad, 1, 1, 1, alpha, light, OverlayTexture.f_118083_, false);
	}
}
