/*
 * Renders the sifting scene: a sieve item, a powder dome sized by the amount left, a pool of
 * falling grains, and the items going in and coming out. Grains are added by fall into a list
 * shared by the instance, which holds at most 700. drawFalling then moves, draws and expires them
 * by the elapsed seconds it is given, so it must run every frame for grains to fall and vanish.
 * Heap and grains both emit vertices through vertex, which takes texture coordinates from x and z.
 * The static draw methods share nothing and wrap their transforms in a matching pair of pose
 * calls.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the immersive sifting: the sieve, the powder heap, the falling flour grains and the items
 * that go in and come out.
 *
 * <p>The powder heap (textured like white concrete powder) is a fixed-topology dome that shrinks
 * and flattens as the amount drops. Texture coordinates are derived from position, so as the dome
 * shrinks the grain of the texture stays in place instead of swimming.</p>
 */
final class FlourSievePainter {
    private static final float MESH_X = 0.5f;
    private static final float MESH_Y = 3f / 32f;
    private static final float MESH_Z = 9f / 32f;

    private static final ResourceLocation POWDER = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/white_concrete_powder.png");
    /**
     * At full amount the heap is 27/160 ≈ 0.169 wide in radius and 13/160 ≈ 0.081 high.
     */
    private static final float HEAP_RADIUS = 27f / 160f;
    private static final float HEAP_HEIGHT = 13f / 160f;
    /**
     * Twelve sides by four rings gives 48 quads per heap.
     */
    private static final int HEAP_SIDES = 12;
    private static final int HEAP_RINGS = 4;
    private static final float GRAIN = 0.011f;
    /**
     * Downward acceleration in units per second squared, applied to each grain's vertical speed.
     */
    private static final float GRAVITY = 0.9f;
    private static final float GRAIN_SECONDS = 1.1f;
    /**
     * Largest start delay: new grains begin with an age between -0.3 and 0 so a burst does not
     * appear all at once.
     */
    private static final float LATEST = 0.3f;
    /**
     * Texture coordinates are 0.5 plus 1.6 times x or z, so one texture width spans 0.625 units.
     */
    private static final float PIXELS = 1.6f;

    private static final float THING = 0.3125f;
    private static final float MADE = 0.25f;
    private static final float SOLID = 0.6f;
    /**
     * Caps the stacked copies drawThing shows however large the count is.
     */
    private static final int MOST_THINGS = 4;
    private static final int MOST_GRAINS = 700;

    private final RandomSource random = RandomSource.m_216327_();
    private final List<Grain> grains = new ArrayList<>();

    /**
     * A grain's age is negative while it waits to start, then counts seconds up to GRAIN_SECONDS.
     */
    private static final class Grain {
        private float x;
        private float y;
        private float z;
        private float speedX;
        private float speedY;
        private float speedZ;
        private float size;
        private float age;
    }

    /**
     * Spawns up to count grains at a random angle and distance around (x, z), within 0.85 of the
     * heap radius, and stops early once the list holds MOST_GRAINS.
     */
    void fall(int count, float x, float y, float z, float speed) {
        for (int i = 0; i < count && this.grains.size() < MOST_GRAINS; ++i) {
            float angle = this.random.m_188501_() * ((float) Math.PI * 2f);
            float distance = HEAP_RADIUS * 0.85f * Mth.m_14116_(this.random.m_188501_());
            Grain grain = new Grain();
            grain.x = x + Mth.m_14089_(angle) * distance;
            grain.y = y - 0.01f;
            grain.z = z + Mth.m_14031_(angle) * distance;
            // Sideways speed is a quarter of the given speed plus up to ±0.04 of jitter; downward
            // speed starts between 0.05 and 0.15.
            grain.speedX = speed * 0.25f + (this.random.m_188501_() - 0.5f) * 0.08f;
            grain.speedY = -0.05f - 0.1f * this.random.m_188501_();
            grain.speedZ = (this.random.m_188501_() - 0.5f) * 0.08f;
            // Grain size ranges from 0.6 to 1.5 times GRAIN.
            grain.size = GRAIN * (0.6f + 0.9f * this.random.m_188501_());
            grain.age = -LATEST * this.random.m_188501_();
            this.grains.add(grain);
        }
    }

    /**
     * Ages every grain by seconds, steps speed before position, and draws the grain as a diamond
     * in the x-y plane. Removal is decided in the same pass, so a grain's last frame is still
     * drawn.
     */
    void drawFalling(PlayerImmersionScreen.Scene scene, int color, float seconds) {
        VertexConsumer out = scene.buffers().m_6299_(RenderType.m_110458_(POWDER));
        PoseStack.Pose pose = scene.pose().m_85850_();
        this.grains.removeIf(grain -> {
            grain.age += seconds;
            // A waiting grain neither moves nor draws.
            if (grain.age < 0.0f) {
                return false;
            }
            grain.speedY -= GRAVITY * seconds;
            grain.x += grain.speedX * seconds;
            grain.y += grain.speedY * seconds;
            grain.z += grain.speedZ * seconds;
            // Size shrinks linearly to half at GRAIN_SECONDS; at age 0.55 a grain is drawn at 0.75
            // of its size.
            float size = grain.size * (1.0f - 0.5f * grain.age / GRAIN_SECONDS);
            vertex(out, pose, grain.x - size, grain.y, grain.z, color, 1f, scene.light());
            vertex(out, pose, grain.x, grain.y - size, grain.z, color, 1f, scene.light());
            vertex(out, pose, grain.x + size, grain.y, grain.z, color, 1f, scene.light());
            vertex(out, pose, grain.x, grain.y + size, grain.z, color, 1f, scene.light());
            return grain.age > GRAIN_SECONDS;
        });
    }

    /**
     * The turn is applied before the offset of 13/32 and 7/32, so the sieve swings around the
     * scene origin rather than spinning in place.
     */
    static void drawSieve(PlayerImmersionScreen.Scene scene, ItemStack sieve, float turn) {
        Minecraft minecraft = Minecraft.m_91087_();
        PoseStack pose = scene.pose();
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(turn));
        pose.m_252880_(0f, 0.40625f, 0.21875f);
        minecraft.m_91291_().m_115143_(sieve, ItemDisplayContext.NONE, false, pose, scene.buffers(), scene.light(), OverlayTexture.f_118083_,
                minecraft.m_91291_().m_174264_(sieve, minecraft.f_91073_, minecraft.f_91074_, 0));
        pose.m_85849_();
    }

    /** The powder heap, growing wider and higher with the amount left. */
    static void drawHeap(PlayerImmersionScreen.Scene scene, int color, float amount, float lean) {
        // An empty or negative amount draws nothing.
        if (amount <= 0f) {
            return;
        }
        VertexConsumer out = scene.buffers().m_6299_(RenderType.m_110458_(POWDER));
        PoseStack.Pose pose = scene.pose().m_85850_();
        // Width never drops below 45% of HEAP_RADIUS while height goes to zero, so the heap
        // flattens as it empties; at amount 0.5 it is 0.725 as wide and half as high.
        float wide = HEAP_RADIUS * (0.45f + 0.55f * amount);
        float high = HEAP_HEIGHT * amount;
        for (int ring = 0; ring < HEAP_RINGS; ++ring) {
            for (int side = 0; side < HEAP_SIDES; ++side) {
                // Each cell is emitted as four corners, from its inner ring out to the next ring
                // and back, between one side and the next.
                corner(out, pose, ring, side, wide, high, lean, color, scene.light());
                corner(out, pose, ring + 1, side, wide, high, lean, color, scene.light());
                corner(out, pose, ring + 1, side + 1, wide, high, lean, color, scene.light());
                corner(out, pose, ring, side + 1, wide, high, lean, color, scene.light());
            }
        }
    }

    /** A few stacked copies of the item, one more per 16 in the count; the top one is scaled by size. */
    static void drawThing(PlayerImmersionScreen.Scene scene, ItemStack thing, float size, int count, float lean) {
        // Sizes of 0.02 or less are skipped.
        if (size <= 0.02f) {
            return;
        }
        PoseStack pose = scene.pose();
        // A count of 40 shows 1 + 2 = 3 copies; a count of 100 would give 7 and is capped at 4.
        int shown = Math.min(MOST_THINGS, 1 + count / 16);
        for (int i = 0; i < shown; ++i) {
            pose.m_85836_();
            // Each copy is raised 0.022 over the one below, nudged in x and z by its index and
            // turned a further 35 degrees, so the stack looks piled.
            pose.m_252880_(lean * 0.02f + (i % 2) * 0.02f, 0.006f + 0.022f * i, (i % 3) * 0.015f);
            pose.m_252781_(Axis.f_252436_.m_252977_(35 * i));
            drawItem(scene, thing, THING * (i == shown - 1 ? size : 1f));
            pose.m_85849_();
        }
    }

    /**
     * When the model check is true, the item is scaled by SOLID and lifted by half its new size so
     * it rests on the surface. Otherwise it is laid flat by a -90 degree turn and lifted 2/64 in
     * already scaled units. A size of 0.3125 in the first branch becomes 0.1875, lifted 0.09375.
     */
    private static void drawItem(PlayerImmersionScreen.Scene scene, ItemStack thing, float size) {
        Minecraft minecraft = Minecraft.m_91087_();
        PoseStack pose = scene.pose();
        BakedModel model = minecraft.m_91291_().m_174264_(thing, minecraft.f_91073_, minecraft.f_91074_, 0);
        pose.m_85836_();
        if (model.m_7539_()) {
            size *= SOLID;
            pose.m_252880_(0f, size / 2f, 0f);
            pose.m_85841_(size, size, size);
        } else {
            pose.m_85841_(size, size, size);
            pose.m_252880_(0f, 2f / 64f, 0f);
            pose.m_252781_(Axis.f_252529_.m_252977_(-90f));
        }
        minecraft.m_91291_().m_115143_(thing, ItemDisplayContext.NONE, false, pose, scene.buffers(), scene.light(), OverlayTexture.f_118083_, model);
        pose.m_85849_();
    }

    /** The finished item dropping and tilting below the sieve as it ages. */
    static void drawMade(PlayerImmersionScreen.Scene scene, ItemStack made, float x, float age) {
        PoseStack pose = scene.pose();
        pose.m_85836_();
        // The drop grows with the square of age: at age 1 the item is 0.63 below and 0.22 forward,
        // tilted 115 degrees.
        pose.m_252880_(x, -0.08f - 0.55f * age * age, 0.12f + 0.1f * age);
        pose.m_252781_(Axis.f_252529_.m_252977_(55f + 60f * age));
        // Scale ramps from nothing at age 0 to full MADE at age 0.2.
        drawItem(scene, made, MADE * Mth.m_14036_(5f * age, 0f, 1f));
        pose.m_85849_();
    }

    /**
     * Places one heap vertex: share runs from 0 at the peak to 1 at the rim, and height follows 1
     * minus share squared for a dome profile. The bumps scale with share times (1 - share), so
     * peak and rim stay smooth and the bump reaches ±0.12 at share 0.5. Lean shifts upper vertices
     * sideways and leaves the rim in place. Side 12, reached through side + 1, lands on the same
     * angle and bump as side 0, which closes the ring.
     */
    private static void corner(VertexConsumer out, PoseStack.Pose pose, int ring, int side,
                               float wide, float high, float lean, int color, int light) {
        float share = ring / (float) HEAP_RINGS;
        float angle = side * ((float) Math.PI * 2f) / HEAP_SIDES;
        float up = 1f - share * share;
        float rough = 1f + 0.12f * Mth.m_14031_(side % HEAP_SIDES * 2.4f + ring * 1.7f) * HEAP_RINGS * share * (1f - share);
        float shade = 0.8f + 0.2f * up + 0.06f * Mth.m_14031_(angle + 0.8f) * share;
        // The 0.004 lift keeps the heap base just above the surface under it.
        vertex(out, pose, Mth.m_14089_(angle) * wide * share + lean * wide * 0.35f * up,
                0.004f + high * up * rough, Mth.m_14031_(angle) * wide * share,
                color, Math.min(1f, shade), light);
    }

    /**
     * Each color channel is multiplied by shade, with alpha fixed at 1. Texture coordinates come
     * from position alone, so x = 0.1 always maps to 0.66 wherever the heap edge moves.
     */
    private static void vertex(VertexConsumer out, PoseStack.Pose pose, float x, float y, float z,
                               int color, float shade, int light) {
        out.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(((color >> 16) & 255) / 255f * shade, ((color >> 8) & 255) / 255f * shade, (color & 255) / 255f * shade, 1f)
                .m_7421_(0.5f + x * PIXELS, 0.5f + z * PIXELS).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(pose.m_252943_(), 0f, 1f, 0f).m_5752_();
    }

}
