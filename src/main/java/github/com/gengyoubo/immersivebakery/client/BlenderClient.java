package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.DiegesisSounds;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.scene.Visual;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.recipe.BlenderRecipe;

import github.com.gengyoubo.immersivebakery.blender.BlenderLiquids;
import github.com.gengyoubo.immersivebakery.blender.BlenderRecipes;
import github.com.gengyoubo.immersivebakery.blender.BlenderStation;
import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

/**
 * The batter bowl in the scene.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BlenderClient implements StationBehavior {
    private static final String LANG = "immersive_bakery.blender.";
    private static final String BOOK = "book_open";
    /**
     * The glance taken while the blender runs.
     */
    private static final String MIXING_GLANCE = "mixing";
    private static final float GLANCE_TURN = -26.7f;
    private static final float GLANCE_TIME = 0.35f;
    /**
     * The blender head's angle while the station is in use.
     */
    private static final float HEAD_UP = -45f;

    private static final int SLOTS = 9;
    private static final SlotRef RESULT = SlotRef.of("result", 0);

    private static final Vector3f ITEM_MIDDLE = new Vector3f(8f, 8f, 8f);
    /**
     * Half the bowl's internal width, just under the wall so the batter doesn't clip it.
     */
    private static final float BOWL_HALF_WIDTH = 1.99f;
    /**
     * The bowl's floor, and the level of a single bottle.
     */
    private static final float BOWL_FLOOR = 3f, ONE_BOTTLE = BOWL_FLOOR + 2.4f;
    /**
     * What each extra bottle adds, up to a full bowl.
     */
    private static final float PER_BOTTLE = 0.3f,
            FULL = BOWL_FLOOR + 4.2f,
            /**
             * The level the mixed batter settles at.
             */
            BATTER = 6.6f,
            DRAINED = 0.1f, HEAP = 4.6f,
            /**
             * How far below the surface ingredients, the result and the lump rest.
             */
            ITEM_REST = 6.5f, RESULT_REST = 6.2f, LUMP_REST = 4.5f;
    /**
     * Where a result served in a container rests.
     */
    private static final Vector3f SERVED_OFFSET = new Vector3f(-6.2f, -6.1f, -1f);

    /**
     * Radians per second while the beaters run.
     */
    private static final float STIR_SPEED = 7f;

    /**
     * A pour lasts {@link #POUR_TIME} seconds; the stream starts at {@link #POUR_FROM}
     * and starts draining at {@link #POUR_UNTIL}.
     */
    private static final float POUR_TIME = 1.1f, POUR_FROM = 0.3f, POUR_UNTIL = 0.85f,
            /**
             * Seconds the stream takes to fall from the lip to the surface.
             */
            POUR_FALL = 0.12f;
    /**
     * Where the hand holds a bottle mid-pour, over the bowl.
     */
    private static final Vector3f POUR_HAND = new Vector3f(5.4f, 11.4f, 2.4f);
    /**
     * The height the stream leaves the bottle at.
     */
    private static final float POUR_LIP = 11f;

    /**
     * One bottle on its way in: the bottle to hold up and how many bottles it adds.
     */
    private record Pour(ItemStack full, int bottles) {
    }

    private final BakingTimer timer = new BakingTimer();
    private final RecipeBook book = new RecipeBook(new BlenderBook());

    /**
     * Copies of the bowl's ingredient slots as last synced.
     */
    private final ItemStack[] shown = new ItemStack[SLOTS];
    private final Map<Item, Boolean> usable = new HashMap<>();

    /**
     * Bottles being poured, oldest first. Empty while nothing is poured.
     */
    private final Deque<Pour> pours = new ArrayDeque<>();
    private float pourTime;

    @Nullable private BlenderRecipe recipe;
    private boolean powered;

    /**
     * Whether the blend has finished.
     */
    private boolean mixed;
    /**
     * Whether the ingredient panel is leaning over, to show the bowl's batter.
     */
    private boolean glancing;

    /**
     * Whether the result is served in a container — picks where it rests.
     */
    private boolean resultServed;
    /**
     * Whether the recipe needs no container, so its result shows as a lump in the bowl.
     */
    private boolean kneaded;
    private float progress, angle, speed;
    /**
     * The batter colour shown.
     */
    private int color = FoodColors.FALLBACK;

    private float surface = BOWL_FLOOR;

    /**
     * Liquid level for a bottle count: 0 gives the floor, 1 gives 5.4, each further bottle adds
     * 0.3, capped at FULL, so 3 bottles give 6.0 and 7 or more give 7.2.
     */
    private static float levelOf(int bottles) {
        return bottles <= 0 ? BOWL_FLOOR
                : Math.min(FULL, ONE_BOTTLE + PER_BOTTLE * (bottles - 1));
    }

    /**
     * Gives HEAD_UP only while the station at this blender's position is a blender station in use;
     * otherwise the caller's own angle stands.
     */
    public static float headAngle(BlenderBlockEntity blender, float fallback) {
        return DiegesisClient.station(blender.m_58899_())
                .filter(view -> view.type().id().equals(BlenderStation.ID) && view.isInUse())
                .map(view -> HEAD_UP)
                .orElse(fallback);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration runs through enqueueWork so it happens on the main thread, not during
        // parallel mod setup.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(BlenderStation.ID, view -> new BlenderClient()));
    }

    public BlenderClient() {
        Arrays.fill(shown, ItemStack.f_41583_);
    }

    @Override
    public void onOpen(StationView view) {
        usable.clear();
        // Cached per item, so the first stack of an item decides for every stack of it until the
        // next open clears the cache.
        view.setInventoryFilter(stack ->
                usable.computeIfAbsent(stack.m_41720_(), item ->
                        BlenderRecipes.isIngredient(view.level(), stack)
                                || BlenderRecipes.isContainer(view.level(), stack)));
        book.opened(view);
    }

    @Override
    public void onClose(StationView view) {
        book.shut(view);
    }

    @Override
    public boolean onKey(StationView view, int code, int scan, int modifiers) {
        return book.key(view, code, modifiers);
    }

    @Override
    public boolean onChar(StationView view, char chr, int modifiers) {
        return book.typed(view, chr);
    }

    @Override
    public boolean onScroll(StationView view, String node, double deltaY) {
        return BOOK.equals(node) && book.scroll(deltaY);
    }

    @Override
    public void onSceneReady(StationView view) {
        // Any queued pour and the old slots are dropped; the silent refresh below then refills the
        // slots without a sound for every item already in the bowl.
        pours.clear();
        glancing = false;
        Arrays.fill(shown, ItemStack.f_41583_);
        view.node("power_label").ifPresent(node -> node.setPainter((pose, buffers, light) ->
                OvenPanel.drawLabel(pose, buffers, "\u23FB", 0.25f, 0)));

        view.node(BOOK).ifPresent(node -> node.setPainter(book));
        view.node("batter").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            // A bowl within 0.1 of its floor draws no surface.
            if (surface > BOWL_FLOOR + 0.1f) {
                pose.m_85836_();
                pose.m_252880_(0, surface, 0);
                BatterPainter.drawSurface(pose, buffers, light, BOWL_HALF_WIDTH, color, angle, progress);
                pose.m_85849_();
            }
        }));
        view.node("stream").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            if (pourTime <= POUR_FROM || pours.isEmpty()) return;
            // Fall speed that covers lip to surface in POUR_FALL seconds: for a surface at 5.4,
            // (11 - 5.4) / 0.12 is about 46.7 per second.
            float fall = (POUR_LIP - surface) / POUR_FALL;
            // The stream's foot drops from the lip after POUR_FROM and stops at the surface; its
            // head drops after POUR_UNTIL, so the stream is gone once the head reaches the
            // surface.
            float top = POUR_LIP - Math.max(0, pourTime - POUR_UNTIL) * fall,
                    bottom = Math.max(surface, POUR_LIP - (pourTime - POUR_FROM) * fall);
            if (top > bottom) {
                BatterPainter.drawStream(pose, buffers, light, top, bottom,
                        FoodColors.liquid(pours.peek().full()));
            }
        }));
        timer.setup(view);
        refresh(view, true);
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        refresh(view, false);
    }

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack clicked, int button, boolean shift) {
        if (BOOK.equals(node)) {
            book.click(view, button);
            return true;
        }
        // Scooping needs a finished blend and the carried item to be the recipe's container.
        if ("scoop".equals(node) && mixed && recipe != null
                && recipe.getContainer().m_150930_(clicked.m_41720_())) {
            view.sendAction("scoop", new CompoundTag());
            return true;
        }
        // Drawing needs at least one slot whose liquid would fill the carried item.
        if ("bowl".equals(node) && Arrays.stream(shown)
                .anyMatch(contents -> !BlenderLiquids.filled(contents, clicked).m_41619_())) {
            view.sendAction("draw", new CompoundTag());
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Book clicks are handled before anything else.
        if (event instanceof SceneEvent.Click click && BOOK.equals(click.node())) {
            book.click(view, click.button());
        } else if (event instanceof SceneEvent.Click click && player != null
                && player.f_36095_.m_142621_().m_41619_()) {
            if ("scoop".equals(click.node())) {
                view.sendAction("scoop_from_inventory", new CompoundTag());
            } else if ("bowl".equals(click.node())) {
                view.sendAction("draw_from_inventory", new CompoundTag());
            }
        }
    }

    @Override
    public void onEffect(StationView view, ResourceLocation id, String node, CompoundTag data) {
        if (BlenderStation.EFFECT_SCOOPED.equals(id)) {
            view.playSound(DiegesisSounds.SLOSH, "batter", 0.6f, 1f);
        } else if (BlenderStation.EFFECT_POURED.equals(id)) {
            // Each poured effect queues one bottle; pour() plays them one at a time, oldest first.
            pours.add(new Pour(ItemStack.m_41712_(data.m_128469_("poured")),
                    data.m_128451_("bottles")));
        }
    }

    @Override
    public void tick(StationView view) {
        boolean running = view.isInUse();
        // The glance follows power only while focused: powering on leans in, powering off leans
        // back.
        if (view.isFocused()) {
            if (powered && view.currentGlance().isEmpty()) {
                view.glance(MIXING_GLANCE);
            } else if (!powered && view.currentGlance().isPresent()) {
                view.glanceBack();
            }
        }
        // The panel only rotates when the lean changes, so the turn is not restarted every tick.
        boolean leaning = view.isFocused() && view.currentGlance().isPresent();
        if (leaning != glancing) {
            glancing = leaning;
            view.node("panel").ifPresent(node -> node.rotateTo(
                    glancing ? GLANCE_TURN : 0, 0, 0, GLANCE_TIME));
        }
        // The power switch and container slot only work while the station is in use.
        view.node("power").ifPresent(node -> node.setVisible(running));
        view.node("container").ifPresent(node -> node.setEnabled(running && !powered));
        // The timer gets the remaining fraction, 1 minus progress.
        timer.update(view, running && recipe != null, 1f - view.state().getControl("progress"));
    }

    @Override
    public void frame(StationView view, float deltaSeconds) {
        // A drop of more than half snaps instead of easing, so a fresh blend starts clean.
        float targetProgress = mixed ? 1f
                : powered && !view.isInUse() ? 0.5f
                : view.state().getControl("progress");
        // Otherwise eases with factor deltaSeconds * 6, about 0.1 per frame at 60 frames per
        // second.
        progress = targetProgress < progress - 0.5f ? targetProgress
                : Mth.m_14179_(Math.min(1f, deltaSeconds * 6f), progress, targetProgress);
        speed = Mth.m_14179_(Math.min(1f, deltaSeconds * 4f), speed, powered ? STIR_SPEED : 0f);
        // Kept within one turn, 2π radians.
        angle = (angle + speed * deltaSeconds) % 6.2831855f;

        pour(view, deltaSeconds);
        book.frame(view, deltaSeconds);

        // Counted before the layout below, which spaces loose items by this count.
        int floating = 0;
        for (int i = 0; i < SLOTS; i++) {
            floating += floats(i) ? 1 : 0;
        }
        // The surface follows the bottles that have reached the bowl.
        flow(deltaSeconds);
        // Items never settle below HEAP, even in an empty bowl.
        float lying = Math.max(surface, HEAP);

        // A result served in a container sits aside; otherwise it rests in the batter.
        view.node("result").ifPresent(node -> {
            if (resultServed) {
                node.moveTo(SERVED_OFFSET.x, SERVED_OFFSET.y, SERVED_OFFSET.z, 0);
            } else {
                node.moveTo(0, lying - RESULT_REST, 0, 0);
            }
        });
        view.node("lump").ifPresent(node -> {
            // Shown once progress passes DRAINED, growing with progress and turning with the
            // beaters, radians turned into degrees.
            node.setVisible(kneaded && progress > DRAINED);
            node.moveTo(0, lying - LUMP_REST + DRAINED, 0, 0);
            node.scaleTo(progress, 0);
            node.rotateTo(0, 0, -angle * 57.295776f, 0);
        });

        // Fewer items are drawn larger, and all shrink as mixing goes on: 3 items at progress 0.5
        // are 1 × (1 - 0.45) = 0.55.
        float size = (floating <= 2 ? 1.2f : floating <= 5 ? 1f : 0.8f) * (1f - 0.9f * progress);
        // A single item sits in the middle; more are spread evenly around a ring.
        float radius = floating <= 1 ? 0 : floating <= 4 ? 0.95f : 1.25f;
        int place = 0;
        // Loose ingredients circle the bowl with the beaters.
        for (int i = 0; i < SLOTS; i++) {
            NodeView node = view.node("item_" + i).orElse(null);
            if (node == null) continue;

            boolean loose = floats(i);
            node.setVisible(loose && !mixed);
            node.setEnabled(loose && !mixed && !powered);
            if (!loose) {
                continue;
            }

            float at = angle + place * 6.2831855f / floating;
            // Each later item sits 0.06 higher than the one before.
            float height = lying - ITEM_REST + DRAINED + 0.06f * place;
            node.moveTo(radius * Mth.m_14089_(at), height, radius * Mth.m_14031_(at), 0);
            node.rotateTo(0, -at * 57.295776f, 0, 0);
            node.scaleTo(size, 0);
            place++;
        }
    }

    /**
     * Rereads the synced state and updates the scene's nodes from it.
     */
    private void refresh(StationView view, boolean silent) {
        StationState state = view.state();
        powered = state.getControl("powered") > 0;
        mixed = state.getControl("mixed") > 0;

        ItemStack[] read = state.getItems("ingredients");
        for (int i = 0; i < SLOTS; i++) {
            ItemStack before = shown[i];
            ItemStack now = read[i].m_41777_();
            shown[i] = now;
            // Only a changed solid ingredient plays the drop sound; liquids and silent refreshes
            // do not.
            if (!silent && !now.m_41619_() && !BlenderLiquids.isLiquid(now)
                    && !ItemStack.m_41656_(before, now)) {
                view.playSound(SoundEvents.f_12393_, "batter", 0.3f, 1.3f);
            }
        }
        recipe = BlenderRecipes.find(view.level(), List.of(read));
        if (recipe != null) {
            // The icon changes only when a recipe is found; with none it keeps the previous one.
            timer.setIcon(view, recipe.m_8043_(null).m_41720_());
        }

        ItemStack result = state.getItem(RESULT);
        resultServed = !result.m_41619_() && BlenderRecipes.isServedInContainer(view.level(), result);
        // The result can be taken only while the power is off.
        view.node("result").ifPresent(node -> node.setEnabled(!result.m_41619_() && !powered));

        // Without a container the result forms as a lump in the bowl.
        kneaded = recipe != null && recipe.getContainer().m_41619_();
        if (kneaded) {
            view.node("lump").ifPresent(node -> node.setVisual(
                    Visual.ofItem(recipe.m_8043_(null).m_41720_()).withAnchor(ITEM_MIDDLE)));
        }
        view.node("mouth").ifPresent(node -> node.setEnabled(!powered && !mixed));
        view.node("container").ifPresent(node -> node.setGhostItems(recipe != null && !recipe.getContainer().m_41619_() ? List.of(recipe.getContainer()) : List.of()));

        // The scoop tooltip names the container the recipe wants.
        Component scoop = mixed && recipe != null ? Component.m_237110_(LANG + "scoop",
                recipe.getContainer().m_41786_()) : null;
        view.node("scoop").ifPresent(node -> { node.setEnabled(mixed); node.setTooltip(scoop);
    });

        // Liquid is drawn back out with a bottle, or with a bucket where a bottle won't take it.
        ItemStack liquid = lastLiquid();
        view.node("bowl").ifPresent(node -> {
            node.setEnabled(!powered && !mixed && !liquid.m_41619_());
            node.setTooltip(liquid.m_41619_() ? null : Component.m_237110_(LANG + "draw",
                    BlenderLiquids.name(liquid),
                    new ItemStack(BlenderLiquids.filled(liquid,
                            new ItemStack(Items.f_42590_)).m_41619_()
                            ? Items.f_42446_ : Items.f_42590_).m_41786_()));
        });

        view.node("power").ifPresent(node -> {
            // Green while powered, red while off.
            node.setTint(powered ? 0xFF67C99D : 0xFFBF664F);
            // Off while running; otherwise scoop if ready, then whether there is a recipe to
            // start.
            node.setTooltip(powered ? Component.m_237115_(LANG + "power_off")
                    : (scoop != null ? scoop : Component.m_237115_(LANG + (recipe == null ? "no_recipe" : "power_on"))));
        });
    }

    /**
     * Tips the bottle at the head of the queue over the bowl, then drops it once the pour
     * is over.
     */
    private void pour(StationView view, float deltaSeconds) {
        NodeView hand = view.node("hand").orElse(null);
        if (hand == null) return;

        if (pours.isEmpty()) {
            hand.setVisible(false);
            pourTime = 0;
            return;
        }
        // A pourTime of 0 marks a bottle that has not started yet.
        if (pourTime == 0) {
            // A fresh bottle comes forward.
            Pour pour = pours.peek();
            hand.setVisual(Visual.ofItem(pour.full().m_41720_()).withAnchor(ITEM_MIDDLE));
            hand.moveTo(POUR_HAND.x, POUR_HAND.y, POUR_HAND.z, 0);
        }

        pourTime += deltaSeconds;
        // Tilt rises over the first POUR_FROM seconds and falls over the last 0.25: at 0.15 s it
        // is 0.5, at 0.95 s it is 0.6.
        float tip = Mth.m_14036_(pourTime / POUR_FROM, 0, 1) * Mth.m_14036_((POUR_TIME - pourTime) / 0.25f, 0, 1);

        hand.setVisible(true);
        hand.rotateTo(0, 0, -100f * tip, 0);
        // Plays once, on the frame the pour passes POUR_FROM.
        if (pourTime > POUR_FROM && pourTime - deltaSeconds <= POUR_FROM) {
            view.playSound(DiegesisSounds.POUR, "batter", 0.5f, 1f);
        }

        // Any time past POUR_TIME is dropped; the next bottle starts from zero.
        if (pourTime >= POUR_TIME) {
            pours.poll();
            pourTime = 0;
        }
    }

    /**
     * A slot floats when it holds something that is not a liquid.
     */
    private boolean floats(int slot) {
        return !shown[slot].m_41619_() && !BlenderLiquids.isLiquid(shown[slot]);
    }

    /**
     * The stored liquid in the highest slot, or empty.
     */
    private ItemStack lastLiquid() {
        for (int i = SLOTS - 1; i >= 0; i--) {
            if (BlenderLiquids.isStored(shown[i])) return shown[i];
        }
        return ItemStack.f_41583_;
    }

    /**
     * Eases the batter's level and colour towards the bottles that have reached the bowl,
     * blended with the finished batter as the mixing progresses.
     */
    private void flow(float deltaSeconds) {
        int red = 0, green = 0, blue = 0, bottles = 0, kept = 0;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = shown[i];
            int server = BlenderLiquids.isStored(stack) ? stack.m_41613_() : 0;
            // Bottles still in the air are left out, so the level rises only as each stream lands.
            int count = Math.max(0, server - stillToFlow(stack));
            if (count <= 0) continue;
            int own = FoodColors.liquid(stack);
            // Colour is the average weighted by bottles: two red bottles and one blue give red 170
            // and blue 85.
            red += count * (own >> 16 & 0xFF);
            green += count * (own >> 8 & 0xFF);
            blue += count * (own & 0xFF);
            bottles += count;
            // One bottle less per liquid: two liquids of 3 bottles each keep 4, so a lump settles
            // at levelOf(4) = 6.3.
            kept += count - 1;
        }
        boolean mixing = recipe != null && progress > 0.01f;
        float level = levelOf(bottles);
        // Mixing moves the level towards that of the finished batter or lump.
        if (mixing) {
            level = Mth.m_14179_(progress, level, kneaded ? levelOf(kept) : BATTER);
        }

        // With no liquid and no batter forming, the last colour is kept while the surface sinks.
        boolean wet = bottles > 0 || (mixing && !kneaded);
        if (wet) {
            int done = recipe == null ? color : FoodColors.batter(recipe.m_8043_(null), recipe.getContainer());
            int raw = bottles == 0 ? done
                    : (red / bottles) << 16 | (green / bottles) << 8 | (blue / bottles);
            int target = mixing ? FastColor.ARGB32.m_269105_(progress, raw, done) : raw;
            // An empty bowl takes the colour at once instead of fading in.
            color = surface <= BOWL_FLOOR + 0.1f ? target
                    : FastColor.ARGB32.m_269105_(Math.min(1f, deltaSeconds * 5f), color, target);
        }
        surface = Mth.m_14179_(Math.min(1f, deltaSeconds * 4f),
                surface, level);
    }

    /**
     * Bottles of this liquid still being poured that haven't reached the bowl yet. The one
     * being held counts until its stream has had time to land.
     */
    private int stillToFlow(ItemStack stored) {
        int sent = 0;
        boolean first = true;
        for (Pour pour : pours) {
            // Only the first bottle can count as landed, once pourTime passes POUR_FROM +
            // POUR_FALL, 0.42 s.
            boolean landed = first && pourTime > POUR_FROM + POUR_FALL;
            first = false;
            // Bottles count only against a slot holding the same stored liquid.
            if (!landed && ItemStack.m_150942_(BlenderLiquids.store(pour.full()), stored)) {
                sent += pour.bottles();
            }
        }
        return sent;
    }
}
