package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionBook;
import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionClient;
import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionPoses;
import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionScreen;
import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;
import github.com.gengyoubo.immersivebakery.sieve.FlourSieve;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

/**
 * The client side of {@link FlourSieve#ID}.
 *
 * <p>
 * Reads the state the server sent in a {@link CompoundTag} and animates the
 * sieve locally: the stroke following the pointer, the falling dust, the heap
 * in the net and the finished batch.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FlourSieveClient extends PlayerImmersionScreen {
    private static final String LANG = "immersive_bakery.flour_sieve.";

    /** Where the sieve sits in front of the camera. */
    private static final Vector3f ORIGIN = new Vector3f(0.12F, -0.06F, -0.8F);

    /** How far a stroke must go to count, how far the sieve moves and turns, and how fast it springs back. */
    private static final float STROKE_EDGE = 0.78F;
    private static final float SWAY = 0.17F;
    private static final float TILT = 6F;
    private static final float TURN = 8F;
    private static final float BACK_SECONDS = 0.09F;
    /** Angle of the handle in degrees, and its length. */
    private static final float HANDLE = 35F;
    private static final float HANDLE_LONG = 0.62F;
    /** How close to the handle, and to the middle of the net, a point must be to be on the sieve. */
    private static final float NEAR = 0.12F;
    private static final float ROUND = 0.26F;

    /** A press shorter than this that moved less than {@link #CLICK_WAY} takes the input back out. */
    private static final int CLICK_MS = 250;
    private static final float CLICK_WAY = 0.15F;
    private static final int STROKE_GRAINS = 90;
    private static final float TRICKLE = 60F;
    private static final float FASTEST = 1F;

    /**
     * The longest a {@link #renderScene frame} may be, so the powder never jumps in
     * the first frame after the client lags.
     */
    private static final float LONGEST_FRAME = 0.1F;

    /** How long a finished batch is shown. */
    private static final float MADE_SECONDS = 0.7F;

    /** The inventory panel: slots on a grid you can take from. */
    private static final int SLOT = 18;
    private static final int COLUMNS = 9;
    private static final int SLOT_COLOR = 0x8C1E140C;
    private static final int PICKED_COLOR = 0xB0D9962E;

    /** The recipe book, held at the left. */
    private static final Vector3f BOOK = new Vector3f(-0.75F, 0.08F, -0.1F);
    private static final float BOOK_TURN = -52F;
    private static final float BOOK_SIZE = 0.82F;

    private final FlourSievePainter painter = new FlourSievePainter();
    private final PlayerImmersionBook book;
    private ItemStack tool = ItemStack.f_41583_;
    private ItemStack input = ItemStack.f_41583_;
    private ItemStack output = ItemStack.f_41583_;
    private ItemStack made = ItemStack.f_41583_;
    private int progress;
    private int batches;

    /** The inventory slot we are holding for the sieve, or {@literal <0}. */
    private int picked = -1;

    /** Whether the sieve is being shaken with the left button. */
    private boolean held;

    private float grabX;
    private float grabOffset;
    private long grabTime;
    private boolean dragged;

    /** The sideways stroke of the sieve, from -1 to 1. */
    private float offset;
    private float lastOffset;
    private int side;

    /** Progress as drawn, easing toward the server's. */
    private float shownProgress;

    /** 0 while the net is empty, rising to 1 once something lands in it. */
    private float arrived;

    /** Fractional grains carried into the next frame. */
    private float trickle;
    private float madeAge = MADE_SECONDS;
    private float madeX;

    private long previousFrame = Util.m_137550_();

    private FlourSieveClient(CompoundTag state) {
        super(Component.m_237115_(LANG + "title"));
        readState(state);
        this.book = new PlayerImmersionBook(this, new FlourSieveBook(() -> input, this::put), BOOK, BOOK_TURN,
                BOOK_SIZE);
    }

    /** Puts in the first usable slot that matches the page's first ingredient. */
    private void put(RecipeBook.Page page) {
        // Slots are tried in usable() order, so the main inventory wins over slot 40.
        for (int slot : usable()) {
            if (f_96541_ != null
                    && f_96541_.f_91074_ != null
                    && page.ingredients().get(0)
                            .test(f_96541_.f_91074_.m_150109_().m_8020_(slot))) {
                sendAction("put/" + slot);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration runs on the main thread instead of during parallel setup.
        event.enqueueWork(() -> {
            PlayerImmersionClient.register(FlourSieve.ID, FlourSieveClient::new);
            PlayerImmersionPoses.register(FlourSieve.ID, FlourSieveClient::pose);
        });
    }

    /** Both arms held out over the sieve, swaying with the pose. */
    private static void pose(HumanoidModel<?> model, float raised, float pose) {
        // Each angle blends from the model's own pose toward the target by raised, so a raised
        // value of 0 leaves the model unchanged.
        model.f_102811_.f_104203_ = Mth.m_14179_(raised, model.f_102811_.f_104203_, -1.1F);
        model.f_102812_.f_104203_ = Mth.m_14179_(raised, model.f_102812_.f_104203_, -1.1F);
        model.f_102811_.f_104204_ = Mth.m_14179_(raised, model.f_102811_.f_104204_, -0.4F + 0.3F * pose);
        model.f_102812_.f_104204_ = Mth.m_14179_(raised, model.f_102812_.f_104204_, 0.4F + 0.3F * pose);
        model.f_102811_.f_104205_ = Mth.m_14179_(raised, model.f_102811_.f_104205_, 0);
        model.f_102812_.f_104205_ = Mth.m_14179_(raised, model.f_102812_.f_104205_, 0);
    }

    @Override
    protected Vector3f origin() {
        return ORIGIN;
    }

    @Override
    protected void onState(CompoundTag state) {
        // The old values must be kept before readState overwrites them, because every check below
        // compares against them.
        ItemStack oldInput = input;
        int oldProgress = progress;
        int oldBatches = batches;
        readState(state);
        if (batches > oldBatches) {
            madeAge = 0;
            // The batch appears where the sieve is at this moment, not where it drifts afterwards.
            madeX = offset * SWAY;
            sound(SoundEvents.f_12019_, 0.4F, 1.4F);
        }
        if (progress > oldProgress || batches > oldBatches) {
            // A full burst is thrown toward the side of the last stroke.
            painter.fall(STROKE_GRAINS, offset * SWAY, 0, 0, side * SWAY * 4F);
            // Pitch climbs with each step, for example 1.15 at progress 6.
            sound(SoundEvents.f_12331_, 0.45F, 0.85F + 0.05F * progress);
        }
        // A finished batch empties the heap and the drawn progress.
        if (batches > oldBatches) {
            shownProgress = 0;
            arrived = 0;
        } else if (!input.m_41619_()
                && (input.m_41613_() > oldInput.m_41613_() || !ItemStack.m_150942_(input, oldInput))) {
            // The heap restarts only when the net was empty. Topping up an existing stack keeps it
            // where it was.
            arrived = oldInput.m_41619_() ? 0 : arrived;
            sound(SoundEvents.f_12334_, 0.4F, 1.3F);
        }
    }

    private void sound(SoundEvent sound, float volume, float pitch) {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_5496_(sound, volume, pitch);
        }
    }

    private void readState(CompoundTag state) {
        tool = ItemStack.m_41712_(state.m_128469_("tool"));
        input = ItemStack.m_41712_(state.m_128469_("input"));
        made = ItemStack.m_41712_(state.m_128469_("made"));
        progress = state.m_128451_("progress");
        batches = state.m_128451_("batches");
        // the output is worked out from the local level's recipes
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Without a level the output stays empty, which hides the heap, the dust and the recipe
        // line.
        output = level == null ? ItemStack.f_41583_ : FlourSieve.result(input, level);
    }

    // ----- the inventory panel ----------------------------------------------

    private List<Integer> usable() {
        // slots whose stack the sieve can turn into something, plus the offhand
        List<Integer> slots = new ArrayList<>();
        if (f_96541_ == null || f_96541_.f_91074_ == null || f_96541_.f_91073_ == null) {
            return slots;
        }
        Inventory inventory = f_96541_.f_91074_.m_150109_();
        for (int slot = 0; slot < inventory.f_35974_.size(); slot++) {
            if (!FlourSieve.result(inventory.m_8020_(slot), f_96541_.f_91073_).m_41619_()) {
                slots.add(slot);
            }
        }
        // The loop walks only the main item list, so slot 40 needs its own check.
        if (!FlourSieve.result(inventory.m_8020_(40), f_96541_.f_91073_).m_41619_()) {
            slots.add(40);
        }
        return slots;
    }

    private int slotX(int index, int count) {
        // Only the last row can hold fewer than nine slots, and it is centred on its own. With 11
        // slots, index 9 sits in a row of 2.
        int inRow = Math.min(COLUMNS, count - index / COLUMNS * COLUMNS);
        return f_96543_ / 2 - inRow * SLOT / 2 + index % COLUMNS * SLOT;
    }

    private int slotY(int index, int count) {
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // Rows are stacked from the bottom, and the last row sits 8 pixels above the screen edge.
        return f_96544_ - 8 - (rows - index / COLUMNS) * SLOT;
    }

    private int slotAt(double mouseX, double mouseY) {
        List<Integer> slots = usable();
        for (int i = 0; i < slots.size(); i++) {
            int x = slotX(i, slots.size());
            int y = slotY(i, slots.size());
            if (mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT) {
                return slots.get(i);
            }
        }
        return -1;
    }

    /**
     * This also drops the pick once the stack is used up or can no longer be sifted. It runs every
     * frame from rendering, so the pick clears without a click.
     */
    private ItemStack pickedStack() {
        if (picked < 0 || f_96541_ == null || f_96541_.f_91074_ == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = f_96541_.f_91074_.m_150109_().m_8020_(picked);
        if (stack.m_41619_() || f_96541_.f_91073_ == null
                || FlourSieve.result(stack, f_96541_.f_91073_).m_41619_()) {
            picked = -1;
            return ItemStack.f_41583_;
        }
        return stack;
    }

    /** Whether a point lies on the net or along its handle. */
    private boolean isOnSieve(Vector3f at) {
        // Measured from the net's centre as shifted by the current stroke.
        Vector3f from = new Vector3f(at).sub(offset * SWAY, 0, 0);
        // the handle's angle in radians
        float turn = HANDLE * Mth.f_144882_;
        Vector3f way = new Vector3f(Mth.m_14031_(turn), 0, Mth.m_14089_(turn));
        // A point counts if it lies within 0.26 of the centre, or within 0.12 of the handle. The
        // handle is a segment of length 0.62, reached by clamping the projection onto it.
        return from.length() < ROUND
                || from.distance(way.mul(Mth.m_14036_(from.dot(way), 0, HANDLE_LONG))) < NEAR;
    }

    // ----- input ------------------------------------------------------------

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left and right buttons are handled here.
        if (button > 1) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        // the book gets the click first while nothing is picked
        if (pickedStack().m_41619_() && book.mouseClicked(button)) {
            return true;
        }
        // picking from your bag
        int slot = slotAt(mouseX, mouseY);
        if (slot >= 0) {
            // With shift held, a click puts the whole slot in directly without picking it.
            if (m_96638_()) {
                sendAction("put/" + slot);
            } else {
                // Clicking the picked slot again releases it.
                picked = picked == slot ? -1 : slot;
            }
            return true;
        }
        // with a stack picked: a left click on the sieve puts it all in, a right click
        // one item; anywhere else drops the pick
        Vector3f at = pointOn(mouseX, mouseY, 0).orElse(null);
        boolean onSieve = at != null && isOnSieve(at);
        if (!pickedStack().m_41619_()) {
            if (onSieve) {
                boolean one = button == 1;
                sendAction((one ? "put_one/" : "put/") + picked);
                // A right click keeps the pick, so repeated clicks add one item each.
                if (!one) {
                    picked = -1;
                }
            } else {
                picked = -1;
            }
            return true;
        }
        // empty hands, with the net under them: shake it
        if (onSieve && button == 0) {
            held = true;
            dragged = false;
            grabX = at.x;
            grabOffset = offset;
            grabTime = Util.m_137550_();
            side = 0;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        // Drags go to the stroke only after a left press that started on the net.
        if (button != 0 || !held) {
            return super.m_7979_(mouseX, mouseY, button, dx, dy);
        }
        // the stroke follows the pointer from where it was grabbed, clamped to the
        // sieve's width; reaching an edge counts as a stroke to that side
        pointOn(mouseX, mouseY, 0).ifPresent(at -> {
            // Dividing by SWAY turns world distance into stroke units: a pointer moved 0.085 to
            // the right shifts the offset by 0.5.
            offset = Mth.m_14036_(grabOffset + (at.x - grabX) / SWAY, -1, 1);
            dragged |= Math.abs(offset - grabOffset) > CLICK_WAY;
            int end = offset > STROKE_EDGE ? 1 : offset < -STROKE_EDGE ? -1 : 0;
            // A new stroke counts only on reaching the opposite edge from the last one. Right
            // after a grab, side is 0, so the pointer must also have moved more than 0.546 from
            // the grab point. Grabbing near an edge therefore sends nothing.
            if (end != 0 && end != side && (side != 0 || Math.abs(offset - grabOffset) > 0.54599994F)) {
                side = end;
                sendAction(end > 0 ? "right" : "left");
            }
        });
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && held) {
            held = false;
            // A press under 250 ms that stayed within 0.15 of its grab point counts as a click. It
            // takes the input back, but only when there is one.
            if (!dragged && Util.m_137550_() - grabTime < CLICK_MS && !input.m_41619_()) {
                sendAction("take");
            }
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        // The book gets scroll, key and character input before the screen does.
        return book.mouseScrolled(amount) || super.m_6050_(mouseX, mouseY, amount);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return book.keyPressed(keyCode, modifiers) || super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        return book.charTyped(character) || super.m_5534_(character, modifiers);
    }

    // ----- the scene --------------------------------------------------------

    @Override
    protected void renderScene(Scene scene) {
        long now = Util.m_137550_();
        // The first frame measures from construction time. Any longer gap is capped at 0.1 s.
        float seconds = Math.min(LONGEST_FRAME, (now - previousFrame) / 1e3F);
        previousFrame = now;

        if (!held) {
            // Exponential spring back: every 0.09 s the offset shrinks to about 37% of its value.
            offset *= (float) Math.exp(-seconds / BACK_SECONDS);
        }
        // Six steps make a batch, matching the six bars below.
        float done = progress / 6F;
        // The drawn progress drops at once when the server's progress drops. It rises by at most 2
        // per second, so one of the six steps takes about 0.08 s.
        shownProgress = done < shownProgress ? done : Math.min(done, shownProgress + 2F * seconds);
        // The heap grows in 0.2 s and collapses at once when the input empties.
        arrived = input.m_41619_() ? 0 : Math.min(1, arrived + 5F * seconds);

        float moved = offset - lastOffset;
        lastOffset = offset;
        int from = FoodColors.batter(input, ItemStack.f_41583_);
        // Once the output is empty, the falling dust keeps the colour of the last batch.
        int powder = FoodColors.batter(output.m_41619_() ? made : output, ItemStack.f_41583_);

        // dust falls in step with the stroke while there is something to sift
        if (!output.m_41619_()) {
            // Grains follow stroke distance rather than time: moving the offset by 0.05 yields 3
            // grains.
            trickle += Math.abs(moved) * TRICKLE;
            painter.fall((int) trickle, offset * SWAY, 0, 0,
                    seconds > 0 ? Mth.m_14036_(moved * SWAY / seconds, -FASTEST, FASTEST) : 0);
            // Only the whole grains are spent; the fraction waits for the next frame.
            trickle -= (int) trickle;
        }

        // Tilted while you work it over.
        PoseStack pose = scene.pose();
        pose.m_85836_();
        pose.m_252880_(offset * SWAY, 0, 0);
        pose.m_252781_(Axis.f_252403_.m_252977_(-offset * TILT));
        pose.m_252781_(Axis.f_252436_.m_252977_(-offset * TURN));
        FlourSievePainter.drawSieve(scene, tool, HANDLE);

        if (!output.m_41619_()) {
            FlourSievePainter.drawHeap(scene,
                    FastColor.ARGB32.m_269105_(shownProgress, 0xFF000000 | from, 0xFF000000 | powder),
                    Math.min(1, 3F * shownProgress) * (1 - 0.55F * shownProgress) * arrived, offset);
            FlourSievePainter.drawThing(scene, input, (1 - shownProgress) * arrived, input.m_41613_(), offset);
        }
        pose.m_85849_();

        painter.drawFalling(scene, powder, seconds);

        madeAge += seconds;
        if (madeAge < MADE_SECONDS && !made.m_41619_()) {
            FlourSievePainter.drawMade(scene, made, madeX, madeAge / MADE_SECONDS);
        }

        book.render(scene);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int center = f_96543_ / 2;
        graphics.m_280024_(0, 0, f_96543_, 64, 0xBD191613, 0);
        List<Integer> slots = usable();

        // what to do next: shake, put something in, or nothing to sift
        String hint = !input.m_41619_() ? "shake" : slots.isEmpty() ? "nothing" : "put";
        graphics.m_280653_(f_96547_, Component.m_237115_(LANG + hint), center, 10, 0xFFF5E6);

        // the recipe: powder in, dust out
        if (!output.m_41619_()) {
            graphics.m_280480_(input, center - 31, 24);
            graphics.m_280137_(f_96547_, "\u2192", center, 28, 0xE4C8A1);
            graphics.m_280480_(output, center + 15, 24);
            graphics.m_280370_(f_96547_, input, center - 31, 24);
            graphics.m_280370_(f_96547_, output, center + 15, 24);

            // Six bars 12 pixels wide on a 15-pixel pitch, from center-45 to center+42.
            for (int i = 0; i < 6; i++) {
                int start = center - 45 + i * 15;
                graphics.m_280509_(start, 44, start + 12, 47, i < progress ? 0xFFE1B575 : 0x707A6F65);
            }
        }

        if (batches > 0) {
            graphics.m_280653_(f_96547_,
                    Component.m_237110_(LANG + "produced", batches * made.m_41613_(), made.m_41786_()),
                    center, 52, 0xFFE1B5);
        }

        renderInventory(graphics, slots, mouseX, mouseY);

        // the book's tooltip only while nothing is picked or shaken
        ItemStack carried = pickedStack();
        if (carried.m_41619_() && !held) {
            book.renderTooltip(graphics, mouseX, mouseY);
        }

        // the picked stack follows the cursor, drawn above everything else
        if (!carried.m_41619_()) {
            graphics.m_280168_().m_85836_();
            // Raised to z 250 so the picked stack draws over the slots and the book.
            graphics.m_280168_().m_252880_(0, 0, 250);
            graphics.m_280480_(carried, mouseX - 8, mouseY - 8);
            graphics.m_280370_(f_96547_, carried, mouseX - 8, mouseY - 8);
            graphics.m_280168_().m_85849_();
        }
    }

    private void renderInventory(GuiGraphics graphics, List<Integer> slots, int mouseX, int mouseY) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }
        ItemStack hovered = ItemStack.f_41583_;
        for (int i = 0; i < slots.size(); i++) {
            int x = slotX(i, slots.size());
            int y = slotY(i, slots.size());
            ItemStack stack = f_96541_.f_91074_.m_150109_().m_8020_(slots.get(i));
            graphics.m_280509_(x, y, x + SLOT - 1, y + SLOT - 1,
                    slots.get(i).equals(picked) ? PICKED_COLOR : SLOT_COLOR);
            // The picked slot is left empty because its stack is drawn at the cursor.
            if (!slots.get(i).equals(picked)) {
                graphics.m_280480_(stack, x + 1, y + 1);
                graphics.m_280370_(f_96547_, stack, x + 1, y + 1);
                if (mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT) {
                    hovered = stack;
                }
            }
        }
        // vanilla's own tip box for the slot you are pointing at, empty-handed
        if (!hovered.m_41619_() && pickedStack().m_41619_()) {
            graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
        }
    }
}
