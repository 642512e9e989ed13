package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pockyl.diegesis.api.client.StationView;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Draws the cupboard's block model with the quads lying on one of its outer sides
 * left out.
 */
final class CupboardPainter {
    /** Tolerance for a vertex to count as lying on the block's side. */
    private static final float EDGE = 0.001f;

    /**
     * Each model and facing pair gets one wrapper, built when it is needed. A wrapper holds its
     * model, so it is held weakly too: else the weak key would never be released, and the models
     * dropped on a resource reload would stay.
     */
    private static final Map<BakedModel, Map<Direction, WeakReference<BakedModel>>> PARTS = new WeakHashMap<>();

    private CupboardPainter() {
    }

    static void draw(StationView view, Direction facing, PoseStack pose, MultiBufferSource buffers) {
        BlockState state = view.level().m_8055_(view.pos());
        BakedModel model = Minecraft.m_91087_().m_91289_().m_110910_(state);
        Map<Direction, WeakReference<BakedModel>> sides = PARTS.computeIfAbsent(model, m -> new EnumMap<>(Direction.class));
        BakedModel front = sides.containsKey(facing) ? sides.get(facing).get() : null;
        if (front == null) sides.put(facing, new WeakReference<>(front = new WithoutSide(model, facing)));
        TankPainter.draw(view, state, front, pose, buffers);
    }

    /** The cupboard model without the quads that lie flat on one outer side. */
    private static final class WithoutSide extends BakedModelWrapper<BakedModel> {
        private final Direction side;

        private WithoutSide(BakedModel whole, Direction side) {
            super(whole);
            this.side = side;
        }

        @Override
        public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction direction,
                                        RandomSource random, ModelData data, @Nullable RenderType type) {
            // Filters the wrapped model's quads on every call and returns a new list.
            return super.getQuads(state, direction, random, data, type).stream()
                    .filter(quad -> !isSide(quad)).toList();
        }

        private boolean isSide(BakedQuad quad) {
            if (quad.m_111306_() != side) {
                return false;
            }
            // An X-facing side is checked against each vertex's x, packed at offset 0 of the
            // position. Any other side is checked against z, at offset 2.
            int depth = side.m_122434_() == Direction.Axis.X ? 0 : 2;
            // In block units a positive side lies at 1 and a negative side at 0.
            float layer = side.m_122421_() == Direction.AxisDirection.POSITIVE ? 1 : 0;
            int[] vertices = quad.m_111303_();
            // Every vertex must lie within EDGE of that plane. A quad that faces the side but is
            // set back from it is kept.
            for (int i = IQuadTransformer.POSITION; i < vertices.length; i += IQuadTransformer.STRIDE) {
                if (Math.abs(Float.intBitsToFloat(vertices[i + depth]) - layer) > EDGE) {
                    return false;
                }
            }
            return true;
        }
    }
}
