/*
 * Client side of the moka pot station, registered at client setup to make one behaviour per
 * station view. The inventory accepts only coffee grounds, the scene gets a dark square opening,
 * and each frame shows the opening and grounds while the lid is open. The lid state lives in a
 * static weak map advanced by wall-clock time in lidOpen, so it can be read without a station
 * view. The refresh method runs on scene ready and on every state change and sets the timer,
 * nodes, steam and tooltip from the filled, heated and progress controls.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.MeshShape;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlockEntity;
import com.renyigesai.bakeries.init.BakeriesItems;

import github.com.gengyoubo.immersivebakery.moka.MokaPotStation;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client behaviour of the moka pot station: the lid opening, the brewing timer and taking the
 * coffee once the pot is filled.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MokaPotClient implements StationBehavior {
    private static final String LANG = "immersive_bakery.moka_pot.";
    private static final int RIGHT_BUTTON = 1;

    // the lid opens or closes fully in a quarter of a second.
    private static final float LID_PER_SECOND = 4;
    /**
     * Weak keys let an entry go once its block entity is no longer held elsewhere; static, so
     * every behaviour instance shares it.
     */
    private static final Map<MokaPotBlockEntity, Lid> LIDS = new WeakHashMap<>();

    // the opening is a flat square drawn with a tinted white texture.
    private static final ResourceLocation WHITE =
        ResourceLocation.fromNamespaceAndPath("diegesis", "block/white");
    private static final float OPENING_HALF_WIDTH = 1.4F;
    /**
     * Four corners of a 2.8-wide square lying flat at height 0, one corner per texture corner.
     */
    private static final MeshShape OPENING = MeshShape.builder()
        .corner(OPENING_HALF_WIDTH, 0, OPENING_HALF_WIDTH, 0, 1, 0, 1, 0)
        .corner(OPENING_HALF_WIDTH, 0, -OPENING_HALF_WIDTH, 0, 0, 0, 1, 0)
        .corner(-OPENING_HALF_WIDTH, 0, -OPENING_HALF_WIDTH, 1, 0, 0, 1, 0)
        .corner(-OPENING_HALF_WIDTH, 0, OPENING_HALF_WIDTH, 1, 1, 0, 1, 0)
        .build();

    private final BakingTimer timer = new BakingTimer();

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(
            () -> DiegesisClient.registerBehavior(MokaPotStation.ID, view -> new MokaPotClient()));
    }

    /**
     * How far the lid is open, eased with smoothstep. It opens while the station is in use on a pot
     * that is full and not yet filled with coffee.
     */
    public static float lidOpen(MokaPotBlockEntity pot) {
        // The lid opens only when the pot holds no coffee yet, its inventory is full, and a moka
        // pot station at its position is in use.
        boolean open = !pot.getFill() && pot.isInventoryFull() && DiegesisClient
            .station(pot.m_58899_())
            .filter(view -> view.type().id().equals(MokaPotStation.ID) && view.isInUse())
            .isPresent();
        // With the lid closing and no entry stored, nothing is animating, so this returns 0
        // without touching the map.
        Lid before = LIDS.get(pot);
        if (!open && before == null) {
            return 0;
        }
        long now = Util.m_137550_();
        // Elapsed time since the last call, scaled so a full sweep takes a quarter second: 100 ms
        // gives 0.1 × 4 = 0.4.
        float passed = before == null ? 0 : (now - before.time()) / 1000F * LID_PER_SECOND;
        // Example: a lid at 0.8 that is opening gains 0.4 and is clamped to 1.
        float amount = Mth.m_14036_(
            (before == null ? 0 : before.amount()) + (open ? passed : -passed), 0, 1);
        // a fully closed lid is forgotten.
        if (!open && amount == 0) {
            LIDS.remove(pot);
        } else {
            // Storing the current time means each call only adds the time since the previous call.
            LIDS.put(pot, new Lid(amount, now));
        }
        // Smoothstep: 0.25 eases to 0.0625 × 2.5 = 0.15625, while 0.5 stays 0.5.
        return amount * amount * (3 - 2 * amount);
    }

    private record Lid(float amount, long time) {
    }

    @Override
    public void onOpen(StationView view) {
        view.setInventoryFilter(stack -> stack.m_204117_(MokaPotStation.COFFEE_GROUNDS));
    }

    @Override
    public void onSceneReady(StationView view) {
        timer.setup(view);
        view.node("opening").ifPresent(node -> {
            node.setShape(OPENING, WHITE);
            node.setTint(0xFF1C1A1A);
        });
        timer.setIcon(view, BakeriesItems.MOKA_POT_FILL.get());
        refresh(view);
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        refresh(view);
    }

    // the opening and the grounds are shown only while the lid is open.
    @Override
    public void frame(StationView view, float delta) {
        // Calling lidOpen every frame is what advances the lid while the station is open.
        boolean open = view.level().m_7702_(view.pos()) instanceof MokaPotBlockEntity pot
            && lidOpen(pot) > 0;
        view.node("opening").ifPresent(node -> node.setVisible(open));
        view.node("grounds").ifPresent(node -> node.setVisible(open));
    }

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack stack, int button,
        boolean shift) {
        // The result tells the caller whether the click was handled; scene clicks below ignore it.
        return click(view, node, button);
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        if (event instanceof SceneEvent.Click click) {
            click(view, click.node(), click.button());
        }
    }

    // right-clicking the pot or its room takes the coffee once the pot is filled.
    private static boolean click(StationView view, String node, int button) {
        if (button == RIGHT_BUTTON
            && ("pot".equals(node) || "room".equals(node))) {
            // Before the pot is filled the click is left unhandled, so it can fall through.
            if (!isFilled(view)) {
                return false;
            }
            view.sendAction("take", new CompoundTag());
            return true;
        }
        return false;
    }

    private void refresh(StationView view) {
        boolean filled = isFilled(view);
        boolean heated = view.state().getControl("heated") > 0;
        float progress = view.state().getControl("progress");
        // The pot counts as brewing while it holds no coffee and its inventory is not full.
        boolean brewing = !filled && view.level().m_7702_(view.pos()) instanceof MokaPotBlockEntity pot
            && !pot.isInventoryFull();
        // The timer stays up while filled, brewing or with progress; remaining is 1 − progress, so
        // progress 0.3 shows 0.7, and 0 once filled.
        timer.update(view, filled || brewing || progress > 0, filled ? 0 : 1 - progress);
        view.node("mouth").ifPresent(node -> node.setEnabled(!filled));
        // The grounds never take clicks; frame handles their visibility.
        view.node("grounds").ifPresent(node -> node.setEnabled(false));
        view.node("room").ifPresent(node -> node.setEnabled(filled));
        view.node("steam").ifPresent(node -> node.setEmitting(filled));
        // Tooltip priority runs take, then no heat, then brewing, then insert.
        view.node("pot").ifPresent(node -> node.setTooltip(filled
            ? Component.m_237115_(LANG + "take")
            : !heated ? Component.m_237115_(LANG + "no_heat")
            : brewing || progress > 0 ? Component.m_237115_(LANG + "brewing")
            : Component.m_237115_(LANG + "insert")));
    }

    private static boolean isFilled(StationView view) {
        return view.state().getControl("filled") > 0;
    }
}
