package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;

import github.com.gengyoubo.immersivebakery.storage.Drawers;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client side of the cupboard's two drawers: slides the trays, follows an opened drawer with the
 * camera and places items into whichever drawer is open.
 */
final class DrawerView {

	private static final String LANG = "immersive_bakery.drawers.";
	private static final float HINT_SECONDS = 5.0f, CAPTION_SECONDS = 2.5f;
	private static final String[] TRAYS = {"tray", "tray_lower"};
	/** How far a drawer travels, in pixels, and how long opening and closing take. */
	private static final float PULL = 11.0f, OPEN_SECONDS = 0.45f, CLOSE_SECONDS = 0.35f, LEAST_TIME = 0.35f;
	/** Overshoot of the opening ease before the drawer settles. */
	private static final float RECOIL = 1.1f;
	/** Where the camera moves to look into each drawer, before turning to the used side. */
	private static final Vector3f[] FOLLOW = {new Vector3f(0f, 1f, -4.5f), new Vector3f(0f, -5f, -4.5f)};
	private static final float ITEM_SIZE = 3.3f;

	private static final float MIDDLE = 8f, QUARTER = 90f;
	/** Name prefix of the per-side glance. */
	private static final String GLANCE = "side_";
	private final Slide[] slides = {new Slide(), new Slide()};
	private final PlacedItemsView[] items = {items(0), items(1)};
	private final Component pull;
	private boolean looking;
	private int last;
	/** The block side the drawers were opened from, relative to the facing. */
	private int side;
	/** Whether the slides have taken the block state once; until then they snap. */
	private boolean settled;
	/** Whether the placing hint has been shown since the station was opened. */
	private boolean hinted;

	DrawerView(String pull) {
		this.pull = Component.m_237115_(LANG + pull);
	}

	private static PlacedItemsView items(int drawer) {
		var target = new CompoundTag();
		target.m_128405_("drawer", drawer);
		return new PlacedItemsView(state -> Drawers.items(state, drawer),ITEM_SIZE, 0, new PlacedItemsView.Area(
				3, -10, 13, 1.5f, Drawers.FLOOR[drawer], Drawers.FLOOR[drawer] + 4), target);
	}

	/* The last block and face right-clicked on the client. */
	private static BlockPos usedAt = BlockPos.f_121853_;
	private static Direction usedOn = Direction.UP;

	static void listen() {
		MinecraftForge.EVENT_BUS.addListener(DrawerView::onUse);
	}

	private static void onUse(PlayerInteractEvent.RightClickBlock event) {
		// Only client-side clicks are recorded, since only this client view reads them.
		if (event.getLevel().f_46443_) {
			// Stored as an immutable copy, because the event's position may be a mutable one that
			// changes later.
			usedAt = event.getPos().m_7949_();
			usedOn = event.getHitVec().m_82434_();
		}
	}

	/** Whether the last click was on this station's top. */
	static boolean isUsedFromAbove(StationView view) {
		return usedAt.equals(view.pos()) && usedOn == Direction.UP;
	}

	/* The clicked side where that is a wall; clicking the top falls back to where the player stands. */
	private static int usedSide(StationView view) {
		var on = usedOn;
		// A remembered click on another block, or on the top or bottom, says nothing about the
		// side, so the player's horizontal offset from the block centre decides instead.
		if (!usedAt.equals(view.pos()) || on.m_122434_().m_122478_()) {
			var to = Minecraft.m_91087_().f_91074_.m_20182_().m_82546_(view.pos().m_252807_());
			on = Direction.m_122372_(to.f_82479_, 0, to.f_82481_);
			// Keeps the result horizontal even if the offset gives no clear direction.
			if (on.m_122434_().m_122478_()) on = view.facing();
		}
		// floorMod keeps the side in 0..3 when the facing index is larger. For example, clicked
		// east (3) on a north-facing block (2) gives 1, and south (0) on an east-facing block (3)
		// gives -3, which becomes 1.
		return Math.floorMod(on.m_122416_() - view.facing().m_122416_(), 4);
	}

	/** The drawers' rotation in degrees, from the side stored in the block state. */
	private static float turn(StationView view) {
		return -QUARTER * Drawers.side(view.state());
	}

	private static final class Slide {
		private boolean open;
		/**
		 * gone equal to seconds means no animation is running, so a new slide starts at rest and
		 * closed.
		 */
		private float from, at, gone = 1, seconds = 1;

		/** Snaps without animating. */
		private void set(boolean open) {
			this.open = open;
			at = open ? 1 : 0;
			// Marks the animation as finished, so advance does nothing and a closed drawer stops
			// showing its inside.
			gone = seconds;
		}

		private void start(boolean open) {
			this.open = open;
			from = at;
			gone = 0;
			/* A drawer that only got halfway opens and closes quicker than one pulled all the way. */
			var way = Math.abs((open ? 1 : 0) - at);
			// The clamp keeps seconds above zero for the division in advance. A drawer half open
			// closes in 0.35 * 0.5 = 0.175 s, and one that is barely moving still takes 0.45 *
			// 0.35 = 0.1575 s to open.
			seconds = (open ? OPEN_SECONDS : CLOSE_SECONDS) * Mth.m_14036_(way, LEAST_TIME, 1);
		}

		private void advance(float deltaSeconds) {
			if (gone >= seconds) return;
			gone = Math.min(seconds, gone + deltaSeconds);
			/* Opening overshoots and settles back; closing eases in. */
			var share = gone / seconds; var back = share - 1;
			// Back-ease: share 0 gives 0 and share 1 gives 1. Share 0.5 gives 1 - 2.1 * 0.125 +
			// 1.1 * 0.25 = 1.0125, which overshoots the open position.
			var eased = open ? 1 + (RECOIL + 1) * back * back * back + RECOIL * back * back
					: share * share;
			// The last step lands exactly on 0 or 1 rather than on the eased value.
			at = gone >= seconds ? (open ? 1 : 0) : Mth.m_14179_(eased, from, open ? 1 : 0);
		}

		/** A closing drawer still shows its contents until it has shut. */
		private boolean showsInside() {
			return open || gone < seconds;
		}
	}

	void sceneReady(StationView view) {
		settled = false;
		/* Draws the cupboard body while the block itself is hidden. */
		view.node("rest").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
			if (view.isBlockHidden()) CupboardPainter.draw(view,
					Direction.m_122407_((view.facing().m_122416_() + Drawers.side(view.state())) % 4),
					pose, buffers);
		}));
		for (var tray : TRAYS) view.node(tray).ifPresent(node -> node.setOutlineSeenOnly(true));
	}

	void open(StationView view, boolean looking) {
		this.looking = looking;
		hinted = false;
		side = usedSide(view);
		var data = new CompoundTag();
		data.m_128405_("on_side", side);
		view.sendAction("side", data);
		moveCamera(view);
		if (looking) hint(view);
	}

	boolean isLooking() {return looking;}

	/** Switches between looking into the open drawer and the normal view. */
	void look(StationView view, boolean looking) {
		if (this.looking == looking) return;
		this.looking = looking;
		moveCamera(view);
	}

	private void hint(StationView view) {
		/* With a drawer open, hints at placing items; otherwise at pulling a drawer. */
		hinted = isOpen(view, 0) || isOpen(view, 1);
		view.showCaption(hinted ? Component.m_237115_("immersive_bakery.placed_items.hint") : pull,HINT_SECONDS);
	}

	/** Moves the camera towards the last opened drawer while looking, turned to the used side. */
	private void moveCamera(StationView view) {
		var to = looking && isOpen(view, last)
				? new Vector3f(FOLLOW[last]).rotateY(-QUARTER * side * Mth.f_144882_) : new Vector3f();
		view.moveCamera(to.x, to.y, to.z);
	}

	/** Glances at the used side while looking, and back otherwise. */
	private void aim(StationView view) {
		var wanted = GLANCE + side;
		var current = view.currentGlance().orElse("");
		// While looking, stop if the glance is already there or was accepted. While not looking,
		// stop if there is no glance. Otherwise fall through and glance back.
		if (looking ? current.equals(wanted) || view.glance(wanted) : current.isEmpty()) return;
		if (!current.isEmpty()) view.glanceBack();
	}

	private static boolean isOpen(StationView view, int drawer) {
		return view.isInUse() && Drawers.isOpen(view.state(), drawer);
	}

	/** Returns whether a left click pulled a tray. */
	boolean clicked(StationView view, SceneEvent event) {
		return event instanceof SceneEvent.Click click
				&& click.button() == InputConstants.MOUSE_BUTTON_LEFT && pull(view, click.node());
	}

	boolean pull(StationView view, String node) {
		for (int drawer = 0; drawer < 2; drawer++)
			if (TRAYS[drawer].equals(node)) {
				/* Not waited for: the animation follows the block state when the server answers. */
				var data = new CompoundTag();
				data.m_128405_("drawer", drawer);
				view.sendAction("drawer", data);
				return true;
			}
		return false;
	}

	/** Keep ticking until the pull finishes. */
	boolean holdsBlock(StationView view) {
		return isOpen(view, 0) || isOpen(view, 1) || slides[0].showsInside() || slides[1].showsInside();
	}

	/** Places into an open drawer, the last opened first; otherwise says why not. */
	void store(StationView view, int slot, ItemStack stack) {
		boolean anyOpen = false;
		// The last opened drawer is tried first, then the other one; this relies on there being
		// exactly two drawers.
		for (int drawer : new int[]{last, 1 - last}) {
			if (!isOpen(view, drawer)) continue;
			anyOpen = true;
			if (items[drawer].store(view, slot, stack)) return;
		}
		// Reports full only if some drawer was open and refused the item; otherwise prompts to
		// pull one.
		view.showCaption(anyOpen ? Component.m_237115_(LANG + "full") : pull, CAPTION_SECONDS);
	}

	void frame(StationView view, float deltaSeconds) {
		if (view.isFocused()) aim(view);
		var stands = view.isBlockHidden();
		var turn = turn(view);
		view.node("turn").ifPresent(node -> node.rotateTo(0, turn, 0, 0));
		view.node("front").ifPresent(node -> node.setVisible(stands));

		for (int drawer = 0; drawer < 2; drawer++) {
			var slide = slides[drawer];
			var open = isOpen(view, drawer);
			// The first frame after sceneReady adopts the block state, so a drawer that was
			// already open appears open instead of sliding out.
			if (!settled) slide.set(open);
			else if (open != slide.open) {
				slide.start(open);
				/* Opening a drawer makes the camera follow it. */
				if (open) {
					last = drawer;
					looking = true;
				}
				/* Only the focused player's camera follows. */
				if (view.isFocused()) {
					moveCamera(view);
					if (open && !hinted) hint(view);
				}
			}
			slide.advance(deltaSeconds);
			var tray = view.node(TRAYS[drawer]).orElse(null);
			if (tray != null) {
				tray.setVisible(stands);
				// Closed at 0 and open at -11 px along z.
				tray.moveTo(0, 0, -PULL * slide.at, 0);
			}
			/* The placing surface turns with the drawers and slides with the tray. */
			view.setSurfaceTransform(drawer, new Matrix4f().translation(MIDDLE, 0, MIDDLE)
					.rotateY(turn * Mth.f_144882_).translate(-MIDDLE, 0, PULL * (1 - slide.at) - MIDDLE));
			view.setSurfaceVisible(drawer, slide.showsInside());
			items[drawer].arrange(view, deltaSeconds);
		}
		// From now on, state changes animate instead of snapping.
		settled = true;

		var anyInside = slides[0].showsInside() || slides[1].showsInside();
		view.setPlacingVisible(anyInside);
		view.setPlacingReachable(anyInside);
	}
}
