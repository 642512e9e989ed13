package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;

import github.com.gengyoubo.immersivebakery.box.CakeBoxStation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

/**
 * The client side of the cake box: the ribbon is pulled to untie it and the lid lifted to open
 * it.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CakeBoxClient implements StationBehavior {
	private static final String LANG = "immersive_bakery.cake_box.";

	private static final String RIBBON = "ribbon", LID = "lid", OPEN_LID = "open_lid";
	private static final float CAPTION_SECONDS = 4;

	/** How far the ribbon has to be pulled and the lid lifted, in pixels, to untie or open the box. */
	private static final float PULLED = 6, LIFTED = 5;

	/** The height of the plane the hand is read on. */
	private static final float LEVEL = 11;
	/** How high above the bottom of the box the cake stands. */
	private static final float FLOOR = 0.02f;

	/** The largest size a cake is drawn at in the box, and how far a held ribbon or lid is shown untied or open. */
	private static final float MOST_WIDE = .68125f, MOST_HIGH = .65f, BY_HAND = .35f, LID_BY_HAND = .6f;

	/** How fast the shown ribbon and lid follow, per second. */
	private static final float PER_SECOND = 2.6f;

	/** How far the ribbon and lid are shown untied and open. */
	private float untied, open;

	private boolean untying, opening;

	/** Where each held part was first seen, in box pixels. */
	private final Map<String, Vector3f> taken = new HashMap<>();

	private String hint = "";

	@SubscribeEvent
	public static void setup(FMLClientSetupEvent event) {
		// enqueueWork puts the registration on the main thread rather than in parallel setup.
		event.enqueueWork(() -> DiegesisClient.registerBehavior(CakeBoxStation.ID, view -> new CakeBoxClient()));
	}

	@Override
	public void onOpen(StationView view) {
		view.setInventoryFilter(CakeBoxStation::fits);
		hint = "";
		refresh(view);
	}

	@Override
	public void onSceneReady(StationView view) {
		// A new scene starts shut and tied rather than easing from the last one.
		untied = open = 0;
		view.node("box").ifPresent(box -> box.setPainter((pose, buffers, light) -> {
			var block = view.level().m_8055_(view.pos());
			if (!view.isBlockHidden() || !block.m_61138_(BlockStateProperties.f_61374_)) return;
			CakeBoxPainter.draw(block, pose, buffers, light, ease(untied), ease(open));
		}));
		refresh(view);
	}

	@Override
	public void onStateChanged(StationView view, StationState.Changes changes) {
		refresh(view);
	}

	@Override
	public void onEvent(StationView view, SceneEvent event) {
		if (event instanceof SceneEvent.Click click && OPEN_LID.equals(click.node())) view.sendAction("close", new CompoundTag());
	}

	/**
	 * Sends the untie or open action once the ribbon or lid has been pulled far enough, and eases
	 * the shown ribbon and lid towards where they are.
	 */
	@Override
	public void frame(StationView view, float deltaSeconds) {
		boolean isUntied = isOn(view, "untied");
		boolean isOpen = isOn(view, "open");

		float pulled = pulled(view, RIBBON, PULLED, false);
		if (pulled >= 1 && !isUntied && !untying && view.isFocused()) {
			untying = true;
			view.sendAction("untie", new CompoundTag());
		}

		float lifted = pulled(view, LID, LIFTED, true);
		if (lifted >= 1 && !isOpen && !opening && view.isFocused()) {
			opening = true;
			view.sendAction("open", new CompoundTag());
		}

		// Until the box is untied, the ribbon follows the pull only up to 0.35 of the way. When
		// nothing is held, pulled is -1, which shows 0.
		untied = towards(untied, isUntied ? 1 : BY_HAND * Math.max(0, pulled), deltaSeconds);
		open = towards(open, isOpen ? 1 : LID_BY_HAND * Math.max(0, lifted), deltaSeconds);

		// Once a part is let go without having worked, it may send its action again.
		if (!isUntied) untying &= view.node(RIBBON).map(NodeView::isHeld).orElse(false);
		if (!isOpen) opening &= view.node(LID).map(NodeView::isHeld).orElse(false);
	}

	/**
	 * How far a held part has been carried since it was first seen held, as a share of a whole,
	 * or -1 when it is not held. {@code up} reads only the change along z.
	 */
	private float pulled(StationView view, String part, float whole, boolean up) {
		boolean held = view.node(part).map(NodeView::isHeld).orElse(false);
		Vector3f now = held ? view.pointerOn("box", LEVEL).orElse(null) : null;
		if (now == null) {
			taken.remove(part);
			return -1;
		}

		var first = taken.computeIfAbsent(part, key -> new Vector3f(now));
		// The lid reads only signed travel along z, so pushing it back gives nothing. The ribbon
		// counts travel in any direction.
		var distance = up ? now.z - first.z : now.distance(first);
		// For example, a ribbon pulled 3 pixels of 6 gives 0.5.
		return Mth.m_14036_(distance / whole, 0, 1);
	}

	/** Draws a cake standing in the box, turned to the box's facing. */
	public static void drawCake(ItemStack cake, Direction facing, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		pose.m_85836_();
		pose.m_252880_(.5f, FLOOR, .5f);
		pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
		PeelRenderer.drawStanding(cake, MOST_WIDE, MOST_HIGH, pose, buffers, light, overlay);
		pose.m_85849_();
	}

	private static float towards(float now, float wanted, float deltaSeconds) {
		// Moves at most 2.6 per second. At 60 frames a second that is about 0.043 a frame, so
		// going from 0 to 1 takes about 0.38 seconds.
		float step = PER_SECOND * deltaSeconds;
		return Mth.m_14036_(wanted, now - step, now + step);
	}

	private static float ease(float in) {
		// Smoothstep: it keeps 0, 0.5 and 1 where they are and flattens the motion at both ends.
		return in * in * (3 - 2 * in);
	}

	/** Whether a control is on while the station is in use. */
	private static boolean isOn(StationView view, String control) {
		// Controls read as off while the station is not in use.
		return view.isInUse() && view.state().getControl(control) > 0;
	}

	private void refresh(StationView view) {
		boolean isUntied = isOn(view, "untied");
		boolean isOpen = isOn(view, "open");
		boolean empty = view.state().getItem(SlotRef.of("cake", 0)).m_41619_();

		// What there is to do to the box next.
		Component told = Component.m_237115_(LANG + (!isUntied ? "untie" : !isOpen ? "open" : empty ? "put" : "take"));
		view.node(RIBBON).ifPresent(part -> {
			// A part stays enabled while held, so a hold that finishes its action is not cut off.
			part.setEnabled(!isUntied || part.isHeld());
			part.setTooltip(told);
		});
		view.node(LID).ifPresent(part -> {
			part.setEnabled(isUntied && !isOpen || part.isHeld());
			part.setTooltip(told);
		});
		view.node(OPEN_LID).ifPresent(close -> {
			close.setEnabled(isOpen);
			close.setTooltip(Component.m_237115_(LANG + "close"));
		});
		view.node("cake").ifPresent(node -> node.setEnabled(isOpen));

		// A caption appears only when the hint changes. onOpen clears it, so each opening shows it
		// again.
		if (view.isFocused() && !told.getString().equals(hint)) {
			hint = told.getString();
			view.showCaption(told, CAPTION_SECONDS);
		}
	}
}
