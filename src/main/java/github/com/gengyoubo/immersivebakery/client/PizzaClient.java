/*
 * Runs the client side of a pizza station scene. It limits which inventory items may be placed,
 * turns clicks on the pizza node into put and take actions, and on each frame runs either sauce
 * spreading or cheese grating, depending on the station state. Spreading marks cells of a 10 by 10
 * grid under the dragged hand, and grating adds up how far the held cheese moves. Once either step
 * reaches its target it sends one action through the view, and the told flag stops further
 * progress. The work node's painter draws this shared state, and each frame ends by picking a hint
 * from the pizza's block entity.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.renyigesai.bakeries.block.pizza.PizzaFlatbreadBlockEntity;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.item.StoneKilnShovelItem;

import github.com.gengyoubo.immersivebakery.pizza.PizzaStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

/**
 * Client half of the pizza station: spreading tomato sauce over a grid of cells by dragging the hand,
 * grating cheese by rubbing the cheese node, and telling the player the next step.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PizzaClient implements StationBehavior {

    /**
     * Prefix of the translation keys; the phase name chosen in tell is appended, giving for
     * example immersive_bakery.pizza.more.
     */
    private static final String LANG = "immersive_bakery.pizza.";
    private static final ResourceLocation SAUCE = ResourceLocation.fromNamespaceAndPath("bakeries",
            "block/tomato_sauce");

    private static final float CAPTION_SECONDS = 4f;
    /**
     * The work bed is a square reaching from -BED to BED on x and z, so it is 10 units wide.
     */
    private static final float BED = 5f, BED_TOP = 1f;
    private static final int CELLS = 10;
    /**
     * BRUSH is the radius around the pointer in which cell centres get covered; SPREAD is the
     * covered fraction that completes the sauce step.
     */
    private static final float BRUSH = 1.6f, SPREAD = 0.85f;
    /**
     * Total rubbing distance needed for full grating, as measured in grate.
     */
    private static final float GRATED = 70f;
    private static final int SHREDS = 90;
    private static final float SHRED = 0.32f;
    private static final float SOUND_EVERY = 6f;
    private static final float ANSWER_SECONDS = 1f;

    /**
     * Cell (x, z) is stored at index x * CELLS + z; coveredCount mirrors the number of true
     * entries so spread() needs no scan.
     */
    private final boolean[] covered = new boolean[CELLS * CELLS];
    private int coveredCount;
    /**
     * Each shred is {x, z, angle in degrees} in bed coordinates, with x and z clamped to the bed.
     */
    private final List<float[]> shreds = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();

    private float rubbed;
    /**
     * Shared by spreading and grating: counts new cells or rubbed distance since the last sound.
     */
    private float sinceSound;
    /**
     * Seconds left after a step was answered; while positive, frame does not reset progress. It
     * keeps falling below zero afterwards.
     */
    private float waiting;
    /** Grater position in the previous frame, used to measure how far it was rubbed. */
    private Vector3f lastCheese;
    private String hint = "";
    /**
     * True once the current step has sent its action; it blocks more covering or rubbing until
     * reset.
     */
    private boolean told;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration goes through enqueueWork so it runs on the main thread rather than during
        // parallel mod setup.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(PizzaStation.ID, view -> new PizzaClient()));
    }

    @Override
    public void onOpen(StationView view) {
        // Clearing the hint makes the next tell show a caption again, even if the text matches the
        // last one.
        hint = "";
        reset();
        // The inventory filter uses the same rules as clicks, so only items the pizza can take are
        // offered.
        view.setInventoryFilter(stack -> fits(view, stack));
    }

    /** Clears the sauce and cheese progress. */
    private void reset() {
        Arrays.fill(covered, false);
        coveredCount = 0;
        shreds.clear();
        rubbed = 0f;
        told = false;
        waiting = 0f;
    }

    @Override
    public void onSceneReady(StationView view) {
        view.node("work").ifPresent(n -> n.setPainter((pose, buffers, light) -> draw(view, pose, buffers, light)));
        // The held cheese cube flattens as it is grated.
        view.node("cheese").ifPresent(n -> n.setPainter((pose, buffers, light) -> {
            if (view.isInUse() && PizzaStation.isOn(view.state(), "cheese")) {
                pose.m_85836_();
                pose.m_252781_(Axis.f_252436_.m_252977_(20f));
                pose.m_85841_(4f, 4f, 4f);
                // The cube's height falls with grating progress: half grated gives a y scale of
                // 0.75, fully grated 0.5.
                pose.m_85841_(1f, 1f - 0.5f * grated(), 1f);
                Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(BakeriesItems.CHEESE_CUBE.get()),
                        ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
                pose.m_85849_();
            }
        }));
    }

    private static boolean fits(StationView view, ItemStack stack) {
        // Without a flatbread block entity at the station's position nothing fits.
        if (!(view.level().m_7702_(view.pos()) instanceof PizzaFlatbreadBlockEntity pizza)) return false;
        // The checks run in step order: before sauce only tomato fits, then during synthesis only
        // the kiln shovel.
        if (!PizzaStation.isSauced(view.level().m_8055_(view.pos())))
            return stack.m_204117_(PizzaStation.TOMATO);
        if (pizza.isSynthesis()) return stack.m_41720_() instanceof StoneKilnShovelItem;
        // Toppings fit only while the fourth inventory slot is still empty.
        return stack.m_204117_(PizzaStation.CHEESE) || PizzaStation.isTopping(stack) && pizza.getInventory().getStackInSlot(3).m_41619_();
    }

    @Override
    public boolean onItemClick(StationView view, String nodePath, ItemStack carried, int button, boolean shift) {
        // Only items dropped on the pizza node that pass fits become a put action.
        if (!"pizza".equals(nodePath) || !fits(view, carried)) return false;
        view.sendAction("put", new CompoundTag());
        // Tomato and cheese go back to the inventory instead of staying on the cursor.
        if (carried.m_204117_(PizzaStation.TOMATO) || carried.m_204117_(PizzaStation.CHEESE))
            view.putAwayCarried();
        return true;
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        // Only the left button (0) on the pizza node takes something back.
        if (event instanceof SceneEvent.Click click && "pizza".equals(click.node()) && click.button() == 0)
            view.sendAction("take", new CompoundTag());
    }

    @Override
    public void frame(StationView view, float dt) {
        boolean spreading = view.isInUse() && PizzaStation.isOn(view.state(), "tomato");
        boolean grating = view.isInUse() && PizzaStation.isOn(view.state(), "cheese");
        // Drop leftover progress once neither step runs, the answer wait is over and no cheese lies on the pizza.
        if (!spreading && !grating && waiting <= 0 && (coveredCount > 0 || !shreds.isEmpty()) && !isGratedOn(view))
            reset();
        waiting -= dt;

        // The pizza cannot be clicked while a step runs; the hand and cheese stay enabled while
        // still held, even after their step ends.
        view.node("pizza").ifPresent(n -> n.setEnabled(!spreading && !grating));
        view.node("hand").ifPresent(n -> n.setEnabled(spreading || n.isHeld()));
        view.node("cheese").ifPresent(n -> {
            n.setEnabled(grating || n.isHeld());
            n.setVisible(grating);
        });

        if (spreading) spread(view, dt);
        // Clearing lastCheese stops the next grating from counting the jump from an old position
        // as rubbing.
        if (grating) grate(view, dt); else lastCheese = null;

        tell(view, spreading, grating);
    }

    /** Whether cheese has already been put on the pizza. */
    private boolean isGratedOn(StationView view) {
        return view.level().m_7702_(view.pos()) instanceof PizzaFlatbreadBlockEntity pizza
                && !pizza.getCheeses().getStackInSlot(0).m_41619_();
    }

    private void spread(StationView view, float dt) {
        NodeView hand = view.node("hand").orElse(null);
        // Only the x and z of the pointer on the work node are used; no held hand means no point
        // and no progress.
        Vector3f point = hand != null && hand.isHeld()
                ? view.pointerOn("work", 0f).orElse(null) : null;
        if (point == null) return;
        if (!told) {
            int before = coveredCount;
            for (int x = 0; x < CELLS; x++)
                for (int z = 0; z < CELLS; z++) {
                    // Cell centres run from -4.5 (x = 0) to 4.5 (x = 9) in steps of 1, so a brush
                    // of radius 1.6 covers about eight cells around the pointer.
                    float cx = (x + 0.5f) / CELLS * 2 * BED - BED, cz = (z + 0.5f) / CELLS * 2 * BED - BED;
                    if (!covered[x * CELLS + z] && Math.hypot(cx - point.x, cz - point.z) < BRUSH) {
                        covered[x * CELLS + z] = true;
                        coveredCount++;
                    }
                }
            // Play a sound every few newly covered cells.
            sinceSound += coveredCount - before;
            // A frame covering several cells adds them all, and any amount above the threshold is
            // dropped when the count resets to 0.
            if (sinceSound > SOUND_EVERY) {
                sinceSound = 0;
                view.playSound(SoundEvents.f_12393_, "work", 0.4f, 1.2f);
            }
        }
        // With 100 cells the step completes at 85 covered cells.
        if (spread() >= SPREAD && !told) {
            told = true;
            waiting = ANSWER_SECONDS;
            view.sendAction("sauced", new CompoundTag());
        }
    }

    private float spread() {
        return (float) coveredCount / covered.length;
    }

    private float grated() {
        return Math.min(1, rubbed / GRATED);
    }

    private void grate(StationView view, float dt) {
        NodeView cheese = view.node("cheese").orElse(null);
        // A lost or released grip, or an already answered step, also forgets the last position, so
        // rubbing resumes from the next frame.
        if (cheese == null || !cheese.isHeld() || told) {
            lastCheese = null;
            return;
        }
        Vector3f grater = cheese.scenePosition();
        if (lastCheese != null) {
            // Movement counts at most 2 units per frame, so grating takes at least 35 moving
            // frames to reach 70.
            float way = Math.min(2f, grater.distance(lastCheese));
            rubbed += way;
            // Shreds land around the grater, shifted into the bed's coordinates.
            float cx = grater.x - BED * 1.6f, cz = grater.z - BED * 1.6f;
            // Shreds are topped up to SHREDS times progress; at 35 rubbed (half grated) the list
            // holds 45 shreds, and it never shrinks here.
            while (shreds.size() < SHREDS * grated()) shreds.add(new float[]{
                    Mth.m_14036_(cx + (random.m_188501_() - 0.5f) * 3f, -BED, BED),
                    Mth.m_14036_(cz + (random.m_188501_() - 0.5f) * 3f, -BED, BED),
                    random.m_188501_() * 360f});
            // Play a sound every few units of rubbing.
            sinceSound += way;
            if (sinceSound > SOUND_EVERY) {
                sinceSound = 0;
                view.playSound(SoundEvents.f_12335_, "work", 0.4f, 1.6f);
            }
        }
        lastCheese = grater;
        // grated() is capped at 1, so this fires once rubbed reaches GRATED.
        if (grated() >= 1 && !told) {
            told = true;
            waiting = ANSWER_SECONDS;
            view.sendAction("grated", new CompoundTag());
        }
    }

    private void draw(StationView view, PoseStack pose, MultiBufferSource buffers, int light) {
        if (!view.isInUse()) return;
        boolean sauced = PizzaStation.isOn(view.state(), "tomato");

        // One sauce quad per covered cell, each using a different pixel of the sauce texture.
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(SAUCE);
        VertexConsumer consumer = buffers.m_6299_(Sheets.m_110790_());
        // Each cell is 1 unit square; x0 and z0 go from -5 to 4.
        float cell = BED * 2 / CELLS;
        for (int x = 0; x < CELLS; x++)
            for (int z = 0; z < CELLS; z++) {
                if (!covered[x * CELLS + z]) continue;
                float x0 = x * cell - BED, z0 = z * cell - BED;
                // The texture coordinates come from sprite pixels offset by the cell index, so
                // neighbouring cells show neighbouring pixels.
                quad(pose.m_85850_(), consumer, light,
                        x0, z0, x0 + cell, z0 + cell,
                        sprite.m_118367_(3 + x), sprite.m_118393_(3 + z),
                        sprite.m_118367_(4 + x), sprite.m_118393_(4 + z));
            }

        // The tomato sinks and squashes as the sauce spreads.
        if (sauced) {
            // left goes from 1 to 0 as coverage nears SPREAD; at 0.425 it is 0.5, which puts the
            // tomato 1.0 up and scales it to 5 wide and 2 high.
            float left = 1 - Math.min(1, spread() / SPREAD);
            pose.m_85836_();
            pose.m_252880_(0, BRUSH * left + 0.2f, 0);
            // The height scale never falls below 0.6, so a fully spread tomato stays visible as a
            // flat disc.
            pose.m_85841_(4f + 2f * (1f - left), 4f * Math.max(0.15f, left), 4f + 2f * (1f - left));
            Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(BakeriesItems.TOMATO.get()),
                    ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
            pose.m_85849_();
        }

        // Each shred is a flattened cheese cube lying on the bed.
        ItemStack cheese = new ItemStack(BakeriesItems.CHEESE_CUBE.get());
        for (float[] shred : shreds) {
            pose.m_85836_();
            pose.m_252880_(shred[0], 0.05f, shred[1]);
            pose.m_252781_(Axis.f_252436_.m_252977_(shred[2]));
            pose.m_252781_(Axis.f_252529_.m_252977_(90f));
            // Shreds are stretched to twice SHRED along one axis and flattened to half along
            // another after the 90 degree tilt.
            pose.m_85841_(SHRED * 2, SHRED * 0.5f, SHRED);
            Minecraft.m_91087_().m_91291_().m_269128_(cheese, ItemDisplayContext.FIXED, light,
                    OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
            pose.m_85849_();
        }
    }

    private static void quad(PoseStack.Pose pose, VertexConsumer consumer, int light,
                             float x0, float z0, float x1, float z1, float u0, float v0, float u1, float v1) {
        // The quad lies slightly above the bed plane at y = 0.02.
        float y = 0.02f;
        vertex(pose, consumer, light, x0, y, z0, u1, v0);
        vertex(pose, consumer, light, x0, y, z1, u1, v1);
        vertex(pose, consumer, light, x1, y, z1, u0, v1);
        vertex(pose, consumer, light, x1, y, z0, u0, v0);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, int light,
                               float x, float y, float z, float u, float v) {
        // Vertices are white and opaque with an upward normal, so only the texture and light shade
        // the sauce.
        consumer.m_252986_(pose.m_252922_(), x, y, z).m_85950_(1f, 1f, 1f, 1f).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(pose.m_252943_(), 0, 1, 0).m_5752_();
    }

    private void tell(StationView view, boolean spreading, boolean grating) {
        if (!(view.level().m_7702_(view.pos()) instanceof PizzaFlatbreadBlockEntity pizza)) return;
        boolean sauced = PizzaStation.isSauced(view.level().m_8055_(view.pos()));
        int toppings = 0;
        // Counts non-empty inventory slots as placed toppings.
        for (int i = 0; i < pizza.getInventory().getSlots(); i++) toppings += pizza.getInventory().getStackInSlot(i).m_41619_() ? 0 : 1;

        // The first true case wins: a running step beats everything, then the missing sauce, a
        // running synthesis, a full set of four toppings, then some or none.
        String phase = spreading ? "spread"
                : grating ? "grate"
                : !sauced ? "tomato"
                : pizza.isSynthesis() ? "peel"
                : toppings >= 4 ? "cheese"
                : toppings > 0 ? "more" : "toppings";
        // Both the topping count and the fixed maximum of 4 are passed as arguments, for example 2
        // and 4 for the "more" phase.
        Component text = Component.m_237110_(LANG + phase, toppings, 4);

        view.node("pizza").ifPresent(n -> n.setTooltip(text));
        view.node("hand").ifPresent(n -> n.setTooltip(text));
        view.node("cheese").ifPresent(n -> n.setTooltip(text));

        // A caption appears only for the focused station and only when the hint text changes, so
        // the same hint does not repeat every frame.
        if (view.isFocused() && !text.getString().equals(hint)) {
            hint = text.getString();
            view.showCaption(text, CAPTION_SECONDS);
        }
    }
}
