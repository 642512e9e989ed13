package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.recipe.DoughCraftingRecipe;

import github.com.gengyoubo.immersivebakery.dough.DoughShaping;
import github.com.gengyoubo.immersivebakery.dough.DoughStation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Client side of the dough table: rolling the dough with the pin, dividing and
 * shaping it by hand, and picking a recipe from the choices.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DoughClient implements StationBehavior {
    private static final String LANG = "immersive_bakery.dough_crafting_table.";
    private static final String CHOICE = "choice_";
    private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");
    private static final SlotRef DOUGH = SlotRef.of("dough", 0);
    /** How long a caption is shown, seconds. */
    private static final float CAPTION_SECONDS = 4;
    /** Recipe choices to a row of the lay-out. */
    private static final int COLUMNS = 4;
    /** Most recipe choices shown at once. */
    private static final int CHOICES = 8;
    /** Distance between two choices, blocks. */
    private static final float CHOICE_PITCH = 4.4F;
    /** Half the width of a choice's plate, blocks. */
    private static final float CHOICE_HALF = 2F;
    /** Size of the item drawn on a plate. */
    private static final float CHOICE_ITEM = 3.2F;
    /** Depth of the item drawn on a plate. */
    private static final float CHOICE_DEPTH = 0.4F;
    /** Colour of a plate. */
    private static final int PLATE = 0xA01E140C;
    /** Colour of the plate of the picked recipe. */
    private static final int PLATE_PICKED = 0xE0D9962E;
    /** How far the dough is rolled before it is flat. */
    private static final float ROLLED_OUT = 36F;
    /** Distance rolled between two rolling sounds. */
    private static final float ROLL_SOUND = 7F;
    /** Seconds pressed to divide the dough. */
    private static final float DIVIDE_SECONDS = 0.8F;
    /** Seconds pressed to shape one piece. */
    private static final float SHAPE_SECONDS = 0.7F;
    /** How fast dividing goes back once the hand lets go, per second. */
    private static final float TOGETHER = 3F;
    /** How far outside the dough a press still counts, blocks. */
    private static final float PRESS_MARGIN = 0.6F;
    /** Seconds before a hold is a press rather than a click taking the dough. */
    private static final float CLICK = 0.2F;
    /** Seconds between pressing sounds. */
    private static final float PRESS_SOUND = 0.3F;
    /** Most the pin rolls the dough in one frame. */
    private static final float FASTEST = 4F;
    /** Seconds to wait for the server after the last piece is shaped. */
    private static final float ANSWER_SECONDS = 1F;
    /** Most pieces the dough is divided into. */
    private static final int MOST_PIECES = 24;
    /** Most pieces drawn of a stack when several stacks lie on the table. */
    private static final int MOST_OF_SEVERAL = 9;
    /** Width the pieces are laid out across, blocks. */
    private static final float PIECES_WIDE = 11F;
    /** Depth the pieces are laid out across, blocks. */
    private static final float PIECES_DEEP = 9.6F;
    /** Largest size of a piece, blocks. */
    private static final float MOST_PIECE = 6F;
    /** Share of the shaping over which the dough takes the product's shape. */
    private static final float ALIKE = 0.5F;
    /** Share of the shaping from which the product fades in. */
    private static final float PRODUCT_FROM = 0.4F;
    /** Share of the shaping from which the dough left over shrinks away. */
    private static final float PRODUCT_WHOLE = 0.80F;
    private static final float WITHIN = 0.94F;
    /** How much of the dough is left at the end of the shaping. */
    private static final float LEFT = 0.5F;
    /** Products lower than this are drawn lying flat, as an icon. */
    private static final float LEAST_HEIGHT = 0.35F;
    /** Share of its place in the grid a piece fills. */
    private static final float PIECE_GAP = 0.88F;
    /** Z of the dough's middle. */
    private static final float MIDDLE_Z = 8F;
    /** Where the pin model sits in the scene. */
    private static final Vector3f PIN_HOME = new Vector3f(7, 17, 0.8F);
    /** Where the pin lies while the table is not in use. */
    private static final Vector3f PIN_ON_BOARD = new Vector3f(7.95F, 18, 7.64F);
    /** Yaw of the pin lying on the board. */
    private static final float PIN_ON_BOARD_TURN = 45F;
    /** Radius of the pin, blocks. */
    private static final float PIN_RADIUS = 1F;
    /** Top of the table. */
    private static final float TABLE_TOP = 16;
    /** Top of the board. */
    private static final float BOARD_TOP = 17;
    /** Z beyond which the held pin is over the board. */
    private static final float BOARD_FROM = 1.2F;
    /** Seconds the pin takes to move into place. */
    private static final float PIN_SECONDS = 0.15F;

    private final DrawerView drawers = new DrawerView("pull_or_board");
    /** Per item, cached: whether any recipe takes it. */
    private final Map<Item, Boolean> usable = new HashMap<>();

    private List<DoughCraftingRecipe> recipes = List.of();
    /** The dough in the slot and what the picked recipe makes of it. */
    private ItemStack dough = ItemStack.f_41583_, product = ItemStack.f_41583_;
    @Nullable
    private ResourceLocation picked;
    /** Rows of choices scrolled past. */
    private int firstRow;
    /** No products lie on the table. */
    private boolean cleared = true;
    /** How far the dough has been rolled: 0 round, {@value ROLLED_OUT} flat. */
    private float rolled;
    /** Seconds spent dividing the dough, up to {@value DIVIDE_SECONDS}. */
    private float dividing;

    /** Seconds the hand has been pressing. */
    private float pressedNow;
    /** How far each piece is shaped, 0 to 1; null while the dough is whole. */
    @Nullable
    private float[] shaped;
    /** Set once the dough is divided: the hand must be let go before shaping starts. */
    private boolean letGoFirst;
    /** Since the last rolling or pressing sound. */
    private float sinceSound;
    /** Seconds left to wait for the server's answer to a shaping. */
    private float waiting;
    /** Where the held pin was last frame. */
    private float lastZ = Float.NaN;
    /** The products lying on the table. */
    private ItemStack[] products = new ItemStack[0];
    /** Roll angle of the pin, degrees. */
    private float roll;
    private boolean pinPlaced;
    private boolean pinInUse;
    /** Height the pin was last moved to; NaN while held. */
    private float pinHeight = Float.NaN;
    private boolean wasInUse;
    /** The last caption shown, so it is only shown again when it changes. */
    private String hint = "";

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration goes through enqueueWork rather than running during the parallel setup
        // phase.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(DoughStation.ID, view -> new DoughClient()));
    }

    @Override
    public void onOpen(StationView view) {
        usable.clear();
        // While the drawer is looked at, every stack passes. Otherwise only items that some recipe
        // takes pass. The answer is cached per item from the first stack seen, and the cache is
        // emptied on every open.
        view.setInventoryFilter(stack -> drawers.isLooking() || usable.computeIfAbsent(stack.m_41720_(), item -> !DoughShaping.recipes(view.level(), stack).isEmpty()));
        hint = "";
        boolean top = DrawerView.isUsedFromAbove(view);
        // Used from the side: the hint counts as told, so no caption is shown.
        if (!top) hint = told().getString();
        drawers.open(view, !top);
        refresh(view);
    }

    @Override
    public boolean onInventoryShiftClick(StationView view, int slot, ItemStack stack) {
        // While the drawer is looked at, shift-clicks store into it.
        if (stack.m_41619_() || !drawers.isLooking()) return false;
        drawers.store(view, slot, stack);
        return true;
    }

    @Override
    public boolean onKey(StationView view, int keyCode, int scanCode, int modifiers) {
        // W or Up and S or Down move the view between the table and the drawer.
        boolean up = keyCode == GLFW.GLFW_KEY_W || keyCode == GLFW.GLFW_KEY_UP;
        if (!up && keyCode != GLFW.GLFW_KEY_S && keyCode != GLFW.GLFW_KEY_DOWN) return false;
        drawers.look(view, !up);
        return true;
    }

    @Override
    public boolean holdsBlock(StationView view) {
        return drawers.holdsBlock(view);
    }

    @Override
    public void onSceneReady(StationView view) {
        drawers.sceneReady(view);
        // Resetting this makes the next frame put the pin in place at once.
        pinPlaced = false;
        view.node("work").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            // Products are drawn in place of the dough until they are taken.
            if (!cleared) drawProducts(pose, buffers, light);
            else if (!dough.m_41619_()) drawDough(pose, buffers, light);
        }));

        for (int place = 0; place < CHOICES; place++) {
            // Each painter keeps its own place. The loop variable cannot be captured.
            int at = place;
            view.node(CHOICE + place).ifPresent(node -> node.setPainter((pose, buffers, light) -> {
                DoughCraftingRecipe recipe = choice(at);
                if (recipe != null) drawChoice(view, pose, buffers, recipe);
            }));
        }
        refresh(view);
    }

    @Override
    public void onClose(StationView view) {
        refresh(view);
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        refresh(view);
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        // The drawers get each event first. What they handle goes no further.
        if (drawers.clicked(view, event)) return;

        if (event instanceof SceneEvent.Click click && click.node() != null && click.node().startsWith(CHOICE)) {
            pick(view, click.node());
            return;
        }
        if (event instanceof SceneEvent.Release release) {
            if ("hand".equals(release.node())) {
                // A short press on the whole dough takes it.
                if (pressedNow < CLICK && shaped == null && dividing == 0 && mayPress()) view.sendAction("take", new CompoundTag());
                // The next hold starts counting from zero, so CLICK applies to each hold on its
                // own.
                pressedNow = 0;
                // Clearing letGoFirst on release is what lets shaping start with the next hold
                // after dividing.
                letGoFirst = false;
                refresh(view);
            }
        }
    }

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack stack, int button, boolean shift) {
        if (!node.startsWith(CHOICE)) return drawers.pull(view, node);
        pick(view, node);
        return true;
    }

    @Override
    public boolean onScroll(StationView view, String node, double amount) {
        // Rounded up. For example, 9 recipes in rows of 4 make 3 rows.
        int rows = (recipes.size() + COLUMNS - 1) / COLUMNS;
        // Two rows are shown; scrolling only when there are more.
        if (node == null || !node.startsWith(CHOICE) || rows <= 2) return false;
        // A positive amount goes back a row. firstRow stays between 0 and rows - 2, so 11 recipes
        // (3 rows) allow firstRow 0 or 1.
        firstRow = Mth.m_14045_(firstRow - (int) Math.signum(amount), 0, rows - 2);
        refresh(view);
        return true;
    }

    @Override
    public void tick(StationView view) {
        // tick() runs every game tick, 0.05 seconds, so ANSWER_SECONDS of 1 lasts 20 ticks. If no
        // products arrive by then, the pieces go back into whole dough. If they do arrive,
        // refresh() has already reset waiting to 0.
        if (waiting > 0 && (waiting -= 0.05F) <= 0) {
            unite();
            refresh(view);
        }
        if (view.isInUse() != wasInUse) {
            wasInUse = view.isInUse();
            refresh(view);
        }
    }

    @Override
    public void frame(StationView view, float deltaSeconds) {
        drawers.frame(view, deltaSeconds);
        press(view, deltaSeconds);
        NodeView pin = view.node("pin").orElse(null);
        if (pin == null) return;
        boolean inUse = view.isInUse();
        boolean held = pin.isHeld();
        Vector3f at = pin.scenePosition();
        // The pin rolls the dough only while it is held over it and the dough is whole.
        boolean over = inUse && held && !dough.m_41619_() && cleared && Math.abs(at.z - MIDDLE_Z) < DoughPainter.radius(flatness()) + 1 && dividing == 0 && shaped == null;

        // The roll angle follows how far the pin moved along the table.
        if (held) {
            if (!Float.isNaN(lastZ)) {
                float way = at.z - lastZ;
                // way / PIN_RADIUS is the turn in radians, and 57.295776 converts it to degrees.
                // With a radius of 1, moving 1 block turns the pin about 57.3 degrees. The % 360
                // keeps the angle from growing without bound.
                roll = (roll + way / PIN_RADIUS * 57.295776F) % 360;
                // The capped step means a jump in one frame rolls at most 4. Rolling out to 36
                // takes at least 9 such frames.
                if (over && view.isFocused()) rollOver(view, Math.min(Math.abs(way), FASTEST));
            }
            lastZ = at.z;
        } else lastZ = Float.NaN;

        float height = !inUse ? PIN_ON_BOARD.y
                // Higher over the board, and raised by the dough's height while rolling it.
                : (held && at.z > BOARD_FROM ? BOARD_TOP : TABLE_TOP) + 1 + (over ? DoughPainter.height(flatness()) : 0);
        // True on the first frame after onSceneReady() and whenever the table starts or stops
        // being in use. The yaw is only turned then.
        boolean moved = !pinPlaced || inUse != pinInUse;
        // Only moved when something changed.
        if (moved || held || height != pinHeight) {
            // The first placement after the scene is ready is instant, so the pin does not glide
            // in from where the model puts it.
            float seconds = !pinPlaced ? 0 : PIN_SECONDS;
            float y = height - at.y;
            view.node("pin_turn").ifPresent(node -> {
                // A held pin is moved relative to where it is now, with no delay, so it follows
                // the hand. A pin that is not held is moved relative to PIN_HOME.
                if (inUse) node.moveTo(0, held ? y : height - PIN_HOME.y, 0, held ? 0 : seconds);
                else node.moveTo(PIN_ON_BOARD.x - PIN_HOME.x, PIN_ON_BOARD.y - PIN_HOME.y, PIN_ON_BOARD.z - PIN_HOME.z, seconds);
                if (moved) node.rotateTo(0, inUse ? 0 : PIN_ON_BOARD_TURN, 0, seconds);
            });
            pinPlaced = true;
            pinInUse = inUse;
            // NaN is never equal to anything, so the first frame after the pin is let go always
            // moves it into place.
            pinHeight = held ? Float.NaN : height;
        }
        view.node("pin_roll").ifPresent(node -> node.rotateTo(roll, 0, 0, 0));
    }

    /** Rolls the dough a little flatter, with a sound rising in pitch as it flattens. */
    private void rollOver(StationView view, float way) {
        if (isRolledOut()) return;
        rolled = Math.min(ROLLED_OUT, rolled + way);
        sound(view, way, 0.8F + 0.4F * flatness());
        if (isRolledOut()) refresh(view);
    }

    /** Divides the dough while the hand presses it, then shapes the piece under the hand. */
    private void press(StationView view, float deltaSeconds) {
        NodeView hand = view.node("hand").orElse(null);
        boolean held = hand != null && hand.isHeld() && mayPress();
        // The whole hold counts, also where the hand is beside the dough or off the board.
        if (held) pressedNow += deltaSeconds;
        Vector3f at = held ? view.pointerOn("work", DoughPainter.height(flatness()) / 2).orElse(null) : null;
        // Once the hand lets go, dividing runs back at 3 per second, so a full 0.8 seconds is
        // undone in about 0.27 seconds.
        if (!held && dividing > 0) dividing = Math.max(0, dividing - TOGETHER * deltaSeconds);

        if (at != null && !letGoFirst) {
            if (shaped == null) {
                // A press outside the dough plus PRESS_MARGIN is ignored.
                if (Math.hypot(at.x, at.z) > DoughPainter.radius(flatness()) + PRESS_MARGIN) return;
                // The first CLICK seconds of a hold do nothing, so releasing before then counts as
                // a click that takes the dough.
                if (pressedNow < CLICK) return;
                // With a single piece there is nothing to divide. Shaping starts in the same hold,
                // because letGoFirst is not set.
                if (pieces() > 1) {
                    pressSound(view, deltaSeconds);
                    dividing = Math.min(DIVIDE_SECONDS, dividing + deltaSeconds);
                    if (dividing < DIVIDE_SECONDS) return;
                    view.playSound(SoundEvents.f_12392_, "work", 0.5F, 1);
                    letGoFirst = true;
                }
                // The number of pieces is fixed here. Later changes to the product's count do not
                // resize shaped until unite().
                shaped = new float[pieces()];
                tell(view);
            } else {
                Grid grid = new Grid(shaped.length, PIECES_WIDE);
                int piece = grid.at(at.x, at.z);
                // Pressing between pieces or on a finished piece does nothing.
                if (piece < 0 || shaped[piece] >= 1) return;
                pressSound(view, deltaSeconds);
                // Each piece needs SHAPE_SECONDS, 0.7 seconds, of pressing in all. The time may be
                // spread over several holds.
                shaped[piece] = Math.min(1, shaped[piece] + deltaSeconds / SHAPE_SECONDS);
                if (shaped[piece] < 1) return;
                view.playSound(SoundEvents.f_12392_, "work", 0.3F, 1.5F);
                for (float one : shaped) {
                    if (one < 1) return;
                }
                // All pieces shaped: wait for the server to make the products.
                waiting = ANSWER_SECONDS;
                CompoundTag data = new CompoundTag();
                // picked is never null here: the hand counts as held only while mayPress() holds,
                // and mayPress() requires a picked recipe.
                data.m_128359_("recipe", picked.toString());
                view.sendAction("shape", data);
            }
        }
    }

    private void pressSound(StationView view, float deltaSeconds) {
        sinceSound += deltaSeconds;
        if (sinceSound > PRESS_SOUND) {
            sinceSound = 0;
            view.playSound(SoundEvents.f_12393_, "work", 0.35F, 1.1F);
        }
    }

    /** Puts the dough back whole. */
    private void unite() {
        dividing = 0;
        shaped = null;
    }

    /** The rolling sound, spaced by how far the pin has rolled. */
    private void sound(StationView view, float way, float pitch) {
        sinceSound += way;
        if (sinceSound > ROLL_SOUND) {
            sinceSound = 0;
            view.playSound(SoundEvents.f_12393_, "work", 0.35F, pitch);
        }
    }

    /** Whether the dough can be pressed by hand: a recipe is picked and the dough is rolled out if it must be. */
    private boolean mayPress() {
        // A product that is not flat may be pressed without rolling. A flat one can be pressed
        // only once fully rolled. Nothing can be pressed while waiting for the server.
        return cleared && !dough.m_41619_() && picked != null && (isRolledOut() || !isFlat()) && waiting <= 0;
    }

    private boolean isRolledOut() {
        return rolled >= ROLLED_OUT;
    }

    /** How flat the dough is, 0 to 1. */
    private float flatness() {
        return rolled / ROLLED_OUT;
    }

    /** Whether the product needs the dough rolled flat. */
    private boolean isFlat() {
        return product.m_204117_(DoughShaping.ROLLED_FLAT);
    }

    /** Pieces the dough is divided into. */
    private int pieces() {
        // The product's count sets the number of pieces, kept between 1 and MOST_PIECES.
        return Math.min(MOST_PIECES, Math.max(1, product.m_41613_()));
    }

    private void pick(StationView view, String node) {
        // The node name after "choice_" is its place, 0 to CHOICES - 1, not a recipe index.
        // firstRow shifts it.
        DoughCraftingRecipe recipe = choice(Integer.parseInt(node.substring(CHOICE.length())));
        // Ignored while waiting, so the recipe sent with "shape" stays the one the products are
        // made from.
        if (recipe == null || waiting > 0) return;
        // Another recipe puts the dough back whole.
        if (!recipe.m_6423_().equals(picked)) unite();
        picked = recipe.m_6423_();
        view.playSound(SoundEvents.f_12495_, "work", 0.6F, 1);
        refresh(view);
    }

    @Nullable
    private DoughCraftingRecipe choice(int place) {
        int index = firstRow * COLUMNS + place;
        // No choices exist while products lie on the table.
        return cleared && index < recipes.size() ? recipes.get(index) : null;
    }

    private void drawDough(PoseStack pose, MultiBufferSource buffers, int light) {
        int color = FoodColors.batter(dough, ItemStack.f_41583_);
        if (dividing <= 0 && shaped == null) {
            DoughPainter.draw(pose, buffers, light, color, flatness(), 1);
            return;
        }
        // The pieces move apart from the middle as the dough is divided.
        int pieces = shaped == null ? pieces() : shaped.length;
        Grid grid = new Grid(pieces, PIECES_WIDE);
        // The pieces slide from the middle to their grid places as divided goes from 0 to 1. Once
        // shaping has begun, they stay fully apart.
        float divided = shaped != null ? 1 : dividing / DIVIDE_SECONDS;
        // The share of the dough's radius one piece gets, never more than the whole dough.
        float portion = Math.min(1, grid.size / 2 / DoughPainter.radius(flatness()));
        // Once half divided, the pieces have shrunk to their portion.
        float size = Mth.m_14179_(Math.min(1, 2 * divided), 1, portion);
        for (int i = 0; i < pieces; i++) {
            float done = shaped == null ? 0 : shaped[i];
            pose.m_85836_();
            pose.m_252880_(grid.x(i) * divided, 0, grid.z(i) * divided);
            if (done >= 1) drawPiece(product, grid.size, pose, buffers, light);
            else drawShaping(pose, buffers, light, color, size, grid.size, done);
            pose.m_85849_();
        }
    }

    /**
     * A piece being shaped: the dough takes the product's size and colour and
     * shrinks away while the product fades in.
     */
    private void drawShaping(PoseStack pose, MultiBufferSource buffers, int light, int color, float portion, float room, float done) {
        float low = Mth.m_14179_(flatness(), portion, 1);
        if (done <= 0) {
            pose.m_85841_(1, low, 1);
            DoughPainter.draw(pose, buffers, light, color, flatness(), portion);
            return;
        }
        float into = Mth.m_14036_(done / ALIKE, 0, 1);
        // A smooth curve, 3t² - 2t³. into reaches 1 at done 0.5, and into 0.25 gives alike 0.156.
        float alike = into * into * (3 - 2 * into);
        // The product shows from done 0.4 and is fully opaque from 0.8.
        float shows = Mth.m_14036_((done - PRODUCT_FROM) / 0.4F, 0, 1);

        // How much of the dough is left.
        float left = Mth.m_14179_(Mth.m_14036_((done - PRODUCT_WHOLE) / (1 - PRODUCT_WHOLE), 0, 1), 1, LEFT);
        Vector3f size = PeelRenderer.lyingSize(product, room * PIECE_GAP / 16).mul(15.04F);
        float across = 2 * DoughPainter.radius(flatness()) * portion;
        float high = DoughPainter.height(flatness());
        // A low product is drawn flat, on top of the dough.
        boolean icon = size.y < LEAST_HEIGHT;
        float productHeight = Math.max(size.y, LEAST_HEIGHT);
        // For the flat icon, gone is 1 when left is 1 and 0 when left is 0.5.
        float gone = icon ? (left - LEFT) / 0.5F : left;
        float height = Mth.m_14179_(alike, low * high, productHeight) * gone;
        if (shows > 0) {
            pose.m_85836_();
            // An icon is raised to the top of the remaining dough so it lies on it.
            pose.m_252880_(0, icon ? height : 0, 0);
            drawPiece(product, room, pose, shows < 1 ? Faded.of(buffers, shows) : buffers, light);
            pose.m_85849_();
        }
        // Dough lower than 0.01 is not drawn at all.
        if (height > 0.01F) {
            pose.m_85836_();
            pose.m_85841_(Mth.m_14179_(alike, 1, size.x / across) * left, height / high, Mth.m_14179_(alike, 1, size.z / across) * left);
            DoughPainter.draw(pose, buffers, light, FastColor.ARGB32.m_269105_(alike, color, FoodColors.batter(product, ItemStack.f_41583_)), flatness(), portion);
            pose.m_85849_();
        }
    }

    /** The products lying on the table, the stacks side by side. */
    private void drawProducts(PoseStack pose, MultiBufferSource buffers, int light) {
        int stacks = made();
        int place = 0;
        for (ItemStack stack : products) {
            if (stack.m_41619_()) continue;
            // A single stack may show up to MOST_PIECES pieces. With several stacks, each gets at
            // most MOST_OF_SEVERAL in its share of the width.
            Grid grid = new Grid(Math.min(stacks == 1 ? MOST_PIECES : MOST_OF_SEVERAL, stack.m_41613_()), PIECES_WIDE / stacks);
            for (int i = 0; i < grid.pieces; i++) {
                pose.m_85836_();
                pose.m_252880_(stackX(place, stacks) + grid.x(i), 0, grid.z(i));
                drawPiece(stack, grid.size, pose, buffers, light);
                pose.m_85849_();
            }
            place++;
        }
    }

    /** X of a stack among several laid side by side. */
    private static float stackX(int place, int stacks) {
        // Place 0 gets the largest x. Two stacks sit at 2.75 and -2.75, and three at about 3.67, 0
        // and -3.67.
        return ((stacks - 1) / 2F - place) * PIECES_WIDE / stacks;
    }

    /** Stacks of products lying on the table. */
    private int made() {
        int made = 0;
        for (ItemStack stack : products) {
            made += stack.m_41619_() ? 0 : 1;
        }
        return made;
    }

    /** Pieces laid out in rows, as large as fits. */
    private record Grid(int pieces, int columns, int rows, float size) {
        private Grid(int pieces, float wide) {
            this(pieces, best(pieces, wide), Mth.m_184652_(pieces, best(pieces, wide)), size(pieces, best(pieces, wide), wide));
        }

        /** The number of columns giving the largest pieces. */
        private static int best(int pieces, float wide) {
            int fill = 1;
            // Every column count from 1 to pieces is tried. Only a strictly larger size replaces
            // the current best, so ties keep fewer columns.
            for (int columns = 2; columns <= pieces; columns++) {
                if (size(pieces, columns, wide) > size(pieces, fill, wide)) fill = columns;
            }
            return fill;
        }

        private static float size(int pieces, int columns, float wide) {
            // A piece is limited by the width per column, the depth per row and MOST_PIECE.
            return Math.min(MOST_PIECE, Math.min(wide / columns, PIECES_DEEP / Mth.m_184652_(pieces, columns)));
        }

        /** X of a piece; the last row is centred on its own. */
        private float x(int i) {
            int row = i / columns;
            // If the last row holds 2 pieces, their x is 0.5 and -0.5 times size, whatever the
            // number of columns.
            int inRow = row == rows - 1 ? pieces - row * columns : columns;
            return ((inRow - 1) / 2F - i % columns) * size;
        }

        private float z(int i) {
            return ((rows - 1) / 2F - i / columns) * size;
        }

        /** The piece at those coordinates, or -1. */
        private int at(float x, float z) {
            for (int i = 0; i < pieces; i++) {
                // The first piece whose square, size on a side around its centre, holds the point
                // wins.
                if (Math.abs(x - x(i)) < size / 2 && Math.abs(z - z(i)) < size / 2) return i;
            }
            return -1;
        }
    }

    private static void drawPiece(ItemStack stack, float size, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85841_(16, 16, 16);
        // PIECE_GAP leaves 12% of each grid cell free between pieces.
        PeelRenderer.drawLying(stack, size * PIECE_GAP / 16, pose, buffers, light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    private void drawChoice(StationView view, PoseStack pose, MultiBufferSource buffers, DoughCraftingRecipe recipe) {
        ItemStack product = DoughShaping.product(view.level(), dough, recipe);
        boolean isPicked = recipe.m_6423_().equals(picked);
        pose.m_85836_();
        pose.m_252781_(Axis.f_252529_.m_252977_(90));
        plate(pose.m_85850_(), buffers.m_6299_(RenderType.m_110473_(WHITE)), isPicked ? PLATE_PICKED : PLATE);

        // The product on the plate.
        pose.m_85836_();
        pose.m_252880_(0, 0, -0.5F);
        pose.m_252781_(Axis.f_252436_.m_252977_(180));
        pose.m_85841_(CHOICE_ITEM, CHOICE_ITEM, CHOICE_DEPTH);
        Minecraft.m_91087_().m_91291_().m_269128_(product, ItemDisplayContext.GUI, 15728880, OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
        pose.m_85849_();

        if (product.m_41613_() > 1) {
            // The count, small and in a corner.
            pose.m_85836_();
            pose.m_252880_(-1.3F, -1.35F, -1.4F);
            OvenPanel.drawLabel(pose, buffers, Integer.toString(product.m_41613_()), 0.16F, 0);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** A square plate in one colour. */
    private static void plate(PoseStack.Pose pose, VertexConsumer vertices, int color) {
        // The corners go round the square in order, making one quad.
        corner(pose, vertices, color, -CHOICE_HALF, -CHOICE_HALF);
        corner(pose, vertices, color, -CHOICE_HALF, CHOICE_HALF);
        corner(pose, vertices, color, CHOICE_HALF, CHOICE_HALF);
        corner(pose, vertices, color, CHOICE_HALF, -CHOICE_HALF);
    }

    private static void corner(PoseStack.Pose pose, VertexConsumer vertices, int color, float x, float y) {
        // The colour is unpacked as ARGB. Alpha uses >>> so the top byte is not sign-extended.
        // Texture coordinates run 0 to 1 across the plate.
        vertices.m_252986_(pose.m_252922_(), x, y, 0).m_6122_(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24).m_7421_(x < 0 ? 0 : 1, y < 0 ? 0 : 1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(pose.m_252943_(), 0, 0, -1).m_5752_();
    }

    private void refresh(StationView view) {
        StationState state = view.state();
        boolean inUse = view.isInUse();
        ItemStack now = inUse ? state.getItem(DOUGH) : ItemStack.f_41583_;
        // Products appearing on a cleared table means a shaping was answered. The dough then
        // starts over with the next batch.
        boolean wasCleared = cleared;
        products = inUse ? state.getItems("products") : new ItemStack[0];
        int made = made();
        cleared = made == 0;
        // Other dough, or products just made: start over.
        if (!ItemStack.m_150942_(now, dough) || (wasCleared && !cleared)) {
            rolled = 0;
            unite();
            waiting = 0;
        }
        // Another kind of dough: its recipes, keeping the picked one if it still applies.
        if (!now.m_150930_(dough.m_41720_())) {
            recipes = DoughShaping.recipes(view.level(), now);
            firstRow = 0;
            // A recipe that no longer applies is dropped. When exactly one recipe is left, it is
            // picked at once.
            if (recipes.stream().noneMatch(recipe -> recipe.m_6423_().equals(picked))) picked = recipes.size() == 1 ? recipes.get(0).m_6423_() : null;
        }
        // What refresh() compares against next time.
        dough = now.m_41777_();
        DoughCraftingRecipe recipe = DoughShaping.recipe(view.level(), dough, picked);
        product = recipe == null ? ItemStack.f_41583_ : DoughShaping.product(view.level(), dough, recipe);

        view.node("dough").ifPresent(node -> node.setEnabled(cleared && !mayPress()));
        // The hand stays enabled while held, even after mayPress() turns false, such as while
        // waiting for the server.
        view.node("hand").ifPresent(node -> node.setEnabled(mayPress() || node.isHeld()));
        view.node("board").ifPresent(node -> node.setEnabled(cleared));

        // A single stack lies alone; several are laid side by side.
        int place = 0;
        // Up to four product nodes. place counts only the stacks that lie there, in the same order
        // drawProducts() uses, so the nodes match the drawn stacks.
        for (int i = 0; i < 4; i++) {
            boolean lies = i < products.length && !products[i].m_41619_();
            boolean alone = lies && made == 1;
            view.node("only_product_" + i).ifPresent(node -> node.setEnabled(alone));
            NodeView node = view.node("product_" + i).orElse(null);
            if (node != null) {
                node.setEnabled(lies && !alone);
                if (lies && !alone) node.moveTo(stackX(place, made), 0, 0, 0);
            }
            place += lies ? 1 : 0;
        }

        layOutChoices(view);
        tell(view);
    }

    /** Shows the choices on the current rows, each row centred. */
    private void layOutChoices(StationView view) {
        // For example, with 11 recipes and firstRow 1, 7 are shown: 4 on the first row and 3 on
        // the second.
        int shown = Math.min(CHOICES, recipes.size() - firstRow * COLUMNS);
        for (int i = 0; i < CHOICES; i++) {
            NodeView node = view.node(CHOICE + i).orElse(null);
            if (node == null) continue;
            DoughCraftingRecipe recipe = view.isInUse() ? choice(i) : null;
            node.setVisible(recipe != null);
            node.setEnabled(recipe != null);
            if (recipe == null) continue;
            int row = i / COLUMNS;
            int columns = Math.min(COLUMNS, shown - row * COLUMNS);
            int rows = (shown + COLUMNS - 1) / COLUMNS;
            // Row 0 gets the largest z. Each row's x is centred on the choices it actually holds.
            node.moveTo(((columns - 1) / 2F - i % COLUMNS) * CHOICE_PITCH, 0, (rows - 1 - row) * CHOICE_PITCH, 0);
            ItemStack product = DoughShaping.product(view.level(), dough, recipe);
            node.setTooltip(Component.m_237110_(LANG + "choice", product.m_41786_(), product.m_41613_()));
        }
    }

    private void tell(StationView view) {
        Component told = told();
        // Also as tooltips, in case the caption is already gone.
        view.node("pin").ifPresent(node -> node.setTooltip(told));
        view.node("hand").ifPresent(node -> node.setTooltip(told));
        // A caption is shown only while focused and only when its text changed. onOpen() seeds
        // hint to hold it back when the table is used from the side.
        if (view.isFocused() && !told.getString().equals(hint)) {
            hint = told.getString();
            view.showCaption(told, CAPTION_SECONDS);
        }
    }

    private Component told() {
        // The first step that applies wins, so these checks must stay in this order.
        String next = !cleared ? "take"
                : dough.m_41619_() ? "insert"
                : picked == null ? "pick"
                : isFlat() && !isRolledOut() ? "roll"
                : shaped == null && pieces() > 1 ? "divide"
                : "shape";
        // pieces() is passed along for captions that name the number of pieces.
        return Component.m_237110_(LANG + next, pieces());
    }
}
