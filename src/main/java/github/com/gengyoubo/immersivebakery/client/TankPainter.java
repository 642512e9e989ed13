package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.StationView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

/** Renders a tank block split into jar and lid, so the lid can swing open. */
final class TankPainter {
    /** Height in block units from which a quad counts as part of the lid. */
    private static final float LID = 0.874375f;
    /** Height of the lid's top face; up-facing quads above it belong to the lid. */
    private static final float LID_TOP = 0.936875f;
    /** The point the lid rotates around. */
    private static final float HINGE_Y = 14, HINGE_Z = 12;
    /**
     * Lid swing in degrees at open = 1; draw scales it linearly, so open 0.5 gives 50 degrees.
     */
    private static final float OPEN_ANGLE = 100f;
    /**
     * A fixed seed keeps any randomly chosen model variant the same every frame.
     */
    private static final long SEED = 42;

    /**
     * Split models are built per base model and reused on later frames. The parts hold their base
     * model, so they are held weakly too: else the weak key would never be released, and the
     * models dropped on a resource reload would stay.
     */
    private static final Map<BakedModel, WeakReference<Parts>> PARTS = new WeakHashMap<>();

    private record Parts(BakedModel jar, BakedModel lid) {}

    private TankPainter() {}

    static void draw(StationView station, BlockState state, PoseStack pose,
                     MultiBufferSource buffers, float open) {
        BakedModel base = Minecraft.m_91087_().m_91289_().m_110910_(state);
        // Each quad of the base model goes to exactly one of the two parts.
        Parts parts = parts(base);
        draw(station, state, parts.jar, pose, buffers);
        // The lid's turn is pushed on its own, so the pose is the same again after the pop.
        pose.m_85836_();
        // Move to the hinge, turn, and move back, so the lid swings about the hinge line and not
        // the origin. The hinge is in the same sixteenths-of-a-block units the inner draw scales
        // into.
        pose.m_252880_(0, HINGE_Y, HINGE_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(OPEN_ANGLE * open));
        pose.m_252880_(0, -HINGE_Y, -HINGE_Z);
        draw(station, state, parts.lid, pose, buffers);
        pose.m_85849_();
    }

    /** Draws the jar part of another block state over the tank, faded by the given alpha. */
    static void drawOver(StationView station, BlockState state, PoseStack pose,
                         MultiBufferSource buffers, float alpha) {
        // Uses the same cache as draw, so a state drawn both ways shares one split.
        BakedModel base = Minecraft.m_91087_().m_91289_().m_110910_(state);
        pose.m_85836_();
        Ripening.bringCloser(pose);
        // Only the jar is drawn. The up vector is read after bringCloser, so it matches the pose
        // the jar is drawn with.
        draw(station, state, parts(base).jar,
                pose, Faded.shaded(buffers, alpha,
                        pose.m_85850_().m_252943_().transform(new Vector3f(0, 1, 0))));
        pose.m_85849_();
    }

    /** The base model's jar and lid, split afresh once the held ones are gone. */
    private static Parts parts(BakedModel base) {
        WeakReference<Parts> held = PARTS.get(base);
        Parts parts = held == null ? null : held.get();
        if (parts == null) PARTS.put(base, new WeakReference<>(parts = new Parts(new Part(base, false), new Part(base, true))));
        return parts;
    }

    static void draw(StationView station, BlockState state, BakedModel model,
                     PoseStack pose, MultiBufferSource buffers) {
        pose.m_85836_();
        // Scales block units up by 16, so the caller's pose works in sixteenths of a block.
        pose.m_85841_(16, 16, 16);
        // Turns about the vertical line through the block center, by the facing's angle less 180.
        pose.m_252880_(0.5f, 0, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(station.facing().m_122435_() - 180f));
        pose.m_252880_(-0.5f, 0, -0.5f);
        // false: all faces are drawn, even those a neighbor would normally cull.
        Minecraft.m_91087_().m_91289_().m_110937_().tesselateBlock(
                station.level(), model, state, station.pos(), pose,
                buffers.m_6299_(RenderType.m_110463_()), false,
                RandomSource.m_216327_(), SEED, OverlayTexture.f_118083_,
                ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /** Keeps only the lid quads when asked for the lid, only the rest otherwise. */
    private static final class Part extends BakedModelWrapper<BakedModel> {
        private final boolean lid;

        private Part(BakedModel base, boolean lid) {
            super(base);
            this.lid = lid;
        }

        @Override
        public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                                        RandomSource rand, ModelData data,
                                        @Nullable RenderType layer) {
            return super.getQuads(state, side, rand, data, layer).stream()
                    .filter(quad -> isLid(quad) == lid).toList();
        }

        /**
         * A quad is lid only if every vertex sits at or above LID. An up face must also lie above
         * LID_TOP, so a rim top between the two heights stays with the jar.
         */
        private static boolean isLid(BakedQuad quad) {
            int[] vertices = quad.m_111303_();
            for (int vertex = IQuadTransformer.POSITION; vertex < vertices.length;
                 vertex += IQuadTransformer.STRIDE) {
                // Offset 1 from the position start is the vertex's y.
                if (Float.intBitsToFloat(vertices[vertex + 1]) < LID) return false;
            }
            if (quad.m_111306_().equals(Direction.UP)) {
                // For an up face, the first vertex's height stands for the whole face.
                return Float.intBitsToFloat(vertices[IQuadTransformer.POSITION + 1])
                        > LID_TOP;
            }
            return true;
        }
    }
}
