/*
 * Draws a boxed cake whose lid can swing open and whose ribbon can fall away. The model, always
 * asked for facing south, is split once per baked model into body faces, lid faces, and a ribbon
 * strip and ribbon top for each horizontal side. Each call writes those faces as vertices through
 * the caller's pose, turning the lid about its hinge by the open fraction and tipping every ribbon
 * piece by the untied fraction. Faces are held in pixel units from 0 to 16. Where cuts cross the
 * two-pixel ribbon band, the body pieces left underneath take their texture from the pixel beside
 * the band.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

final class CakeBoxPainter {
    /**
     * Block centre in pixels; faces are judged as outward or inward against it.
     */
    private static final float MIDDLE = 8.0F;
    private static final float HALF_RIBBON = 1.0F;
    /**
     * Distance from the centre to each side's pivot edge, so ribbon pivots lie at 2 or 14 on x or
     * z.
     */
    private static final float SIDE = 6.0F;
    private static final float BODY_TOP = 8.5F;
    private static final float LID_FROM = 9.0F;
    private static final float LID_TOP = 11.0F;
    /**
     * Together with LID_OFF as the height, this places the lid hinge at y 10, z 14.
     */
    private static final float LID_HINGE_Z = 14.0F;
    private static final float LID_ANGLE = 112.0F;
    /**
     * Ribbon faces are pushed this far out along their normal so they don't fight for depth with
     * the body faces left in the same plane.
     */
    private static final float OVER = 0.04F;
    /**
     * Serves both as the hinge height and as the line between the frame strip (9 to 10), which
     * stays with the body, and the lid strip (10 to 11).
     */
    private static final float LID_OFF = 10.0F;
    private static final float FRAME_WIDE = 0.5F;
    /**
     * Texture is sampled this far inside a cut so UVs never land exactly on a pixel edge.
     */
    private static final float WITHIN_PIXEL = 0.04F;
    /**
     * Ribbon turn in degrees at untied 1, scaled linearly by untied.
     */
    private static final float FALLEN = -89.0F;
    /**
     * Keyed weakly by baked model, so a split is made once per model and dropped once nothing else
     * references that model.
     */
    private static final Map<BakedModel, Parts> PARTS = new WeakHashMap<>();

    private CakeBoxPainter() {
    }

    static void draw(BlockState box, PoseStack pose, MultiBufferSource buffers, int light, float untied, float open) {
        // The model is always split facing south; the caller's pose handles the real facing.
        BlockState seen = box.m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH);
        // The first state seen for a model is the one used to split it; later states that map to
        // the same model reuse the cached parts.
        Parts parts = PARTS.computeIfAbsent(Minecraft.m_91087_().m_91289_().m_110910_(seen),
                model -> new Parts(seen, model));
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110452_(TextureAtlas.f_118259_));
        parts.body.forEach(face -> draw(pose, vertices, light, face, 0.0F));
        pose.m_85836_();
        // Translate to the hinge, turn by up to 112 degrees at open 1, then translate back, so the
        // lid pivots on the hinge line rather than the origin.
        pose.m_252880_(0.0F, LID_OFF, LID_HINGE_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(LID_ANGLE * open));
        pose.m_252880_(0.0F, -LID_OFF, -LID_HINGE_Z);
        parts.lid.forEach(face -> draw(pose, vertices, light, face, 0.0F));
        pose.m_85849_();
        VertexConsumer loose = buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));
        for (Direction side : Direction.Plane.HORIZONTAL) {
            float x = side.m_122429_();
            float z = side.m_122431_();
            // The axis is horizontal and at right angles to the side: for SOUTH (x 0, z 1) it is
            // (-1, 0, 0), and the pivot is the bottom edge at (8, 0, 14).
            Axis axis = Axis.m_253057_(new Vector3f(-z, 0.0F, x));
            pose.m_85836_();
            pose.m_252880_(MIDDLE + x * SIDE, 0.0F, MIDDLE + z * SIDE);
            pose.m_252781_(axis.m_252977_(FALLEN * untied));
            pose.m_252880_(-MIDDLE - x * SIDE, 0.0F, -MIDDLE - z * SIDE);
            parts.sides.get(side).forEach(face -> draw(pose, loose, light, face, OVER));
            // The pose is not popped, so the top piece gets this second turn about the side's
            // upper edge at height 11 on top of the first, folding along with the falling strip.
            pose.m_252880_(MIDDLE + x * SIDE, LID_TOP, MIDDLE + z * SIDE);
            pose.m_252781_(axis.m_252977_(FALLEN * untied));
            pose.m_252880_(-MIDDLE - x * SIDE, -LID_TOP, -MIDDLE - z * SIDE);
            parts.tops.get(side).forEach(face -> draw(pose, loose, light, face, OVER));
            pose.m_85849_();
        }

    }

    /**
     * Writes one quad with a fixed shade per facing, optionally pushed outward by over along the
     * face normal.
     */
    private static void draw(PoseStack pose, VertexConsumer vertices, int light, Face face, float over) {
        float brightness;
        switch (face.side) {
            case DOWN:
                brightness = 0.5F;
                break;
            case UP:
                brightness = 1.0F;
                break;
            case NORTH:
            case SOUTH:
                brightness = 0.8F;
                break;
            case WEST:
            case EAST:
                brightness = 0.6F;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        // For example 0.8 gives 204, 0.6 gives 153 and 0.5 gives 128, since 127.5 rounds up.
        int shade = Math.round(255.0F * brightness);

        for (int i = 0; i < 4; ++i) {
            Vector3f place = face.places[i];
            // The normal is always straight up, transformed by the pose, so facing only shows
            // through the colour set above.
            vertices.m_252986_(pose.m_85850_().m_252922_(), place.x + over * face.side.m_122429_(), place.y + over * face.side.m_122430_(), place.z + over * face.side.m_122431_()).m_6122_(shade, shade, shade, 255).m_7421_(face.us[i], face.vs[i]).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        }

    }

    /**
     * Reads corners straight from the packed vertex ints using Forge's layout offsets, scaling
     * positions from block units to pixels by 16.
     */
    private static Face face(BakedQuad quad) {
        Vector3f[] places = new Vector3f[4];
        float[] us = new float[4];
        float[] vs = new float[4];
        int[] vertices = quad.m_111303_();

        for (int i = 0; i < 4; ++i) {
            int at = i * IQuadTransformer.STRIDE;
            int position = at + IQuadTransformer.POSITION;
            places[i] = (new Vector3f(Float.intBitsToFloat(vertices[position]), Float.intBitsToFloat(vertices[position + 1]), Float.intBitsToFloat(vertices[position + 2]))).mul(16.0F);
            us[i] = Float.intBitsToFloat(vertices[at + IQuadTransformer.UV0]);
            vs[i] = Float.intBitsToFloat(vertices[at + IQuadTransformer.UV0 + 1]);
        }

        return new Face(places, us, vs, quad.m_111306_());
    }

    /**
     * A quad in pixels with per-corner UVs; the edges from corner 0 to 1 and from 0 to 3 are
     * treated as the two sides of a rectangle, which at and isNothing rely on.
     */
    private record Face(Vector3f[] places, float[] us, float[] vs, Direction side) {
        /**
         * Clips the quad to low..high on one axis and re-derives UVs from a sample point kept
         * WITHIN_PIXEL inside the cut, then moved by shift; with low 7, high 8 and shift -1, a
         * corner at 12 goes to 8 but is textured as if at 6.96, one pixel over.
         */
        Face within(int axis, float low, float high, float shift) {
            Vector3f[] cut = new Vector3f[4];
            float[] u = new float[4];
            float[] v = new float[4];

            for (int i = 0; i < 4; ++i) {
                cut[i] = new Vector3f(this.places[i]);
                cut[i].setComponent(axis, Mth.m_14036_(cut[i].get(axis), low, high));
                // Texture is sampled slightly inside the cut so neighbouring pixels don't bleed in.
                Vector3f from = new Vector3f(cut[i]);
                from.setComponent(axis, Mth.m_14036_(from.get(axis), low + WITHIN_PIXEL, high - WITHIN_PIXEL) + shift);
                u[i] = this.at(this.us, from);
                v[i] = this.at(this.vs, from);
            }

            return new Face(cut, u, v, this.side);
        }

        /**
         * Interpolates a per-corner value linearly by projecting the point onto the two edges from
         * corner 0; exact only for rectangles with linear UVs.
         */
        private float at(float[] values, Vector3f place) {
            Vector3f one = (new Vector3f(this.places[1])).sub(this.places[0]);
            Vector3f other = (new Vector3f(this.places[3])).sub(this.places[0]);
            Vector3f off = (new Vector3f(place)).sub(this.places[0]);
            return values[0] + (values[1] - values[0]) * off.dot(one) / one.lengthSquared() + (values[3] - values[0]) * off.dot(other) / other.lengthSquared();
        }

        /**
         * Translates the quad along an axis but keeps its UVs, so the texture moves with it.
         */
        Face moved(int axis, float by) {
            Vector3f[] moved = new Vector3f[4];

            for (int i = 0; i < 4; ++i) {
                moved[i] = new Vector3f(this.places[i]);
                moved[i].setComponent(axis, this.places[i].get(axis) + by);
            }

            return new Face(moved, this.us, this.vs, this.side);
        }

        /**
         * Folds a vertical face into a flat cap at its top height: lower corners move by `by`
         * along the axis, and every corner is set to the top y. A face at z 16 from y 9 to 10 with
         * by -0.5 becomes a strip at y 10 from z 15.5 to 16.
         */
        Face laidOver(int axis, float by) {
            Vector3f[] laid = new Vector3f[4];
            float top = this.high(1);

            for (int i = 0; i < 4; ++i) {
                laid[i] = new Vector3f(this.places[i]);
                // The 0.01 slack keeps corners already at the top from moving despite float error.
                if (this.places[i].y < top - 0.01F) {
                    laid[i].setComponent(axis, this.places[i].get(axis) + by);
                }

                laid[i].y = top;
            }

            // Flip the winding if needed so the laid face points up.
            Vector3f up = (new Vector3f(laid[1])).sub(laid[0]).cross(new Vector3f(laid[3]).sub(laid[0]));
            return up.y > 0.0F ? new Face(laid, this.us, this.vs, Direction.UP) : new Face(new Vector3f[]{laid[3], laid[2], laid[1], laid[0]}, new float[]{this.us[3], this.us[2], this.us[1], this.us[0]}, new float[]{this.vs[3], this.vs[2], this.vs[1], this.vs[0]}, Direction.UP);
        }

        float low(int axis) {
            return Math.min(Math.min(this.places[0].get(axis), this.places[1].get(axis)), Math.min(this.places[2].get(axis), this.places[3].get(axis)));
        }

        float high(int axis) {
            return Math.max(Math.max(this.places[0].get(axis), this.places[1].get(axis)), Math.max(this.places[2].get(axis), this.places[3].get(axis)));
        }

        /**
         * True when the quad's area is close to zero, as when within clamps a face lying wholly
         * outside its range to a sliver.
         */
        boolean isNothing() {
            return (new Vector3f(this.places[1])).sub(this.places[0]).cross((new Vector3f(this.places[3])).sub(this.places[0])).lengthSquared() < 1.0E-4F;
        }
    }

    /**
     * Holds the split of one model; its lists are filled only in the constructor and afterwards
     * only read by draw.
     */
    private static final class Parts {
        private final List<Face> body = new ArrayList<>();
        private final List<Face> lid = new ArrayList<>();
        private final Map<Direction, List<Face>> sides = new EnumMap<>(Direction.class);
        private final Map<Direction, List<Face>> tops = new EnumMap<>(Direction.class);

        private Parts(BlockState box, BakedModel model) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                this.sides.put(side, new ArrayList<>());
                this.tops.put(side, new ArrayList<>());
            }

            // A fixed seed makes any random model choice the same on every split.
            RandomSource random = RandomSource.m_216335_(0L);

            // Index 6 stands for the unculled quads.
            for (int i = 0; i <= 6; ++i) {
                for (BakedQuad quad : model.getQuads(box, i == 6 ? null : Direction.m_122376_(i), random, ModelData.EMPTY, null)) {
                    Face face = CakeBoxPainter.face(quad);
                    if (!face.isNothing()) {
                        this.sort(face);
                    }
                }
            }

        }

        /**
         * Keeps a frame-strip face with the body: an outward face stays and gains a flat cap 0.5
         * wide on top, while an inward face is pushed 0.5 toward the centre. A SOUTH face at z 16
         * is outward, so it stays and gets a cap from z 15.5 to 16.
         */
        private void addFrame(Face frame) {
            if (!frame.isNothing()) {
                int axis = frame.side.m_122434_() == Direction.Axis.X ? 0 : 2;
                float at = frame.low(axis);
                float inwards = at < MIDDLE ? FRAME_WIDE : -FRAME_WIDE;
                boolean outside = (frame.side.m_122421_() == Direction.AxisDirection.POSITIVE) == (at > MIDDLE);
                this.body.add(outside ? frame : frame.moved(axis, inwards));
                if (outside) {
                    this.body.add(frame.laidOver(axis, inwards));
                }

            }
        }

        /**
         * Tests run in order, so a face reaching above 11 goes to the lid before any other rule
         * applies; the 0.01 margins absorb float error.
         */
        private void sort(Face face) {
            float low = face.low(1);
            float high = face.high(1);
            if (high > 11.01F) {
                this.lid.add(face);
            } else if (low >= 7.99F && high <= 9.01F && high > low) {
                this.addToSide(face);
            } else if (face.side.m_122434_() == Direction.Axis.Y) {
                // Flat faces above 8.5 go to the lid; upward ones go through sortTop so the ribbon
                // band on them is cut out.
                boolean top = low > BODY_TOP;
                if (top && face.side == Direction.UP) {
                    this.sortTop(face);
                } else {
                    (top ? this.lid : this.body).add(face);
                }
            } else {
                // The horizontal axis running across an upright face: z for an east or west face,
                // x otherwise.
                int axis = face.side.m_122434_() == Direction.Axis.X ? 2 : 0;
                // Cuts the face into columns 0–7, 7–8, 8–9 and 9–16; the two band columns borrow
                // texture from the pixel just outside the band.
                List<Face> across = List.of(face.within(axis, 0.0F, 7.0F, 0.0F), face.within(axis, 7.0F, 8.0F, -1.0F), face.within(axis, 8.0F, 9.0F, 1.0F), face.within(axis, 9.0F, 16.0F, 0.0F));
                if (low < BODY_TOP) {
                    this.body.addAll(across);
                } else {
                    // Faces starting above 8.5 are split by height: 9 to 10 becomes frame kept
                    // with the body, and 10 to 11 goes to the lid.
                    across.forEach(part -> {
                        this.addFrame(part.within(1, LID_FROM, LID_OFF, 0.0F));
                        this.lid.add(part.within(1, LID_OFF, LID_TOP, 0.0F));
                    });
                }

                // The unshifted band, with its own texture, becomes that side's ribbon strip.
                this.addToSide(face.within(axis, 7.0F, 9.0F, 0.0F));
            }
        }

        /**
         * Files a face under its facing only if it points away from the centre, so inner walls of
         * the band are dropped.
         */
        private void addToSide(Face face) {
            int axis = face.side.m_122434_() == Direction.Axis.X ? 0 : 2;
            boolean outside = (face.side.m_122421_() == Direction.AxisDirection.POSITIVE) == (face.low(axis) > MIDDLE);
            if (outside) {
                this.sides.get(face.side).add(face);
            }

        }

        /**
         * Cuts the lid top into a 4 by 4 grid on 0, 7, 8, 9 and 16 in both x and z, with band
         * cells borrowing texture as in sort. It then takes the band again, unshifted, as one
         * ribbon top per side.
         */
        private void sortTop(Face top) {
            float[] cuts = new float[]{0.0F, 7.0F, 8.0F, 9.0F, 16.0F};
            float[] shifts = new float[]{0.0F, -1.0F, 1.0F, 0.0F};

            for (int x = 0; x < 4; ++x) {
                for (int z = 0; z < 4; ++z) {
                    this.lid.add(top.within(0, cuts[x], cuts[x + 1], shifts[x]).within(2, cuts[z], cuts[z + 1], shifts[z]));
                }
            }

            for (Direction side : Direction.Plane.HORIZONTAL) {
                boolean alongZ = side.m_122434_() == Direction.Axis.Z;
                boolean positive = side.m_122421_() == Direction.AxisDirection.POSITIVE;
                // North and south strips run to the centre, while east and west stop at the band
                // edge so the centre square is not drawn twice: SOUTH takes x 7–9, z 8–16, and
                // EAST takes z 7–9, x 9–16.
                float inner = alongZ ? 8.0F : (positive ? 9.0F : 7.0F);
                this.tops.get(side).add(top.within(alongZ ? 0 : 2, 7.0F, 9.0F, 0.0F).within(alongZ ? 2 : 0, positive ? inner : 0.0F, positive ? 16.0F : inner, 0.0F));
            }

        }
    }
}
