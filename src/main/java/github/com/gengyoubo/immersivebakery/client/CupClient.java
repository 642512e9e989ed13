package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.DiegesisSounds;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.init.BakeriesSounds;
import com.renyigesai.bakeries.recipe.CoffeeRecipe;

import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;
import github.com.gengyoubo.immersivebakery.cup.CupContents;
import github.com.gengyoubo.immersivebakery.cup.CupStation;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

// Client side of the drink cup station: items are added to the glass, the cup
// is shaken to mix the drink, then the drink is poured and its toppings fall in.
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CupClient implements StationBehavior {

    private static final String LANG = "immersive_bakery.drink_cup.";
    private static final String BOOK = "book_open";
    private static final String CUP = "cup";

    // How long a caption stays on screen.
    private static final float CAPTION_SECONDS = 4;

    // Where added items land in the cup.
    private static final AddedItems.Place MOUTH = new AddedItems.Place(3.2f, 4f, -4f, 2.4f, 2.2f, 11.6f, 2f);

    private static final float MIDDLE = 8;

    private static final float SHAKEN = 60;         // shaken enough to mix the drink
    private static final float STROKE_LEAST = 2;    // a longer stroke stirs

    // The most a single frame's movement counts toward the shake.
    private static final float FASTEST = 5;

    // A release sooner than this after picking the cup up counts as a click.
    private static final float CLICK = 0.2f;

    private static final float ANSWER_SECONDS = 1;

    private static final String POURER = "pourer";

    // How far aside the pourer starts, and how long it takes to come in.
    private static final float ASIDE = 6.2f;
    private static final float ASIDE_SECONDS = 0.5f;

    // The product starts to be placed once the pourer is this far in.
    private static final float PLACED_FROM = 0.6f;

    // How long placing the product takes.
    private static final float PLACED_SECONDS = 0.35f;

    // The height the product drops in from, where the pourer tips over the
    // glass, and where it must be held past to start pouring.
    private static final float PLACED_OVER = 7;
    private static final float POUR_X = 3.5f, POUR_Y = 7.2f;
    private static final float POUR_FROM_X = 2.6f, POUR_FROM_Y = 2.2f;
    private static final float GRIP = 5;            // the pourer turns about this height
    private static final float TIP = 78;            // degrees tipped when pouring
    private static final float TIP_PER_SECOND = 3.2f;
    private static final float RUNS_FROM = 0.85f;

    private static final float POUR_SECONDS = 1.8f;
    // The stream starts at this height.
    private static final float MOUTH_Y = 11.1f;
    private static final float FALL = 12;

    private static final float FALL_SECONDS = 0.38f;
    private static final float STRAW_SECONDS = 0.5f;

    private static final float NEXT_SECONDS = 0.3f;
    // The wait before the first topping falls.
    private static final float FIRST_SECONDS = 0.35f;

    // Sloshing grows with how fast the cup moves.
    private static final float SLOSH_PER_SPEED = 0.05f;
    private static final float SLOSH_MOST = 2;

    // The cup's recipe book.
    private final RecipeBook book = new RecipeBook(new CupBook());
    private final AddedItems added =
            new AddedItems(MOUTH, CupContents::isPoured, FoodColors::liquid);

    private List<ItemStack> shown = List.of();
    @Nullable
    private CoffeeRecipe made;
    private ItemStack drink = ItemStack.f_41583_;
    private float level, shaken, waiting;
    private float lastY = Float.NaN;   // the cup's height last frame, to read its shaking by
    private int direction;             // which way its stroke was running: a reversal ends one
    private float stroke;              // the distance run since it reversed
    private float held;                // how long the cup's been held: a place-click ends inside CLICK
    private float slosh;
    private float time;
    private String hint = "";          // the caption last shown: a change shows a fresh one
    private int stage;                 // 0 mixing, 1 pouring, 2 toppings falling, 3 finished
    private float aside, placed, tip, filled;
    private boolean pouredTold, doneTold;
    // How many of this drink's pieces have begun falling, and how long the
    // last of them has been falling.
    private int fallen;
    private float falling;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Each view gets its own behavior, registered on the main thread.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(CupStation.ID, view -> new CupClient()));
    }

    @Override
    public void onOpen(StationView view) {
        // Clearing the last hint lets its caption show again on each opening.
        hint = "";
        shaken = 0;
        waiting = 0;
        refresh(view);
        book.opened(view);
    }

    @Override
    public void onClose(StationView view) {
        book.shut(view);
    }

    @Override
    public boolean onKey(StationView view, int key, int scan, int modifiers) {
        return book.key(view, key, modifiers);
    }

    @Override
    public boolean onChar(StationView view, char codepoint, int modifiers) {
        return book.typed(view, codepoint);
    }

    @Override
    public boolean onScroll(StationView view, String name, double delta) {
        return BOOK.equals(name) && book.scroll(delta);
    }

    @Override
    public void onSceneReady(StationView view) {
        added.setup(view);

        view.node(BOOK).ifPresent(book -> book.setPainter(this.book));

        // The cup is drawn in place only while mixing.
        view.node(CUP).ifPresent(cup -> cup.setPainter((pose, bufferSource, packed) -> {
            if (stage == 0) drawCup(view, pose, bufferSource, packed, 1f);
        }));

        // The pourer: the cup moved aside while serving, tipped over the glass
        // to pour.
        view.node(POURER).ifPresent(bottle -> bottle.setPainter((pose, bufferSource, packed) -> {
            if (stage == 0) return;
            Vector3f at = bottle.scenePosition();
            // Side runs from 1 down to 0 as the pourer comes in. sin(side·π) lifts it along an
            // arc, 3 units high at side 0.5.
            float side = 1 - ease(aside);
            float tip = ease(this.tip);
            // Comes in from the side, moves over the glass as it tips, and
            // turns about its grip.
            pose.m_85836_();
            pose.m_252880_(ASIDE * side + (POUR_X - at.x) * tip,
                    3 * Mth.m_14031_(side * 3.1415927F) + (POUR_Y - at.y) * tip, 0);
            // Shifting up by GRIP, rotating, then shifting back turns the pourer about a point
            // GRIP above its origin.
            pose.m_252880_(0, GRIP, 0);
            pose.m_252781_(Axis.f_252403_.m_252977_(-TIP * tip));
            pose.m_252880_(0, -GRIP, 0);
            // The pourer's contents fade as the glass fills: below 0.3 only poured items are
            // drawn, below 0.01 nothing.
            drawCup(view, pose, bufferSource, packed, 1 - filled);
            pose.m_85849_();
        }));

        // The finished drink and its toppings.
        view.node("product").ifPresent(item -> item.setPainter(
                (pose, bufferSource, packed) -> drawProduct(view, pose, bufferSource, packed)));

        // The pour's own stream, from the spout to the liquid below it.
        view.node("pour_stream").ifPresent(stream -> stream.setPainter(
                (pose, bufferSource, packed) -> {
                    if (!isRunning()) return;
                    BatterPainter.drawStream(pose, bufferSource, packed,
                            MOUTH_Y, DrinkParts.surface(filled), color());
                }));

        // Start from the cup's current contents.
        shown = in(view);
        level = CupPainter.level(shown);
        refresh(view);
    }

    /**
     * The cup's shown contents at the current level, and its tank when the
     * block itself is hidden.
     */
    private void drawCup(StationView view, PoseStack pose, MultiBufferSource buffers, int packed, float visible) {
        List<ItemStack> arrived = added.arrived(shown);
        if (visible < 0.3f) arrived = arrived.stream().filter(CupContents::isPoured).toList();
        if (!arrived.isEmpty() && visible > 0.01f) {
            CupPainter.draw(pose, buffers, packed, arrived, level * visible, drink, shaken / SHAKEN, slosh, time);
        }
        if (view.isBlockHidden() && view.level().m_7702_(view.pos()) instanceof GlassDrinkCupBlockEntity tank) {
            // The block's origin is its corner, the part's is the center:
            // shift there before handing it over.
            pose.m_85836_();
            // Half of a 16-unit block, moving the corner origin to the center.
            pose.m_252880_(-MIDDLE, 0, -MIDDLE);
            TankPainter.draw(view, tank.m_58900_(), Minecraft.m_91087_().m_91289_()
                    .m_110910_(tank.m_58900_()), pose, buffers);
            pose.m_85849_();
        }
    }

    /**
     * The finished drink, dropping in and growing as it is placed, then its
     * toppings falling in one by one.
     */
    private void drawProduct(StationView view, PoseStack pose, MultiBufferSource buffers, int packed) {
        DrinkParts parts = DrinkParts.of(drink);
        if (stage == 0 || placed <= 0 || parts == null) return;
        pose.m_85836_();
        // The product drops from PLACED_OVER and reaches full size halfway through placing. At
        // placed 0.25: scale 0.5, height 7 × (1 − 0.156) ≈ 5.9.
        pose.m_252880_(0, PLACED_OVER * (1 - ease(placed)), 0);
        float squash = Math.min(1, placed * 2);
        pose.m_85841_(squash, squash, squash);
        parts.drawCup(view, pose, buffers, packed, filled);
        // Only the newest piece is still falling.
        List<DrinkParts.Piece> pieces = parts.pieces();
        for (int i = 0; i < Math.min(pieces.size(), fallen); i++) {
            DrinkParts.Piece piece = pieces.get(i);
            // Every piece but the newest sits in place. Since the loop is bounded by the list
            // size, fallen at Integer.MAX_VALUE draws all pieces landed.
            float over = i < fallen - 1 ? 0 : over(piece, falling);
            parts.drawPiece(view, piece, pose, buffers, packed, over);
        }
        pose.m_85849_();
    }

    // How far above its place a piece still is: a straw eases in, the others
    // fall faster and faster.
    private static float over(DrinkParts.Piece piece, float since) {
        float share = Mth.m_14036_(since / seconds(piece), 0, 1);
        // At share 0.5 a straw is 6 above its place and another piece 9, so the others start slow
        // and land fast.
        return FALL * (piece.kind() == DrinkParts.Kind.STRAW ? 1 - ease(share) : 1 - share * share);
    }

    private static float seconds(DrinkParts.Piece piece) {
        return piece.kind() == DrinkParts.Kind.STRAW ? STRAW_SECONDS : FALL_SECONDS;
    }

    private static float ease(float x) {
        // Smoothstep: 0, 0.5 and 1 map to themselves, with flat ends. Inputs are kept within 0 to
        // 1.
        return x * x * (3 - 2 * x);
    }

    /**
     * The color of the pour's stream.
     */
    private int color() {
        DrinkParts parts = DrinkParts.of(drink);
        int batter = FoodColors.batter(drink, ItemStack.f_41583_);
        return parts == null ? batter : parts.color(batter);
    }

    /**
     * Whether the stream runs: pouring, tipped far enough, and not yet full.
     */
    private boolean isRunning() {
        return stage == 1 && tip >= RUNS_FROM && filled < 1;
    }

    @Override
    public void tick(StationView view) {
        List<ItemStack> now = in(view);
        boolean same = now.size() == shown.size();
        // Any difference in count or in any stack, in order, recomputes the recipe and hints.
        for (int i = 0; same && i < now.size(); i++) same = ItemStack.m_41728_(now.get(i), shown.get(i));
        if (!same) {
            shown = now;
            refresh(view);
        }
        // With no answer to the shake in time, the shake starts over.
        if (waiting > 0 && (waiting -= 0.05f) <= 0 && stage == 0) shaken = 0;
    }

    @Override
    public void frame(StationView view, float dt) {
        book.frame(view, dt);
        added.frame(view, dt);
        time += dt;
        serve(view, dt);

        // The level rises toward full as the cup is shaken.
        float target = Mth.m_14179_(shaken / SHAKEN, CupPainter.level(added.arrived(shown)), CupPainter.full());
        // The factor is capped at 1, so a long frame lands on the target. At dt 0.05 a fifth of
        // the gap closes.
        level = Mth.m_14179_(Math.min(1, dt * 4), level, target);

        // The held cup's motion: its speed for the slosh, its movement for the
        // shake while the station has focus.
        NodeView hand = view.node(CUP).orElse(null);
        float speed = 0;
        if (hand != null && hand.isHeld()) {
            held += dt;
            float y = hand.scenePosition().y;
            // NaN marks the first held frame. With no earlier height, there is no speed and no
            // shake that frame.
            if (!Float.isNaN(lastY)) {
                float way = y - lastY;
                // Distance over the time that actually passed.
                speed = dt <= 0 ? 0 : Math.abs(way) / dt;
                // Clamping to ±FASTEST keeps one jump from filling the shake. With SHAKEN 60, at
                // least 12 frames of counted movement are needed.
                if (view.isFocused()) shake(view, Mth.m_14036_(way, -FASTEST, FASTEST));
            }
            lastY = y;
        } else {
            lastY = Float.NaN;
            direction = 0;
        }
        // Easing is asymmetric: slosh is thrown harder than it settles.
        float thrown = Math.min(SLOSH_MOST, speed * SLOSH_PER_SPEED);
        // Slosh rises at rate 12 and settles at rate 5.
        slosh = Mth.m_14179_(Math.min(1, dt * (thrown > slosh ? 12 : 5)), slosh, thrown);
        // Small slosh snaps to zero so the cup comes to rest.
        if (slosh < 0.02f) slosh = 0;
    }

    // Animates the serving stages the server reports, and tells it when the
    // pour and the toppings are done.
    private void serve(StationView view, float dt) {
        // The stage comes from the server's state only while the station is in use; otherwise it
        // counts as mixing.
        int now = view.isInUse() ? CupStation.stage(view.state()) : 0;
        if (now != stage) {
            stage = now;
            if (stage == 0) {
                // A return to mixing resets every serving animation.
                aside = placed = tip = filled = 0;
                fallen = 0;
            } else if (stage == 2) {
                filled = 1;
                fallen = 0;
                // The first topping waits a little before it falls.
                falling = -FIRST_SECONDS;
            }
            pouredTold = doneTold = false;
            refresh(view);
        }

        NodeView bottle = view.node(POURER).orElse(null);
        if (stage == 0) {
            if (bottle != null) bottle.setEnabled(false);
            // Keeping the loop at volume 0 silences the pour while mixing.
            view.loopSound("pourer", DiegesisSounds.POUR, 0, 1);
            return;
        }
        // While serving, the shake stays pinned full so the level target is full.
        shaken = SHAKEN;
        aside = Math.min(1, aside + dt / ASIDE_SECONDS);
        if (aside > PLACED_FROM) {
            // Placed is 0 only on the first placing frame, so the sound plays once.
            if (placed == 0) view.playSound(SoundEvents.f_11986_, "product", 0.5f, 1.3f);
            placed = Math.min(1, placed + dt / PLACED_SECONDS);
        }
        // The pourer can be picked up once it and the product are in place and
        // until the glass is full.
        boolean held = bottle != null && bottle.isHeld();
        // && binds tighter than ||, so a held pourer stays enabled whatever the stage or fill, and
        // is not dropped mid-pour.
        if (bottle != null) bottle.setEnabled(stage == 1 && aside >= 1 && placed >= 1 && filled < 1 || held);
        // It tips and pours while held over the glass.
        Vector3f where = held ? bottle.scenePosition() : null;
        boolean pouring = where != null && where.x > POUR_FROM_X && where.y > POUR_FROM_Y
                && stage == 1 && filled < 1;
        // The tip moves at 3.2 per second, so a full tip takes about 0.31 s. The stream only runs
        // once the tip reaches RUNS_FROM.
        tip = Mth.m_14036_(tip + (pouring ? 1 : -1) * TIP_PER_SECOND * dt, 0, 1);
        // Filling advances only while running and held over the glass. A full glass takes
        // POUR_SECONDS, 1.8 s.
        if (isRunning() && pouring) filled = Math.min(1, filled + dt / POUR_SECONDS);
        // The pour sound plays while the stream runs, rising as the glass fills.
        view.loopSound("pourer", DiegesisSounds.POUR, isRunning() ? 0.6f : 0, 0.9f + 0.4f * filled);
        // Only a focused client reports, and only once per stage, since the flag is cleared on
        // every stage change.
        if (filled >= 1 && stage == 1 && !pouredTold && view.isFocused()) {
            pouredTold = true;
            view.sendAction("poured", new CompoundTag());
        }
        // The toppings fall one after another.
        if (stage == 2) fall(view, dt);
        else if (stage == 3) fallen = Integer.MAX_VALUE;
    }

    // Drops the toppings one at a time, each with its sound as it lands, and
    // tells the server when all are down.
    private void fall(StationView view, float dt) {
        DrinkParts parts = DrinkParts.of(drink);
        List<DrinkParts.Piece> pieces = parts == null ? List.of() : parts.pieces();
        // The newest piece begun, or null before any has begun or when fallen runs past the list,
        // as it does at stage 3.
        DrinkParts.Piece last = fallen > 0 && fallen <= pieces.size() ? pieces.get(fallen - 1) : null;
        float before = falling;
        falling += dt;
        // The landing sound plays once per piece, only on the frame where falling crosses that
        // piece's landing time.
        if (last != null && before < seconds(last) && falling >= seconds(last)) {
            switch (last.kind()) {
                case ICE -> view.playSound(BakeriesSounds.PUT_ON_ICE.get(), "product", 0.8f, 1 + 0.1f * fallen);
                case CREAM -> view.playSound(SoundEvents.f_12482_, "product", 0.6f, 1.2f);
                default -> {}
            }
        }
        // The next piece begins only once the last has landed, plus a short pause when more
        // remain. Before any piece has begun, last is null and the threshold is 0, so the negative
        // start set at stage 2 holds the first piece back: falling starts at -0.35 and reaches 0
        // after 0.35 s.
        if (falling < (last == null ? 0 : seconds(last) + (fallen < pieces.size() ? 0.110000014f : 0))) return;
        if (fallen < pieces.size()) {
            ++fallen;
            falling = 0;
        } else if (!doneTold && view.isFocused()) {
            doneTold = true;
            view.sendAction("done", new CompoundTag());
        }
    }

    // A stroke ends when the cup reverses; movement counts toward the shake
    // once a stroke runs longer than STROKE_LEAST.
    private void shake(StationView view, float way) {
        // Only while mixing a known recipe and not waiting on an answer.
        if (way == 0 || stage != 0 || made == null || waiting > 0) return;
        int now = way > 0 ? 1 : -1;
        // On a reversal, the slosh sound plays only if the stroke just ended ran long enough.
        if (now != direction) {
            boolean running = stroke > STROKE_LEAST;
            if (running) view.playSound(DiegesisSounds.SLOSH, "cup", 0.5f, 1.1f + 0.3f * shaken / SHAKEN);
            direction = now;
            stroke = 0;
        }
        stroke += Math.abs(way);
        // Once a stroke passes STROKE_LEAST, each further movement counts in full. The opening
        // part of every stroke counts for nothing, so small jiggles never mix.
        if (stroke > STROKE_LEAST) shaken = Math.min(SHAKEN, shaken + Math.abs(way));

        // The early return on waiting means "shaken" is sent once per wait. If no answer arrives
        // within ANSWER_SECONDS, tick clears shaken.
        if (shaken >= SHAKEN) {
            waiting = ANSWER_SECONDS;
            view.sendAction("shaken", new CompoundTag());
        }
    }

    // ----- Inputs --------------------------------------------------------------------------------

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack with, int button, boolean shift) {
        if (BOOK.equals(node)) {
            book.click(view, button);
            return true;
        }
        // The item itself is not sent; the client only checks the cup will take it.
        if ("glass".equals(node) && stage == 0 && CupContents.accepts(view.level(), shown, with)) {
            view.sendAction("add", new CompoundTag());
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        if (event instanceof SceneEvent.Click click && BOOK.equals(click.node())) book.click(view, click.button());
        // Clicking the glass takes the cup.
        else if (event instanceof SceneEvent.Click click && "glass".equals(click.node())) {
            view.sendAction("take", new CompoundTag());
        }
        // Letting go of the cup quickly, before any shake, takes it too.
        else if (event instanceof SceneEvent.Release release && CUP.equals(release.node())) {
            // A release counts as taking the cup only if it is quick and nothing has been shaken.
            if (held < CLICK && shaken == 0) view.sendAction("take", new CompoundTag());
            held = 0;
            refresh(view);
        }
    }

    @Override
    public void onEffect(StationView view, ResourceLocation effect, String node, CompoundTag extra) {
        if (CupStation.EFFECT_ADDED.equals(effect)) added.add(ItemStack.m_41712_(extra.m_128469_("item")));
    }

    // ----- Sync ----------------------------------------------------------------------------------

    private static List<ItemStack> in(StationView view) {
        return view.level().m_7702_(view.pos()) instanceof GlassDrinkCupBlockEntity tank
                ? CupContents.in(tank).stream().map(ItemStack::m_41777_).toList()
                : List.of();
    }

    private void refresh(StationView view) {
        // A change of recipe while mixing starts the shake over.
        CoffeeRecipe before = made;
        made = CupContents.made(view.level(), shown);
        // Recipes are compared by identity; a different object counts as a change.
        if (made != before && stage == 0) {
            shaken = 0;
            waiting = 0;
        }
        // While serving, the drink stays as it was once the recipe is gone.
        boolean mixing = stage == 0;
        // While mixing with no recipe the drink is empty. While serving, the last drink is kept.
        if (made != null || mixing) drink = made == null ? ItemStack.f_41583_ : made.m_8043_(view.level().m_9598_());

        // The filter keeps the list and the stage as they were at this refresh.
        List<ItemStack> in = shown;
        view.setInventoryFilter(with -> mixing && CupContents.accepts(view.level(), in, with));
        // A held cup stays enabled, so it is not dropped when the recipe is lost.
        view.node(CUP).ifPresent(cup -> cup.setEnabled(mixing && made != null || cup.isHeld()));
        view.node("glass").ifPresent(glass -> glass.setEnabled(mixing));

        // The hint for the current step, on each node and as a caption.
        String next = stage == 1 ? "pour"
                : stage != 0 ? "serve"
                : shown.isEmpty() ? "empty" : made == null ? "more" : "shake";
        Component told = drink.m_41619_()
                ? Component.m_237115_(LANG + next)
                : Component.m_237110_(LANG + next, drink.m_41786_());
        view.node(CUP).ifPresent(cup -> cup.setTooltip(told));
        view.node("glass").ifPresent(glass -> glass.setTooltip(told));
        view.node(POURER).ifPresent(bottle -> bottle.setTooltip(told));
        // The caption shows only to a focused view, and only when its text changes.
        if (view.isFocused() && !told.getString().equals(hint)) {
            hint = told.getString();
            view.showCaption(told, CAPTION_SECONDS);
        }

    }
}
