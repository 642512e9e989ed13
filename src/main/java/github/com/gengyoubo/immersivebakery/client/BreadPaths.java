package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.renyigesai.bakeries.block.MouldToastBlock;

import github.com.gengyoubo.immersivebakery.bread.BreadCutting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

/**
 * The lines a bread can be cut along, as paths of points in block pixels, and the marks drawn
 * over them.
 */
final class BreadPaths {
	private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");

	/** The bounds and rim height of a toast mould, in pixels. */
	private static final float MOULD_X0 = 4, MOULD_X1 = 12, MOULD_Z0 = 6, MOULD_Z1 = 10, MOULD_RIM = 4.5f;
	/** The rim height of a cake mould. */
	private static final float CAKE_RIM = 7.5f;
	/** Points are this far apart, measured in pixels. */
	private static final float STEP = .25f;
	/** How steeply a nearer top has to rise over a point to hide it. */
	private static final float SIGHT_RISE = 2.1f;
	/** Half the width of a mark. */
	private static final float HALF_WIDTH = .16f;
	/** Uncut points are drawn as dashes of this many points in every this many. */
	private static final int DASH = 2, DASH_AND_GAP = 4;
	/** The colour of an uncut line. */
	private static final int LINE = 0xFFFFFFFF;
	/** The colour of the outline around an uncut line. */
	private static final int OUTLINE = 0xE0281206;
	/** How much wider than the line its outline runs on either side. */
	private static final float OUTLINE_WIDTH = .13f;
	/** How much wider a mark on a layer's side is drawn. */
	private static final float SIDE_WIDER = 1.7f;
	/** The colour a cut point is drawn in. */
	private static final int GROOVE = 0xE0402412;
	/** How far off the surface a mark is drawn, so it does not sink into it. */
	private static final float OVER = .04f;
	/** How close the blade has to be, in pixels, to cut a point. */
	private static final float REACH = .8f;
	/** A path cut this far along is held to have been cut through. */
	private static final float ENOUGH = .94f;

	/** Which way a place is cut. */
	enum Cut {
		SEAM_ALONG_X, SEAM_ALONG_Z, LINE_ALONG_X, LINE_ALONG_Z, LAYER
	}

	/** A point on a path, how it would be cut there, and the side of a layer it lies on, if any. */
	record Place(Vector3f point, Cut cut, @Nullable Direction side) {
	}

	/** A line of points which are cut one by one. */
	static final class Path {
		final int line;
		private final List<Vector3f> points = new ArrayList<>();
		/** Which of the points have been cut. */
		private boolean[] cut;
		private int left;
		/** The side of a layered cake this path runs along, or null for a path on the top. */
		@Nullable
		private Direction side;

		private Path(int line) {
			this.line = line;
		}

		/** Whether the path runs along x at this point, judged from its neighbour. */
		private boolean isAlongX(int at) {
			Vector3f here = points.get(at);
			Vector3f beside = points.get(at + 1 < points.size() ? at + 1 : at - 1);
			return Math.abs(beside.x - here.x) > Math.abs(beside.z - here.z);
		}

		private void closed() {
			// Sizes the cut flags to the points as they stand, so it must be called once every
			// point has been added.
			cut = new boolean[points.size()];
			left = points.size();
		}

		/** Whether few enough points are left uncut for the path to count as cut through. */
		boolean isDone() {
			// Done once no more than 6% of the points are left; for 40 points that is 2.4, so 2
			// uncut points still count. A path with no points is done from the start.
			return left <= points.size() * (1 - ENOUGH);
		}

		/**
		 * Cuts the uncut points the blade came near at this share of the way from one pointer to
		 * the other, each looked for at its own height.
		 */
		private boolean pass(Pointer from, Pointer to, float share) {
			boolean any = false;
			for (int i = 0; i < cut.length; i++) {
				Vector3f point = points.get(i);
				// Cut points are skipped, so left drops only once per point. A point whose height
				// the blade was not found at is skipped too.
				Vector3f a = cut[i] ? null : from.at(point.y);
				Vector3f b = cut[i] ? null : to.at(point.y);
				// The horizontal distance, squared, from the blade's place at this share between
				// the two pointers, against a reach of 0.8 squared (0.64).
				if (a != null && b != null && Mth.m_14207_(point.x - Mth.m_14179_(share, a.x, b.x)) + Mth.m_14207_(point.z - Mth.m_14179_(share, a.z, b.z)) < REACH * REACH) {
					cut[i] = true;
					left--;
					any = true;
				}
			}
			return any;
		}

		private void complete() {
			Arrays.fill(cut, true);
			left = 0;
		}
	}

	private final List<Path> paths = new ArrayList<>();

	/** The paths of a bread, with the lines whose bits are set in {@code done} already cut. */
	static BreadPaths of(BlockState bread, int done) {
		var paths = new BreadPaths();

		if (BreadCutting.isInMould(bread)) {
			// A single seam round the rim; the two kinds of mould are told apart by their block.
			boolean cake = !(bread.m_60734_() instanceof MouldToastBlock);
			float x0 = cake ? 3 : MOULD_X0, x1 = cake ? 13 : MOULD_X1, z0 = cake ? 3 : MOULD_Z0, z1 = cake ? 13 : MOULD_Z1;
			float y = cake ? CAKE_RIM : MOULD_RIM;

			var seam = new Path(0);
			// The four sides are walked corner to corner, so the seam runs round as one loop. For
			// the toast mould that is 8+4+8+4 pixels, which gives 96 points.
			side(seam, y, x0, z0, x1, z0);
			side(seam, y, x1, z0, x1, z1);
			side(seam, y, x1, z1, x0, z1);
			side(seam, y, x0, z1, x0, z0);
			seam.closed();
			paths.paths.add(seam);
			return paths;
		}

		if (BreadCutting.isCuttable(bread)) {
			List<float[]> tops = tops(bread);
			for (int line : BreadCutting.lines(bread)) {
				float at = BreadCutting.position(bread, line);
				if (BreadCutting.isLayered(bread)) {
					for (var side : Direction.Plane.HORIZONTAL) {
						var path = onSide(line, side, at);
						if ((done & 1 << line) != 0) path.complete();
						paths.paths.add(path);
					}
					continue;
				}
				var path = new Path(line);
				boolean across = BreadCutting.isAcross(bread, line);
				// Samples the middle of each quarter pixel, 0.125 to 15.875, which is 64 samples.
				// A quarter is exact in binary, so the sum does not drift.
				for (float along = .125f; along < 16; along += STEP) {
					float x = across ? along : at, z = across ? at : along, y = height(tops, x, z);
					// Points over no top or hidden behind a taller one are left out, so a path can
					// have gaps or no points at all.
					if (y > 0 && !isHidden(tops, x, y, z)) path.points.add(new Vector3f(x, y, z));
				}
				path.closed();
				// Bit number line of done; Java takes an int shift modulo 32.
				if ((done & 1 << line) != 0) path.complete();
				paths.paths.add(path);
			}
		}
		return paths;
	}

	/** A path along one side of a layered cake, at the given height. */
	private static Path onSide(int line, Direction side, float height) {
		var path = new Path(line);
		path.side = side;
		// Runs 3.125 to 12.875 along the side, which gives 40 points. The path lies on the face at
		// 3 or 13.
		for (float along = 3 + .125f; along < 13; along += STEP) {
			float out = side.m_122421_() == Direction.AxisDirection.POSITIVE ? 13 : 3;
			path.points.add(side.m_122434_() == Direction.Axis.X ? new Vector3f(out, height, along) : new Vector3f(along, height, out));
		}
		path.closed();
		return path;
	}

	/** Where the blade is at each height a point sits at. */
	static final class Pointer {
		/**
		 * Keyed by exact float. Lookups use the same point heights the map was filled from, so
		 * they match.
		 */
		private final Map<Float, Vector3f> places = new HashMap<>();

		@Nullable
		Vector3f at(float height) {
			return places.get(height);
		}
	}

	/** Probes the blade at every height a point sits at, and keeps where it was found. */
	Pointer pointer(Function<Float, Optional<Vector3f>> onPlane) {
		Pointer pointer = new Pointer();
		for (var path : paths)
			for (var point : path.points) if (!pointer.places.containsKey(point.y)) pointer.places.put(point.y, onPlane.apply(point.y).orElse(null));
		return pointer;
	}

	/** The nearest point of an unfinished path within reach of the pointer, if any. */
	@Nullable
	Place nearest(Pointer pointer, float reach) {
		Place place = null;
		// Only a point strictly inside the reach can be found.
		float least = reach * reach;
		for (var path : paths) for (int i = 0; i < path.points.size(); i++) {
			var point = path.points.get(i);
			Vector3f at = path.isDone() ? null : pointer.at(point.y);
			float far = at == null ? Float.MAX_VALUE : Mth.m_14207_(point.x - at.x) + Mth.m_14207_(point.z - at.z);
			if (far < least) {
				least = far;
				boolean alongX = path.isAlongX(i);
				place = new Place(point, path.side != null ? Cut.LAYER : path.line == 0 ? alongX ? Cut.SEAM_ALONG_X : Cut.SEAM_ALONG_Z : alongX ? Cut.LINE_ALONG_X : Cut.LINE_ALONG_Z, path.side);
			}
		}
		return place;
	}

	/**
	 * Cuts along the blade's way from one pointer to the other, walked in quarter-pixel steps so
	 * nothing between the two ends is skipped. The paths it finished are added to {@code done}.
	 */
	boolean cut(Pointer from, Pointer to, float way, List<Path> done) {
		// At least one step, so a blade that has not moved still cuts where it stands. Shares run
		// from 1/steps up to 1, so the from end itself is not tried.
		int steps = Math.max(1, Mth.m_14167_(way / STEP));
		boolean any = false;
		for (var path : paths) {
			if (path.isDone()) continue;
			for (int i = 1; i <= steps; i++) any |= path.pass(from, to, (float) i / steps);
			if (path.isDone()) {
				// Fills in the few points left uncut, so the whole path draws as a groove. A
				// finished path is skipped above, so it is added to done only once.
				path.complete();
				done.add(path);
			}
		}
		return any;
	}

	/** Draws cut points as grooves and uncut ones as outlined, fully lit dashes. */
	void draw(PoseStack pose, MultiBufferSource buffers, int light) {
		var into = buffers.m_6299_(RenderType.m_110473_(WHITE));
		for (var path : paths) for (int i = 0; i < path.points.size(); i++) {
			if (path.cut[i]) mark(pose.m_85850_(), into, light, GROOVE, path, i, HALF_WIDTH, OVER);
			else if (i % DASH_AND_GAP < DASH) {
				mark(pose.m_85850_(), into, 0xF000F0, OUTLINE, path, i, HALF_WIDTH + OUTLINE_WIDTH, OVER);
				mark(pose.m_85850_(), into, 0xF000F0, LINE, path, i, HALF_WIDTH, OVER + .02f);
			}
		}
	}

	private static void mark(PoseStack.Pose pose, VertexConsumer into, int light, int color, Path path, int at, float half, float over) {
		var point = path.points.get(at);
		boolean alongX = path.isAlongX(at);

		// A mark on a layer's side stands upright, just out from the side, and is drawn wider.
		if (path.side != null) {
			half *= SIDE_WIDER;
			// Pushed out from the side along the side's direction, so the mark stands clear of the
			// face.
			float x = point.x + over * path.side.m_122429_(), z = point.z + over * path.side.m_122431_();
			// A half length of 0.125 makes each mark a quarter pixel long, one STEP, so
			// neighbouring marks meet.
			float wideX = alongX ? .125f : 0, wideZ = alongX ? 0 : .125f;
			corner(pose, into, light, color, x - wideX, point.y - half, z - wideZ);
			corner(pose, into, light, color, x - wideX, point.y + half, z - wideZ);
			corner(pose, into, light, color, x + wideX, point.y + half, z + wideZ);
			corner(pose, into, light, color, x + wideX, point.y - half, z + wideZ);
			return;
		}

		// A mark on the top lies flat just above it, its width across the path.
		float x = alongX ? .125f : half, z = alongX ? half : .125f, y = point.y + over;
		corner(pose, into, light, color, point.x - x, y, point.z - z);
		corner(pose, into, light, color, point.x - x, y, point.z + z);
		corner(pose, into, light, color, point.x + x, y, point.z + z);
		corner(pose, into, light, color, point.x + x, y, point.z - z);
	}

	private static void corner(PoseStack.Pose pose, VertexConsumer into, int light, int color, float x, float y, float z) {
		// The colour is packed as alpha, red, green, blue. The unsigned shift keeps alpha in
		// 0..255, for example 0xE0 gives 224.
		into.m_252986_(pose.m_252922_(), x, y, z)
				.m_6122_(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24)
				.m_7421_(.5f, .5f).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_252943_(), 0, 1, 0).m_5752_();
	}

	private static void side(Path path, float y, float x0, float z0, float x1, float z1) {
		// For example, an 8 pixel side gives 32 steps.
		int steps = Math.round((Math.abs(x1 - x0) + Math.abs(z1 - z0)) / STEP);
		for (int i = 0; i < steps; i++) {
			// Each point sits at the middle of its step, so corners shared by two sides are not
			// doubled.
			float at = (i + .5f) / steps;
			path.points.add(new Vector3f(Mth.m_14179_(at, x0, x1), y, Mth.m_14179_(at, z0, z1)));
		}
	}

	/**
	 * The upward faces of the bread's model, facing south, each as its x and z bounds in pixels
	 * followed by its height.
	 */
	private static List<float[]> tops(BlockState bread) {
		// Uses the south-facing model, so the tops are always in one frame and north is always
		// toward smaller z.
		var worn = bread.m_61138_(BlockStateProperties.f_61374_) ? bread.m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH) : bread;
		var model = Minecraft.m_91087_().m_91289_().m_110910_(worn);
		var tops = new ArrayList<float[]>();
		// Both the unculled quads and those culled against the block above.
		for (var face : new Direction[] {null, Direction.UP}) for (var quad : model.getQuads(worn, face, RandomSource.m_216335_(0), ModelData.EMPTY, null)) {
			if (quad.m_111306_() != Direction.UP) continue;
			// The bounds start inverted, so the first vertex sets them. The height is taken from
			// the last vertex, which holds for a flat upward face.
			float[] top = {16, 16, 0, 0, 0};
			var data = quad.m_111303_();
			for (int i = IQuadTransformer.POSITION; i < data.length; i += IQuadTransformer.STRIDE) {
				// Vertex positions are in block units, so they are scaled by 16 to pixels. The y
				// and z values follow x in each vertex.
				float x = 16 * Float.intBitsToFloat(data[i]), z = 16 * Float.intBitsToFloat(data[i + 2]);
				top[0] = Math.min(top[0], x);
				top[1] = Math.min(top[1], z);
				top[2] = Math.max(top[2], x);
				top[3] = Math.max(top[3], z);
				top[4] = 16 * Float.intBitsToFloat(data[i + 1]);
			}
			tops.add(top);
		}
		return tops;
	}

	/** Whether a taller top nearer the north side rises steeply enough to hide this point. */
	private static boolean isHidden(List<float[]> tops, float x, float y, float z) {
		// Looks north in quarter pixels. The point is hidden if a top rises more than 2.1 per
		// pixel of distance, plus 0.1. For example, at 1 pixel away a top higher than y + 2.2
		// hides it.
		for (float nearer = .25f; nearer < z; nearer += .25f) if (height(tops, x, z - nearer) > y + nearer * SIGHT_RISE + .1f) return true;
		return false;
	}

	/** The height of the highest top over this point, or 0 where there is none. */
	private static float height(List<float[]> tops, float x, float z) {
		float height = 0;
		// The small allowance on x keeps points lying exactly on a top's edge inside it.
		for (var top : tops) if (x >= top[0] - .001f && x <= top[2] + .001f && z >= top[1] && z <= top[3]) height = Math.max(height, top[4]);
		return height;
	}
}
