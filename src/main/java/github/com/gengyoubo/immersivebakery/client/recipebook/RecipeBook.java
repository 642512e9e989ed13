/*
 * Paints a floating recipe book on a station's book_open node and handles its input. frame runs
 * once per tick: it settles handoffs between stations, animates opening and page turns, places and
 * tilts the book, and works out what the cursor is over. click, key, typed and scroll act on that
 * hover state, and paint draws the book model and both pages through Sheet. read filters the
 * Source's pages by tab, search and ready filter into entries, each matched against the items at
 * hand. The static place, PAGES, PICKED, handoff, putAway and tabsScrolled are shared by every
 * book.
 */
package github.com.gengyoubo.immersivebakery.client.recipebook;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.NodePainter;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.scene.Transform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.SharedConstants;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * The recipe book painted on a station's {@code book_open} node: it opens over the station, lists the
 * recipe pages on its left side and shows the picked or pointed one on its right side.
 */
public final class RecipeBook implements NodePainter {

    /**
     * The page texture, 128 texels square. A page uses u 0 to 0.5625 and v 0 to 0.75 of it, which
     * is 72 by 96 texels, one texel per drawing unit. Tabs, the slip, the ribbon and every
     * translucent swatch are cut from the same texture.
     */
    private static final ResourceLocation PAPER = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "textures/entity/recipe_book_paper.png");

    /**
     * A plain white block sprite, used for fully opaque swatches.
     */
    private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "block/white");

    /**
     * Turns the book model onto its back before anything else is done.
     */
    private static final Quaternionf LYING = new Matrix3f(0, 1, 0, 0, 0, 1, 1, 0, 0).getNormalizedRotation(new Quaternionf());

    /**
     * Scales the fold height: the pages rest (sine of the opening angle + PAGE_GAP) times this
     * above the spine. Both paint and foldHeight use it, and they must agree for the cursor to
     * land where the pages are drawn.
     */
    private static final float SIZE = 0.72F;
    /**
     * 72 units times UNIT gives 4.32; followCursor divides by UNIT to get from the book's space
     * back to page units.
     */
    private static final float PAGE_WIDTH = 4.32F;
    /**
     * 96 units times UNIT; half of it, 2.88, is the page's top edge, from which rows are counted
     * downwards in followCursor, place and the sheet matrix.
     */
    private static final float PAGE_HEIGHT = 5.76F;

    /**
     * A page measured in drawing units.
     */
    private static final int UNITS_WIDE = 72;
    private static final int UNITS_HIGH = 96;
    /**
     * One drawing unit in the book's space. Drawing and cursor reading both go through it, so
     * changing it moves them together.
     */
    private static final float UNIT = 0.060000002F;
    private static final float OPEN = 1.17F;
    /**
     * Keeps the pages a little above the spine even while the sine of the opening angle is small.
     */
    private static final float PAGE_GAP = 0.09F;
    /**
     * Raises the turning leaf above the resting pages so the two do not fight over depth.
     */
    private static final float SHEET_LIFT = 0.13F;
    /**
     * open changes by dt / 0.31 per frame, so the book opens or closes fully in 0.31 seconds.
     */
    private static final float OPEN_TIME = 0.31F;
    /**
     * A wanted book starts opening only once appear reaches this, so it does not open while still
     * arriving.
     */
    private static final float OPEN_FROM = 0.98F;
    /**
     * appear stays 0 until arrival passes 0.25, then rises over the remaining 0.75.
     */
    private static final float APPEAR_FROM = 0.25F;
    /**
     * At or below this appear the node is hidden; it is package-visible for use outside this
     * class.
     */
    static final float SPECK = 0.08F;
    /**
     * A normal page turn: flip grows by dt / flipTime until it reaches 1.
     */
    private static final float FLIP_TIME = 0.4F;
    /**
     * Used for turns that come within QUICK_GAP of the previous one, so rapid turning keeps up.
     */
    private static final float FLIP_QUICK = 0.16F;

    /**
     * Turns that follow each other faster than this flip quickly.
     */
    private static final float QUICK_GAP = 0.5F;
    /**
     * A quick turn sound closer than this to the previous one, on the same Util clock, is skipped,
     * so leafing does not pile up sounds.
     */
    private static final long TURN_SOUND_GAP = 80L;
    /**
     * Grid entries answer to the cursor only once a turn is 60% done, so a leaf still in motion
     * cannot be hovered.
     */
    private static final float FLIP_LIVE = 0.6F;
    /**
     * Lifts are offsets off the page along its normal, in drawing units. Wells at 0.3 sit under
     * items at ITEM_LIFT 1.2, and frames, the caret, the magnifier and the ribbon at COVER_LIFT
     * 1.9 sit over both.
     */
    private static final float WELL_LIFT = 0.3F;
    private static final float ITEM_LIFT = 1.2F;
    /**
     * The depth scale of an item icon, chosen in Sheet.item by a flag of its baked model: 8 for
     * one kind of model, 0.5 for the other.
     */
    private static final float ITEM_DEPTH = 8.0F;
    private static final float BLOCK_DEPTH = 0.5F;
    private static final float COVER_LIFT = 1.9F;
    /**
     * The list grid. Slot column c, row r sits at x = 7 + 18c, y = 5 + 18r, and each well is 17
     * wide, so the last column ends at 7 + 36 + 17 = 60. Three by four slots make PER_PAGE 12.
     */
    private static final int COLUMNS = 3;
    private static final int ROWS = 4;
    private static final int PITCH = 18;
    private static final int WELL_SIZE = 17;
    private static final int PER_PAGE = 12;
    private static final int GRID_X = 7;
    private static final int GRID_Y = 5;
    /**
     * Foot arrows sit at y 81 and span 11 rows. Rows within ARROW_SHAFT of row ARROW_HEAD form the
     * shaft; the others form the head.
     */
    private static final int ARROW_Y = 81;
    private static final int ARROW_WIDTH = 12;
    private static final int ARROW_HEIGHT = 11;
    private static final int ARROW_HEAD = 5;
    private static final int ARROW_SHAFT = 1;
    /**
     * footSide answers only for cursor rows from 78 down to the page bottom.
     */
    private static final float FOOT_TOP = 78.0F;
    /**
     * The page number is scaled down until its width fits in 27 units.
     */
    private static final float NUMBER_ROOM = 27.0F;
    private static final float LIST_WIDE = 53.0F;
    /**
     * Splits the left page's foot: a cursor x below 33.5 turns back, one at or above it turns on.
     * The page number is centred on the same line.
     */
    private static final float FOOT_MIDDLE = 33.5F;

    /**
     * Colours are ARGB. Sheet.rect draws a colour with alpha 255 as an opaque sprite quad and lays
     * any other one onto the paper texture through Ground.laid.
     */
    private static final int INK = 0xFF4A3418;
    private static final int WELL = 0x1E5A3C18;
    private static final int WELL_READY = 0x70E0A83C;
    private static final int WELL_PICKED = 0xFF8A5A2B;
    private static final int FADED = 0xFFB6A793;
    private static final int RULE = 0x405A3C18;

    /**
     * The paper texture, in texels.
     */
    private static final float PAPER_SIZE = 128.0F;
    /**
     * The paper's own colour, divided out in Ground.laid so that the returned tint times a paper
     * texel gives the blended colour. SPRITE_TONE multiplies the drawn colour there.
     */
    private static final int PAPER_TONE = 0xF6EED5;
    private static final int SPRITE_TONE = 0xCFD5D6;
    /**
     * 72 / 128 and 96 / 128: the part of the texture that is one page.
     */
    private static final float PAPER_U1 = 0.5625F;
    private static final float PAPER_V1 = 0.75F;
    /**
     * The texel columns of the plain and the lit ribbon.
     */
    private static final float RIBBON_U = 80.0F;
    private static final float RIBBON_LIT_U = 88.0F;
    /**
     * The texel origin of the tab paper; tabGround measures swatches on tabs from it.
     */
    private static final float TAB_PAPER_U = 8.0F;
    private static final float TAB_PAPER_V = 8.0F;

    /**
     * How often, in seconds, the open book re-reads its pages.
     */
    private static final float REFRESH_TIME = 1.0F;
    /**
     * A closed book is drawn at 0.62 of full size, and up to 8% larger while reach is 1.
     */
    private static final float CLOSED_SIZE = 0.62F;
    /**
     * A quarter turn in radians, scaled by how closed the book is, so the book stands on its side
     * when shut and lies flat when open.
     */
    private static final float CLOSED_TURN = 1.5707964F;
    /**
     * The sideways shift of the closed model, also scaled by how closed the book is.
     */
    private static final float CLOSED_SHIFT = 0.1875F;
    /**
     * Without scrolling, tabs start at x 7, are 16 wide, and sit at pitch 18 for up to 3 tabs or
     * 14 for 4. Four tabs end at 7 + 3 × 14 + 16 = 65, inside the 72-unit page.
     */
    private static final float TABS_X = 7.0F;
    private static final float TAB_WIDE = 16.0F;
    private static final float TAB_PITCH = 18.0F;
    /**
     * A chosen tab stands 14 high; the others stand 3 lower.
     */
    private static final float TAB_HIGH = 14.0F;
    private static final float TAB_DROP = 3.0F;
    private static final float TAB_ICON = 11.0F;
    private static final int TAB_EDGE = 0x905A3C18;
    private static final float TAB_MARGIN = 2.0F;
    private static final float TAB_PITCH_TIGHT = 14.0F;

    /**
     * More tabs than this make the tab row scroll.
     */
    private static final int TABS_IN_VIEW = 4;
    /**
     * With more than 4 tabs, 3 show from x 12 at pitch 16 and end at 60. The next arrow follows at
     * 61 to 70, and the back arrow sits at TAB_MARGIN, 2 to 11.
     */
    private static final int TABS_SCROLLING = 3;
    private static final float TAB_PITCH_SCROLLING = 16.0F;
    private static final int TABS_AT_EASE = 3;
    private static final float ARROW_TAB_WIDE = 9.0F;
    private static final int ARROW_TAB_HEAD = 4;
    private static final int ARROW_TAB_HIGH = 7;

    /**
     * The nudge of the tab arrow that tells an overflowing row can scroll.
     */
    private static final float NUDGE_TIME = 1.5F;
    /**
     * The nudge is |sine(since / 0.5 × π)| × 1.5, which gives three bounces of up to 1.5 units
     * during NUDGE_TIME.
     */
    private static final float NUDGE_EVERY = 0.5F;
    private static final float NUDGE_FAR = 1.5F;
    /**
     * The right-page x of the filter and search tabs. followCursor tests them at 78 to 94 and 96
     * to 112, which is 72 further on.
     */
    private static final float FILTER_X = 6.0F;
    private static final float SEARCH_X = 24.0F;
    /**
     * While searching, the slip replaces the tab row and stands 11 high.
     */
    private static final float SLIP_HIGH = 11.0F;
    private static final float SLIP_TEXT_X = 11.0F;
    /**
     * type drops any character past the 50th.
     */
    private static final int QUERY_MOST = 50;
    /**
     * The caret shows in the first half of each second, counted from typingFrom.
     */
    private static final float CARET_BLINK = 0.5F;

    /**
     * The nod of the filter tab when switching it on empties the list.
     */
    private static final float NOD_TIME = 0.8F;
    /**
     * The nod lifts the filter icon by up to 2 units, twice within NOD_TIME, since |sine| runs
     * over one full period.
     */
    private static final float NOD_HEIGHT = 2.0F;
    /**
     * made trims the recent list to 24 keys, newest first.
     */
    private static final int RECENT_MOST = 24;
    /**
     * The tab kind of the recent tab. It is package-visible and also compared with tab in read.
     */
    static final String RECENT = "#recent";
    /**
     * The ribbon sits at right-page x 62 to 68 and is 13 high. With RIBBON_REACH 2 on each side,
     * onRibbon and the nearRibbon test take cursor x 132 to 142, that is 72 + 62 - 2 to 72 + 68 +
     * 2.
     */
    private static final int RIBBON_X = 62;
    private static final int RIBBON_WIDTH = 6;
    private static final int RIBBON_HEIGHT = 13;
    private static final float RIBBON_REACH = 2.0F;
    /**
     * Two overlapping strips of this colour, 5 and 2 units wide, darken each page towards the
     * fold.
     */
    private static final int FOLD = 0x285A3C18;
    private static final int FOLD_WIDTH = 5;
    /**
     * The right page's centre line. The dish spans RIGHT_MIDDLE ± DISH_SIZE / 2, that is 28.5 to
     * 48.5, which follow's overDish test repeats.
     */
    private static final float RIGHT_MIDDLE = 38.5F;
    /**
     * Foot items are 12 units at pitch 15. The dish is 20 units at y 3, so it covers 28.5 to 48.5
     * across and 3 to 23 down, the area follow tests for overDish.
     */
    private static final float FOOT_SIZE = 12.0F;
    private static final float FOOT_PITCH = 15.0F;
    private static final float DISH_SIZE = 20.0F;
    private static final float DISH_Y = 3.0F;

    /**
     * The least light the book is painted with.
     */
    private static final int LIT = 12;
    private static final float HANDOFF_WAIT = 1.0F;

    /**
     * The least and the most the book may be sized to.
     */
    private static final float SIZE_LEAST = 0.75F;
    private static final float SIZE_MOST = 1.6F;
    /**
     * Half extents of the book per unit of size; clearance, fit, follow and corner use them times
     * size. At size 1 the book spans ±5.04 by ±3.6 node units.
     */
    private static final float HALF_WIDE = 5.04F;
    private static final float HALF_HIGH = 3.6000001F;
    /**
     * The only sizing corner is at pointer x negative and z positive; while it is dragged, the
     * opposite corner stays put.
     */
    private static final int SIZING_CORNER_X = -1;
    private static final int SIZING_CORNER_Y = 1;
    /**
     * How far inside the outer edge, in node units, the corner zone starts; corner widens it by
     * 0.15 once the book leans and when grabbing.
     */
    private static final float CORNER_IN = 0.25F;
    private static final float MOVE_WIDE = 0.75F;
    private static final float MOVE_HIGH = 0.5F;
    /**
     * The least clearance pushIn keeps between the book and each screen edge.
     */
    private static final float SCREEN_MARGIN = 0.3F;
    /**
     * The lean added to the wobble angles per unit of riseX and riseY.
     */
    private static final float CORNER_RISE = 5.0F;
    /**
     * A held book is drawn 3% larger, eased in through held.
     */
    private static final float HELD_GROWTH = 0.03F;

    /**
     * The scroll bar of the ingredient rows on the right-hand page.
     */
    private static final float BAR_X = 66.5F;
    /**
     * The bar track is 2 units wide at x 66.5 on the right page. Bar.onTrack accepts 64.5 to 70.5,
     * two units extra on each side, and the grip is never shorter than BAR_LEAST.
     */
    private static final float BAR_WIDE = 2.0F;
    private static final float BAR_LEAST = 6.0F;
    private static final int BAR_TRACK = 0x285A3C18;
    private static final int BAR_GRIP = 0xA08A5A2B;
    /**
     * The lowest y that ingredient rows may reach when the foot is dropped.
     */
    private static final float PAGE_FOOT = 93.0F;

    /**
     * The BookTabs keys of the kept size, x and y, which keep always writes together.
     */
    private static final String[] PLACE_KEYS = { "book.size", "book.x", "book.y" };

    /**
     * The kept size and offset of the book, shared by all books.
     */
    private static float[] kept;
    /**
     * Baked on the first paint.
     */
    private RecipeBookModel model;
    /**
     * The size and offset as drawn, eased each frame towards the kept place.
     */
    private float shownSize;
    private float shownX;
    private float shownY;
    /**
     * The pointer on the node's plane at height 0, in node units, or null. Drags, take and corner
     * read it.
     */
    private Vector3f pointer;

    /**
     * The grab that is moving or sizing the book, if any.
     */
    private Hold hold;
    /**
     * Runs from 0 to 1 and eases towards 1 while the book is held; drawnSize grows with it.
     */
    private float held;

    /**
     * How far the book leans towards the corner under the cursor.
     */
    private float riseX;
    /**
     * riseX and riseY ease towards the sizing corner's signs, -1 and 1, and snap to 0 once both
     * fall below 0.002.
     */
    private float riseY;

    /**
     * The first ingredient row shown, and the page it is for.
     */
    private int firstRow;
    /**
     * The key of the page whose rows firstRow scrolls; drawDish resets the scroll when the key
     * changes.
     */
    private Object rowsFor;
    /**
     * The scroll kept for the picked page while other pages are previewed, and that page's key.
     */
    private int pickedRow;
    private Object pickedRowFor;
    /**
     * The scroll bar of the live right page, or null. drawDish sets it, and the input of the next
     * frame reads it.
     */
    private Bar bar;

    /**
     * Where on the grip the scroll bar is held, or negative when it is not.
     */
    private float gripHeld = -1F;
    /**
     * The offset given to the node last frame; home subtracts it to find the unmoved position.
     */
    private final Vector3f moved = new Vector3f();
    /**
     * The listed entries in shown order. read replaces the list whole, so a Leaf snapshot keeps
     * the old one.
     */
    private List<Entry> entries = List.of();
    /**
     * Whether the book should be open; open animates towards it.
     */
    private boolean wanted;
    private float open;
    /**
     * Progress of the page turn from 0 to 1; a value of 1 means no turn is in progress.
     */
    private float flip = 1F;
    /**
     * Forward is 1 and back is -1; spread reads it to pick the leaf's path and contents.
     */
    private int flipWay = 1;
    private float flipTime = FLIP_TIME;
    /**
     * Starts far in the past so the first turn is not a quick one.
     */
    private float lastTurn = -10F;
    private long lastTurnSound;
    /**
     * The list and page from before the last turn, drawn on the side being turned away.
     */
    private Leaf flipFrom;

    /**
     * The way the pages keep turning while the foot arrow is held, or 0.
     */
    private int leafing;
    /**
     * When leafing began and how many turns it has made, both passed to BookMath.repeatDue.
     */
    private float leafSince;
    private int leafDone;
    /**
     * The index of the shown list page, from 0 to pages() - 1.
     */
    private int page;
    /**
     * The entry shown on the right page when nothing is pointed at.
     */
    private Entry picked;
    /**
     * The key of the last pick; picking it again hands it to the station.
     */
    private Object clicked;
    private Entry hovered;
    /**
     * The last hovered entry, kept on the right page until the cursor leaves the book.
     */
    private Entry previewed;
    /**
     * The right-page item under the cursor, the stack it showed, the entry it belongs to and a
     * page that makes it, if any.
     */
    private Drawn hoveredDrawn;
    private ItemStack drawnShown = ItemStack.f_41583_;
    private Entry drawnOf;
    private Page drawnTarget;
    /**
     * Whether the cursor is over the right page's dish.
     */
    private boolean overDish;
    /**
     * Maps each dish item to the pages that make it, as of the last read; target looks ingredients
     * up here.
     */
    private Map<Item, List<Page>> makes = Map.of();
    private String query = "";
    private boolean typing;
    /**
     * The time typing began; the caret blinks from it.
     */
    private float typingFrom;
    /**
     * Hover flags for the search tab, the search slip and the filter tab, cleared and set again by
     * every follow.
     */
    private boolean overSearch;
    private boolean overSlip;
    private boolean overFilter;
    /**
     * The time the filter nod began. It starts far back so that no nod shows at first.
     */
    private float switchNodFrom = -10F;
    /**
     * Whether the ready filter left the list empty at the last read, so the nod plays only on the
     * change into empty.
     */
    private boolean emptiedBySwitch;
    /**
     * The filter tab's icon, rebuilt only when the station's block item changes.
     */
    private ItemStack filterIcon = ItemStack.f_41583_;

    /**
     * The page kept per book and tab.
     */
    private static final Map<String, Integer> PAGES = new HashMap<>();
    /**
     * The tabs offered at the last read; the list is empty when there would be fewer than two.
     */
    private List<Tab> tabs = List.of();
    /**
     * The tab shown, or null for all. chosenTab is the one the player picked, and read keeps it
     * only while it is offered.
     */
    private String tab;
    private String chosenTab;
    /**
     * Makes read take the chosen tab from BookTabs only once per book.
     */
    private boolean tabRemembered;
    private Tab hoveredTab;
    /**
     * The index of the first tab in view, and which tab arrow is under the cursor: -1, 1 or 0.
     */
    private int tabFirst;
    private int overTabArrow;
    /**
     * The shown tab followed by the row of kinds, as of the last read; a change scrolls the chosen
     * tab into view.
     */
    private List<Object> rowShownFor = List.of();
    /**
     * The time the book last became fully open; the tab arrow nudge counts from it.
     */
    private float openedAt = -10F;
    /**
     * Set once any book scrolls its tabs; after that no book plays the nudge.
     */
    private static boolean tabsScrolled;
    /**
     * When set, read keeps the present order instead of sorting afresh.
     */
    private boolean keepOrder;
    /**
     * What drawDish laid on the live right page, and the entry it was laid for.
     */
    private final List<Drawn> drawn = new ArrayList<>();
    private Entry drawnFor;
    /**
     * The last tooltip sent, so the node is told only when it changes.
     */
    private Component tip;

    /**
     * The page picked last, per station and per kind of book.
     */
    private static final Map<String, Object> PICKED = new HashMap<>();
    /**
     * Seconds left until the open book re-reads its pages.
     */
    private float refresh;
    /**
     * The swell of the closed book while it is hovered, from 0 to 1.
     */
    private float reach;
    /**
     * Seconds this book has run, advanced by frame; an arriving book takes over the value from the
     * handoff.
     */
    private float time;
    /**
     * The packed light used for quads, text and items; each paint replaces it.
     */
    private int shade = 15728880;
    /**
     * The entry whose name is wrapped into nameLines, so the wrapping runs once per entry.
     */
    private Entry nameFor;
    private List<FormattedCharSequence> nameLines = List.of();
    /**
     * The cursor in page units, or -1 when it is off the book; see followCursor.
     */
    private float cursorX = -1;
    private float cursorY = -1;
    /**
     * The station from the last frame or toggle; target and item rendering use it.
     */
    private StationView station;
    /**
     * Set when the player closes the book with a click and cleared when a click opens it; while
     * set, opened does not reopen the book.
     */
    private static boolean putAway;

    /**
     * The book on its way from one station to the next.
     */
    private static Handoff handoff;
    /**
     * This book's own handoff while it is leaving. It is cleared when taken, when stale or when
     * its station is worked at again.
     */
    private Handoff leaving;
    /**
     * The start offset of an arriving book in node axes, how much of that path is left, and
     * whether the offset was frozen for passing on.
     */
    private Vector3f arrivingFrom;
    private float arrivingLeft = 1F;
    private boolean arrivingHeld;
    /**
     * Gives this book its pages, pool additions, tabs and memory name.
     */
    private final Source source;

    /**
     * A snapshot of a leaving book: its world position, open amount, wanted flag and time. It is
     * marked taken once another book picks it up.
     */
    private static final class Handoff {

        private final Vec3 where;
        private final float open;
        private final boolean wanted;
        private final float time;
        /**
         * The creation time on Util's clock; isStale compares against it.
         */
        private final long since = Util.m_137550_();
        private boolean taken;

        private Handoff(final Vec3 where, final float open, final boolean wanted, final float time) {
            this.where = where;
            this.open = open;
            this.wanted = wanted;
            this.time = time;
        }

        private boolean isStale() {
            // Stale once more than 1000 of that clock has passed. After that no station takes it,
            // and the sender drops it.
            return Util.m_137550_() - since > 1000.0F;
        }
    }

    /**
     * A grab. cornerX and cornerY give the sizing corner, or 0 for a move; grabX and grabY hold
     * the pointer at the grab; size, x and y hold the shown place at that moment.
     */
    private record Hold(int cornerX, int cornerY, float grabX, float grabY, float size, float x, float y) {
        boolean bySize() {
            return cornerX != 0;
        }
    }

    /**
     * A drawn ingredient scroll bar in right-page units: total rows, shown rows, first row, track
     * top and height, and grip top and height.
     */
    private record Bar(int rows, int shown, int first, float top, float high, float gripTop, float gripHigh) {
        boolean onGrip(final float x, final float y) {
            // Allows one unit of slack above and below the grip.
            return onTrack(x, y) && y >= gripTop - 1 && y < gripTop + gripHigh + 1;
        }

        boolean onTrack(final float x, final float y) {
            return x >= 64.5F && x < 70.5F && y >= top && y < top + high;
        }

        int rowAt(final float y) {
            final float room = high - gripHigh;
            // Maps a grip top to a row over the room the grip can travel. With 3 of 6 rows shown,
            // high is 53 and the grip is 26.5, leaving room 26.5; a grip top 13.25 below the track
            // top gives round(0.5 × 3) = 2. With no room the row is 0.
            return room <= 0 ? 0 : Math.round((y - top) / room * (rows - shown));
        }
    }

    public RecipeBook(final Source source) {
        // Starts at the kept place so the first frames do not ease in from zero.
        this.source = source;
        final float[] place = kept();
        shownSize = place[0];
        shownX = place[1];
        shownY = place[2];
    }

    // ---- the place, kept ----

    /**
     * The book's size and offset, read once out of {@link BookTabs}.
     */
    private static float[] kept() {
        // Reads the place once: size defaults to 1 and is held within 0.75 to 1.6, and the offsets
        // default to 0. The same array is later changed in place by keep, take and follow.
        if (kept == null) {
            kept = new float[] {
                Mth.m_14036_(
                    BookTabs.number(PLACE_KEYS[0], 1),
                    SIZE_LEAST,
                    SIZE_MOST
                ),
                BookTabs.number(PLACE_KEYS[1], 0),
                BookTabs.number(PLACE_KEYS[2], 0)
            };
        }
        return kept;
    }

    /**
     * Keeps the place in {@link BookTabs}, blank while it is the usual one.
     */
    private static void keep(final float size, final float x, final float y) {
        final float[] place = kept();
        place[0] = size;
        place[1] = x;
        place[2] = y;

        // Within 0.005 of size 1 and offset 0 the place counts as the usual one, and three nulls
        // are stored so BookTabs keeps no numbers.
        final boolean usual = Math.abs(size - 1) < 0.005F
            && Math.abs(x) < 0.005F
            && Math.abs(y) < 0.005F;
        BookTabs.putNumbers(
            PLACE_KEYS,
            usual
                ? new Float[3]
                : new Float[] { size, x, y }
        );
    }

    // ---- what the book is made of ----

    /**
     * What a station gives the book to show.
     */
    public interface Source {

        /**
         * All pages the station offers; read skips any page whose ingredients Cookable.all
         * rejects.
         */
        List<Page> pages(StationView station);

        /**
         * The station's contents, added to the pool after the player's stacks.
         */
        List<ItemStack> inStation(StationView station);

        /**
         * Maps each inventory and carried stack before it is matched; the default keeps the stack
         * as it is.
         */
        default ItemStack asIngredient(final StationView station, final ItemStack stack) {
            return stack;
        }

        /**
         * Called when the player picks the same page twice in a row.
         */
        default void picked(final StationView station, final Page page) {}

        /**
         * The key of what the station is making, or null.
         */
        default Object current(final StationView station) {
            return null;
        }

        /**
         * The tabs offered; an empty list gets one all tab with a null kind.
         */
        default List<Tab> tabs(final StationView station) {
            return List.of();
        }

        /**
         * The default icon is the item of the block at the station's position; it is shown on the
         * filter tab.
         */
        default Item icon(final StationView station) {
            return station.level().m_8055_(station.pos()).m_60734_().m_5456_();
        }

        /**
         * The name under which BookTabs keeps choices; an empty name makes bookId use the source
         * class's simple name.
         */
        default String memory() {
            return "";
        }

        default boolean fits(final StationView station, final Object key) {
            // A kept pick fits when the station makes nothing or makes that very key.
            final Object current = current(station);

            return current == null || current.equals(key);
        }
    }

    /**
     * Something drawn on the right-hand page, and where.
     */
    private record Drawn(float x, float y, float size, ItemStack stack, int ingredient) {
        boolean contains(final float pointX, final float pointY) {
            // A half-open square test in right-page units.
            return pointX >= x && pointX < x + size && pointY >= y && pointY < y + size;
        }

        boolean sameSpot(final Drawn other) {
            // Compares the spot and the ingredient index but not the stack, so a cycling choice
            // keeps its target.
            return other.ingredient == ingredient && other.x == x && other.y == y;
        }
    }

    /**
     * A tab of the row. A null kind stands for all pages, and RECENT for the pages made lately.
     */
    public record Tab(String kind, ItemStack icon, Component name) {}

    /**
     * A list and a page index, drawn on the side that a turn leaves.
     */
    private record Leaf(List<Entry> list, int page) {}

    /**
     * One recipe page. Its key is compared with equals and stored by toString; it also holds the
     * dish, ingredients, foot items with a note, and a kind for tabs.
     */
    public record Page(
        Object key,
        ItemStack dish,
        List<Ingredient> ingredients,
        List<ItemStack> foot,
        Component note,
        String kind) {}

    /**
     * A page together with, for each ingredient, whether the pool covered it, and the count of
     * ingredients missing.
     */
    private record Entry(Page page, boolean[] found, int missing) {
        ItemStack dish() {
            return page.dish();
        }

        List<Ingredient> ingredients() {
            return page.ingredients();
        }

        boolean isReady() {
            return missing == 0;
        }
    }

    // ---- on and off ----

    boolean isOpen() {
        // Reports wanted, which changes at once, while open still animates.
        return wanted;
    }

    public void opened(final StationView station) {
        // Once the player has put the book away, focusing the station no longer opens it.
        if (!wanted && !putAway) {
            toggle(station);
        }
    }

    void toggle(final StationView station) {
        // Opening sorts afresh, reads and restores the page. Closing stops leafing, ends any
        // search and plays a sound.
        this.station = station;
        wanted = !wanted;
        if (wanted) {
            keepOrder = false;
            read(station);
            restore(station);
        } else {
            leafing = 0;
            endSearch();
            Minecraft.m_91087_()
                .m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11714_, 1f, 0.5f));
        }
    }

    /**
     * Picks the page to show on opening, and turns to the kept page unless the station is making the
     * picked one.
     */
    private void restore(final StationView station) {
        // Opening starts with no preview and no pending second click.
        previewed = null;
        clicked = null;
        // shown may switch to the all tab and read again to find a kept pick.
        picked = shown(station);

        final Object current = source.current(station);
        final boolean making = current != null && picked != null && picked.page()
            .key()
            .equals(current);

        // Say the kept page is 3 but the station is making the picked entry at index 14: the book
        // opens on page 14 / 12 = 1. Either way the page is held within 0 to pages() - 1.
        final Integer keptPage = PAGES.get(memoryKey());
        final int at = picked == null ? 0 : Math.max(0, entries.indexOf(picked)) / PER_PAGE;

        page = Mth.m_14045_(keptPage != null && !making ? keptPage : at, 0, pages() - 1);
    }

    private String bookId() {
        final String memory = source.memory();

        // Every BookTabs and PAGES key of this book starts with this id.
        return memory.isEmpty() ? source.getClass()
            .getSimpleName()
            : memory;
    }

    private String memoryKey() {
        // For example "Oven/bread", or "Oven/" for all, so a page is kept per book and tab.
        return bookId() + '/' + (tab == null ? "" : tab);
    }

    private void rememberPage() {
        // Pages seen during a search are not kept, so the tab's own page survives the search.
        if (!searching()) {
            PAGES.put(memoryKey(), page);
        }
    }

    private boolean filtering() {
        // The flag is stored as "true" or removed.
        return "true".equals(BookTabs.get(bookId() + ".ready"));
    }

    public void shut(final StationView station) {
        // Letting go first saves the place to BookTabs.
        if (hold != null) {
            letGo();
        }

        leafing = 0;
        endSearch();

        final Optional<NodeView> node = station.node("book_open");
        // If the focused station has no book node, the book is hidden outright instead of handed
        // on.
        final boolean otherStation = focusedWithoutBook();

        // While the view is moving on, the visible book is handed to the next station.
        if (
            DiegesisClient.goingOver() < 1 && !otherStation && node.isPresent()
                && node.get()
                    .isVisible()
        ) {
            // While the view moves and the book is visible, it is handed on; wanted stays as it is
            // so the next station opens it likewise.
            passOn(node.get());

            return;
        }

        // Not passing on: the arrival state is dropped and the book closes. open animates down,
        // unless a bookless station took focus, in which case it is cut to 0.
        arrivingFrom = null;
        arrivingHeld = false;
        wanted = false;
        if (otherStation) {
            open = 0f;
            node.ifPresent(n -> n.setVisible(false));
        }
    }

    /**
     * How far the book has appeared at the station being arrived at, eased.
     */
    static float appear(final StationView station) {
        final boolean worked = DiegesisClient.focusedStation()
            .map(focused -> focused.pos()
                .equals(station.pos()))
            .orElse(false);
        // Only the focused station delays the book, and only during a flight.
        if (!worked || DiegesisClient.goingOver() < 1) {
            return 1f;
        }

        // For example, arrival 0.625 gives t = 0.375 / 0.75 = 0.5, and the smoothstep returns 0.5.
        final float t = Mth.m_14036_((DiegesisClient.arrival() - APPEAR_FROM) / (1 - APPEAR_FROM), 0f, 1f);

        return t * t * (3 - 2 * t);
    }

    private void passOn(final NodeView node) {
        // A book still arriving is frozen at the part of its path left, so the handoff starts from
        // where it is drawn.
        if (arrivingFrom != null && !arrivingHeld) {
            arrivingFrom.mul(arrivingLeft);
            arrivingHeld = true;
        }
        leaving = new Handoff(
            node.worldPosition(),
            open,
            wanted,
            time
        );
        // The next station's frame reads this static snapshot.
        handoff = leaving;
    }

    /**
     * Takes the book handed off by another station, and starts it from where it was, in this
     * node's own axes.
     */
    private void arrive(final StationView station, final NodeView node, final Handoff passing) {
        // Clears the static handoff and marks it taken; the sender drops its copy on its next
        // frame.
        handoff = null;
        passing.taken = true;
        this.station = station;
        arrivingHeld = false;
        wanted = passing.wanted;
        open = passing.open;
        time = passing.time;
        if (wanted) {
            keepOrder = false;
            read(station);
            restore(station);
            turnSound();
        }

        // Each local axis is measured in world space by stepping one node unit along it from home.
        // The offset to the leaving book is projected on each axis by dot product over squared
        // length, which gives arrivingFrom in node units; frame then eases the book home from
        // there as the flight ends.
        final Vector3f home = home(node);
        final Vec3 origin = station.toWorld(home.x, home.y, home.z);
        final Vec3 alongX = station.toWorld(home.x + 1, home.y, home.z).m_82546_(origin);
        final Vec3 alongY = station.toWorld(home.x, home.y + 1, home.z).m_82546_(origin);
        final Vec3 alongZ = station.toWorld(home.x, home.y, home.z + 1).m_82546_(origin);
        final Vec3 away = passing.where.m_82546_(origin);
        arrivingFrom = new Vector3f(
            (float) (away.m_82526_(alongX) / alongX.m_82556_()),
            (float) (away.m_82526_(alongY) / alongY.m_82556_()),
            (float) (away.m_82526_(alongZ) / alongZ.m_82556_())
        );
    }

    private static boolean isWorkedAt(final StationView station) {
        // Whether the focused station is this one, compared by position.
        return DiegesisClient.focusedStation()
            .map(focused -> focused.pos()
                .equals(station.pos()))
            .orElse(false);
    }

    private static boolean focusedWithoutBook() {
        // True only when a station is focused and it has no book node.
        return DiegesisClient.focusedStation()
            .map(focused -> focused.node("book_open")
                .isEmpty())
            .orElse(false);
    }

    private void turnSound() {
        turnSound(false);
    }

    private void turnSound(final boolean quick) {
        final long now = Util.m_137550_();
        // A quick sound within TURN_SOUND_GAP of the last one is skipped. Normal sounds always
        // play, and every sound that plays restarts the gap.
        if (quick && now - lastTurnSound < TURN_SOUND_GAP) {
            return;
        }
        lastTurnSound = now;
        Minecraft.m_91087_()
            .m_91106_()
            .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11713_, 1f, quick ? 0.35f : 0.6f));
    }

    /**
     * The entry to show first: the one picked here, the one picked on this kind of station, the one
     * being made, or else the first.
     */
    private Entry shown(final StationView station) {
        // Candidates, in order: the pick kept for this station, the pick kept for this kind of
        // book, then what the station makes. Kept picks that do not fit are skipped.
        final List<Object> wanted = new ArrayList<>();
        for (final String memory : List.of(placeMemory(station), kindMemory())) {
            final Object kept = PICKED.get(memory);
            if (kept != null && source.fits(station, kept)) {
                wanted.add(kept);
            }
        }
        final Object current = source.current(station);
        if (current != null) {
            wanted.add(current);
        }

        for (final Object key : wanted) {
            Optional<Entry> found = find(key);
            // A key missing under the current tab makes the book switch to all tabs and read
            // again; chosenTab stays null afterwards.
            if (found.isEmpty() && tab != null) {
                chosenTab = null;
                keepOrder = false;
                read(station);
                found = find(key);
            }
            if (found.isPresent()) {
                return found.get();
            }
        }
        // Null when there are no entries.
        return entries.isEmpty() ? null : entries.get(0);
    }

    private Optional<Entry> find(final Object key) {
        // The first entry whose page key equals the given key.
        return entries.stream()
            .filter(entry -> entry.page()
                .key()
                .equals(key))
            .findFirst();
    }

    private String kindMemory() {
        return source.getClass()
            .getName();
    }

    private String placeMemory(final StationView station) {
        // The per-station key: the source class name plus the station position packed to a long.
        return kindMemory() + "@" + station.pos()
            .m_121878_();
    }

    Object pickedKey() {
        return picked == null ? null : picked.page()
            .key();
    }

    /**
     * Reads the pages out of the source, and lists the ones of the tab, search or filter, each with
     * what of it is at hand.
     */
    private void read(final StationView station) {
        // The tab choice is read from BookTabs once per book; after that it lives in chosenTab.
        if (!tabRemembered) {
            tabRemembered = true;

            chosenTab = BookTabs.get(bookId());
        }

        final List<ItemStack> pool = pool(station);
        final List<String> recent = recent();
        final boolean filtering = filtering();

        final List<Page> all = new ArrayList<>();
        final Map<Object, Page> byKey = new HashMap<>();
        final Map<Item, List<Page>> making = new HashMap<>();
        final Set<String> kinds = new HashSet<>();
        boolean anyRecent = false;

        // A page skipped here vanishes from tabs, lists and makes alike.
        for (final Page page : source.pages(station)) {
            if (!Cookable.all(page.ingredients())) {
                continue;
            }

            all.add(page);
            // byKey keeps the first page for each key; making groups every page by its dish item.
            byKey.putIfAbsent(page.key(), page);
            making.computeIfAbsent(page.dish().m_41720_(), item -> new ArrayList<>())
                .add(page);
            if (page.kind() != null) {
                kinds.add(page.kind());
            }
            // Keys are compared with the recent list as strings.
            anyRecent |= recent.contains(page.key().toString());
        }

        tabs = offered(station, kinds, anyRecent);
        // A chosen tab that is no longer offered falls back to null, all pages, without forgetting
        // chosenTab.
        tab = tabs.stream()
            .anyMatch(it -> Objects.equals(it.kind(), chosenTab)) ? chosenTab : null;

        // A changed tab row scrolls to the chosen tab; an unchanged one keeps its scroll.
        final List<Object> row = new ArrayList<>(tabs.size() + 1);
        row.add(tab);
        tabs.forEach(one -> row.add(one.kind()));
        // A read with the same row keeps tabFirst, held within the present count.
        if (!row.equals(rowShownFor)) {
            rowShownFor = row;
            showChosenTab();
        } else {
            tabFirst = Mth.m_14045_(tabFirst, 0, Math.max(0, tabs.size() - tabsShown()));
        }

        // A search overrides the tab; the recent tab applies only when there is no search.
        final boolean searched = !query.isBlank();
        final boolean lately = !searched && RECENT.equals(tab);
        final List<Entry> found = new ArrayList<>();
        int inTab = 0;
        for (final Page page : all) {
            if (searched) {
                if (!BookMath.matches(query, page.dish().m_41786_()
                        .getString(), page.key()
                            .toString()))
                    continue;
            } else if (lately) {
                if (!recent.contains(page.key()
                    .toString()))
                    continue;
            } else if (tab != null && !tab.equals(page.kind())) {
                continue;
            }
            // Counted before the ready filter, so emptied can tell when the filter alone emptied
            // the list.
            inTab++;

            final Entry entry = entry(page, pool);
            if (filtering && !entry.isReady()) {
                continue;
            }

            found.add(entry);
        }

        if (keepOrder && !entries.isEmpty()) {
            // Keeps the order the list already had, so entries do not jump while it is read.
            final Map<Object, Integer> before = new HashMap<>();
            for (int i = 0; i < entries.size(); i++) {
                // The first index of each key in the old order.
                before.putIfAbsent(entries.get(i)
                    .page()
                    .key(), i);
            }

            // Keys not seen before get MAX_VALUE and go last; the sort is stable, so they keep the
            // source's order among themselves.
            found.sort(
                Comparator.comparingInt(
                    (Entry entry) -> before.getOrDefault(
                        entry.page()
                            .key(),
                        Integer.MAX_VALUE
                    )
                )
            );
        } else if (lately) {
            // Newest first, by position in the recent list.
            found.sort(
                Comparator.comparingInt(
                    (Entry entry) -> recent.indexOf(
                        entry.page()
                            .key()
                            .toString()
                    )
                )
            );
        } else {
            // Ready entries come first, since false sorts before true, then entries sort by
            // display name. Each name is fetched once into an identity map.
            final Map<Entry, String> names = new IdentityHashMap<>();
            found.forEach(entry -> names.put(entry, entry.dish()
                .m_41786_()
                .getString()));
            found.sort(
                Comparator.comparing((Entry entry) -> !entry.isReady())
                    .thenComparing(names::get)
            );
        }

        // The pick keeps its key. It becomes the listed entry if there is one, or else a fresh
        // entry off the list so the right page still shows it. If the page is gone, it becomes the
        // first listed entry or null.
        if (picked != null) {
            final Object kept = picked.page()
                .key();
            final Page page = byKey.get(kept);
            picked = found.stream()
                .filter(entry -> entry.page()
                    .key()
                    .equals(kept))
                .findFirst()
                .orElse(page != null ? entry(page, pool) : (
                found.isEmpty() ? null : found.get(0))
                );
        }

        if (previewed != null) {
            final Object kept = previewed.page()
                .key();
            // A preview missing from the new list is dropped.
            previewed = found.stream()
                .filter(entry -> entry.page()
                    .key()
                    .equals(kept))
                .findFirst()
                .orElse(null);
        }

        entries = found;
        makes = making;
        // Later periodic reads keep this order until something clears the flag.
        keepOrder = true;
        // Only the top needs clamping, as pages() is at least 1.
        this.page = Math.min(this.page, pages() - 1);

        // Say the filter is on and the tab has 5 pages, none of them ready: the list is emptied.
        // The nod starts only on the first read that finds it so.
        final boolean emptied = filtering && found.isEmpty() && inTab > 0;
        if (emptied && !emptiedBySwitch) {
            switchNodFrom = time;
        }
        emptiedBySwitch = emptied;
    }

    /**
     * The tabs worth showing: those with pages, a recent tab if anything was made lately, and none
     * at all when there would be fewer than two.
     */
    private List<Tab> offered(
        final StationView station,
        final Set<String> kinds,
        final boolean anyRecent
    ) {
        // The source's tabs, or a single all tab when it offers none.
        final List<Tab> offered = new ArrayList<>(source.tabs(
            station
        ));
        if (offered.isEmpty()) {
            offered.add(new Tab(
                null,
                new ItemStack(
                    Items.f_42522_
                ),
                Component.m_237115_(
                    "immersive_bakery.book.tab.all"
                ))
            );
        }
        // Tabs whose kind has no page are dropped.
        offered.removeIf(it -> it.kind() != null && !kinds.contains(it.kind()));

        // A single kind needs no tab of its own.
        if (
            offered.stream()
                .filter(it -> it.kind() != null)
                .count() == 1
        ) {
            // For example, [all, bread, cake] with only bread pages loses cake for having no
            // pages, then bread for standing alone, leaving [all].
            offered.removeIf(it -> it.kind() != null);
        }
        // The recent tab goes second, after the first tab.
        if (anyRecent) {
            offered.add(
                1,
                new Tab(
                    RECENT,
                    new ItemStack(
                        Items.f_42524_
                    ),
                    Component.m_237115_(
                        "immersive_bakery.book.tab.recent"
                    )
                )
            );
        }
        // [all] alone gives no tab row; [all, recent] shows both.
        return offered.size() >= 2 ? offered : List.of();
    }

    /**
     * The keys of the pages made lately, newest first.
     */
    private List<String> recent() {
        final String kept = BookTabs.get(bookId() + ".recent");

        // The keys are comma-separated under "<book id>.recent".
        return kept == null || kept.isEmpty() ? List.of() : List.of(kept.split(","));
    }

    private void made(final Page page) {
        final List<String> recent = new ArrayList<>(recent());
        final String key = page.key()
            .toString();

        // Moves the key to the front without leaving a duplicate.
        recent.remove(key);
        recent.add(0, key);

        while (recent.size() > RECENT_MOST) {
            recent.remove(recent.size() - 1);
        }
        BookTabs.put(bookId() + ".recent", String.join(",", recent));
    }

    /**
     * Everything at hand: the player's inventory, the carried stack and what is in the station.
     */
    private List<ItemStack> pool(final StationView station) {
        final List<ItemStack> pool = new ArrayList<>();
        final LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // The pool holds the 36 inventory slots, then the carried stack, then the station
            // contents; empty stacks are removed at the end.
            for (int i = 0; i < 36; i++) {
                pool.add(source.asIngredient(station, player.m_150109_().m_8020_(i)));
            }
            pool.add(source.asIngredient(station, player.f_36095_.m_142621_()));
        }
        pool.addAll(source.inStation(station));
        pool.removeIf(ItemStack::m_41619_);
        return pool;
    }

    /**
     * Matches each ingredient to an item of the pool, using every item once.
     */
    private static Entry entry(final Page page, final List<ItemStack> pool) {
        // left counts the units remaining in each pool stack. Each ingredient, in order, takes one
        // unit from the first stack with units left that it accepts. If two ingredients both
        // accept the only stack, with count 1, the first takes it and the second is missing, so
        // missing = 1.
        final int[] left = pool.stream()
            .mapToInt(ItemStack::m_41613_)
            .toArray();
        final List<Ingredient> ingredients = page.ingredients();

        final boolean[] found = new boolean[ingredients.size()];
        int missing = 0;

        for (int i = 0; i < found.length; i++) {
            for (int stack = 0; stack < left.length; stack++) {
                if (found[i]) {
                    break;
                }

                if (left[stack] <= 0) {
                    continue;
                }

                if (ingredients.get(i).test(pool.get(stack))) {
                    left[stack]--;
                    found[i] = true;
                }
            }

            missing += found[i] ? 0 : 1;
        }

        return new Entry(page, found, missing);
    }

    private int pages() {
        // For example, 25 entries give (25 + 11) / 12 = 3 pages, and no entries still give 1.
        return Math.max(1, (entries.size() + PER_PAGE - 1) / PER_PAGE);
    }

    /**
     * The per-frame update. The order matters: handoff state comes first, then visibility and
     * animation, placement, the periodic re-read, hover, leafing and the tooltip, each step using
     * what the one before set.
     */
    public void frame(final StationView station, final float dt) {
        this.station = station;
        final NodeView node = station.node("book_open")
            .orElse(null);
        // Without a book node nothing happens.
        if (node == null) {
            return;
        }

        // A book handed off but come back to before it was taken stays here.
        final Handoff passing = handoff;
        final float flight = DiegesisClient.goingOver();
        // If a leaving book's station is worked at again after the flight, before anyone took the
        // book, it stays here: handoff is cleared and wanted restored.
        if (leaving != null && !leaving.taken && isWorkedAt(station) && flight >= 1) {
            if (handoff == leaving) {
                handoff = null;
            }

            wanted = leaving.wanted;
            leaving = null;
            arrivingFrom = null;
            arrivingHeld = false;
        }

        final boolean otherStation = focusedWithoutBook();
        if (leaving != null) {
            // A book that was taken, went stale or was displaced by a bookless station is dropped
            // and shut at once.
            if (leaving.taken || leaving.isStale() || otherStation) {
                if (handoff == leaving) {
                    handoff = null;
                }

                leaving = null;
                arrivingFrom = null;
                arrivingHeld = false;
                wanted = false;
                open = 0f;
            }
        } else if (passing != null && !passing.taken && !passing.isStale() && isWorkedAt(station)) {
            // Not leaving: a fresh handoff that nobody has taken arrives here when this station is
            // worked at.
            arrive(station, node, passing);
        }

        // A book that began arriving and is left again before the flight ends is passed on from
        // where it is.
        if (
            arrivingFrom != null
                && !arrivingHeld
                && leaving == null
                && flight < 1
                && !isWorkedAt(station)
                && !otherStation
        ) {
            passOn(node);
        }
        // The arrival offset ends once the flight completes or focus moves away.
        if (arrivingFrom != null && !arrivingHeld && (flight >= 1 || !isWorkedAt(station))) {
            arrivingFrom = null;
        }

        final float appear = appear(station);
        final boolean involved = station.isFocused()
            || leaving != null
            || arrivingFrom != null
            || isWorkedAt(station);
        // The node is visible when its station is focused, leaving, arriving or worked at, and
        // appear is above SPECK.
        node.setVisible(involved && appear > SPECK);
        // A hidden book that is not leaving has open cut to 0, so it reappears shut.
        if (!node.isVisible() && leaving == null) {
            open = 0f;
        }
        if (!involved) {
            wanted = false;
        }

        time += dt;

        final boolean opening = wanted && appear >= OPEN_FROM;
        // The opening sound plays once, as open leaves 0.
        if (opening && open <= 0 && node.isVisible()) {
            turnSound();
        }
        final float before = open;
        // At dt 0.05, open moves by 0.05 / 0.31 ≈ 0.161 per frame, towards 1 when opening and
        // towards 0 otherwise.
        open = Mth.m_14036_(open + (opening ? dt : -dt) / OPEN_TIME, 0, 1);
        // openedAt marks the frame that reaches fully open.
        if (open >= 1 && before < 1) {
            openedAt = time;
        }
        flip = Math.min(1, flip + dt / flipTime);

        final float eased = eased();

        // reach eases at rate dt × 12, capped at 1, towards 1 while a closed book is hovered.
        reach = Mth.m_14179_(Math.min(1f, dt * 12f), reach, node.isHovered() && !wanted ? 1f : 0f);

        // The book is fitted to the screen only once it has fully appeared and is not arriving.
        place(station, node, dt, appear >= 1 && arrivingFrom == null);

        // The scale runs from 0.62 × (1 + 0.08 × reach) when shut to 1 when open, following eased,
        // times appear and drawnSize.
        node.scaleTo(Mth.m_14179_(eased, CLOSED_SIZE * (1 + 0.08f * reach), 1) * appear * drawnSize(), 0);
        // A slow bob, so the book seems to float.
        final float bob = Mth.m_14031_(time * 1.3f) * 0.14f;
        final Vector3f shift = onScene(node, shownX, shownY);
        final Quaternionf turn = facing(station, node, shift);
        if (arrivingFrom != null) {
            // left goes from 1 to 0 as the flight goes from 0 to 1. It is held at 1 once frozen,
            // and arrivingFrom was already scaled, so the book stays where it was.
            final float left = arrivingHeld ? 1 : 1 - flight;
            arrivingLeft = left;
            // Blends from the arrival offset to the resting shift as left falls.
            moved.set(arrivingFrom)
                .mul(left)
                .add(shift.x * (1 - left), shift.y * (1 - left) + bob, shift.z * (1 - left));
        } else {
            moved.set(shift.x, shift.y + bob, shift.z);
        }
        node.moveTo(moved.x, moved.y, moved.z, 0);

        // A slow wobble about two axes plus the lean towards the sizing corner, on top of the turn
        // that keeps the moved book facing the eye.
        turn.mul(
            Transform.toQuaternion(
                new Vector3f(
                    Mth.m_14031_(time * 0.9f) * 1.2f - riseY * CORNER_RISE,
                    Mth.m_14089_(time * 0.7f) * 1.5f,
                    riseX * CORNER_RISE
                ),
                new Quaternionf()
            )
        );
        final Vector3f angles = turn.getEulerAnglesYXZ(new Vector3f());
        // YXZ Euler angles, converted from radians to degrees for rotateTo.
        node.rotateTo(angles.x * 57.295776F, angles.y * 57.295776F, angles.z * 57.295776F, 0);

        refresh -= dt;
        // The countdown runs every frame. While the book is wanted it re-reads once a second with
        // keepOrder set, so changes in the pool update the wells without reordering the list.
        if (refresh <= 0 && wanted) {
            refresh = REFRESH_TIME;
            read(station);
        }

        final Item block = source.icon(station);
        if (filterIcon.m_41720_() != block) {
            filterIcon = new ItemStack(block);
        }
        // follow sets the cursor and hover state first; leaf reads footSide from it and name
        // builds the tooltip from it.
        follow(station, node);

        leaf();

        name(node);
    }

    /**
     * Keeps turning pages while the foot arrow stays held.
     */
    private void leaf() {
        // Runs only after a foot-arrow click set leafing.
        if (leafing == 0) {
            return;
        }

        // Leafing stops when the button is released, the book is closed or not fully open, or the
        // cursor has left that arrow.
        if (
            !leftHeld()
                || !wanted
                || open < 1
                || footSide() != leafing
        ) {
            leafing = 0;

            return;
        }

        // Turns as often as BookMath.repeatDue allows for the time held and the turns done. Since
        // these turns do not wrap, a turn that leaves the page unchanged at either end stops
        // leafing.
        while (BookMath.repeatDue(time - leafSince, leafDone)) {
            leafDone++;

            final int before = page;
            turn(leafing, false);
            if (page == before) {
                leafing = 0;

                return;
            }
        }
    }

    private boolean searching() {
        // Typing, or a non-empty query, counts as searching.
        return typing || !query.isEmpty();
    }

    private void endSearch() {
        typing = false;
        query = "";
    }

    private void setQuery(final StationView station, final String text) {
        // The same text does not trigger a re-read.
        if (text.equals(query)) {
            return;
        }
        query = text;
        previewed = null;

        // Each new query sorts afresh, drops the preview and starts at page 0.
        keepOrder = false;
        read(station);
        page = 0;
    }

    // ---- keys ----

    public boolean key(final StationView station, final int keyCode, final int modifiers) {
        // While the book is closed or still opening, keys are not taken and typing ends.
        if (!wanted || open < 1) {
            typing = false;
            return false;
        }

        final boolean control = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;

        if (typing) {
            switch (keyCode) {
                case GLFW.GLFW_KEY_BACKSPACE -> {
                    // Backspace removes one character, or all of them with Control, and does
                    // nothing on an empty query.
                    if (query.isEmpty()) {
                        break;
                    }
                    setQuery(station, control ? "" : query.substring(0, query.length() - 1));
                }
                case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER, GLFW.GLFW_KEY_ESCAPE -> {
                    // Enter, keypad Enter and Escape stop typing; a blank query also ends the
                    // search and restores the kept page.
                    typing = false;
                    if (query.isBlank()) {
                        stopSearch(station);
                    }
                }
                case GLFW.GLFW_KEY_V -> {
                    // Control+V types the returned text through type, so the same character filter
                    // and 50-character cap apply.
                    if (control) {
                        type(station, Minecraft.m_91087_().f_91068_.m_90876_());
                    } else {
                        pageKey(keyCode);
                    }
                }
                default -> pageKey(keyCode);
            }
            // Typing takes every key.
            return true;
        }
        // Outside typing, only page keys are taken.
        return pageKey(keyCode);
    }

    public boolean typed(final StationView station, final char character) {
        if (!typing || !wanted) {
            return false;
        }
        type(station, String.valueOf(character));
        return true;
    }

    private void type(final StationView station, final String text) {
        final StringBuilder added = new StringBuilder(query);
        for (final char character : text.toCharArray()) {
            // Characters the SharedConstants test rejects are dropped, as is any past the 50th.
            if (SharedConstants.m_136188_(character) && added.length() < QUERY_MOST) {
                added.append(character);
            }
        }
        setQuery(station, added.toString());
    }

    private boolean pageKey(final int keyCode) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_PAGE_UP -> turn(-1, false);
            case GLFW.GLFW_KEY_PAGE_DOWN -> turn(1, false);
            // Home turns back by page to reach 0, and End turns on to the last page; both go
            // through turn, so they flip and remember the page.
            case GLFW.GLFW_KEY_HOME -> turn(-page, false);
            case GLFW.GLFW_KEY_END -> turn(pages() - 1 - page, false);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void stopSearch(final StationView station) {
        // Ends the search, re-reads with a fresh sort and returns to the page kept for the tab.
        endSearch();
        keepOrder = false;
        read(station);
        final Integer keptPage = PAGES.get(memoryKey());
        page = Mth.m_14045_(keptPage == null ? 0 : keptPage, 0, pages() - 1);
    }

    // ---- where the book is ----

    private void place(final StationView station, final NodeView node, final float dt, final boolean settled) {
        pointer = station.pointerOn("book_open", 0f)
            .orElse(null);

        // Dragging the scroll bar grip.
        final Bar ingredients = bar;
        // While the grip is held, the cursor row in page units minus the grip offset gives the
        // first row, held within 0 to rows - shown. Releasing the button, losing the bar or a book
        // that is not fully open ends the drag.
        if (gripHeld >= 0) {
            if (leftHeld() && ingredients != null && open >= 1) {
                if (pointer != null) {
                    // The same conversion as in followCursor, taken at fold height 0.
                    final float y = (2.88F - pointer.z) / UNIT;
                    final int row = Mth.m_14045_(ingredients.rowAt(y - gripHeld), 0, ingredients.rows() - ingredients.shown());
                    if (row != firstRow) {
                        firstRow = row;
                        rowSound();
                    }
                }
            } else {
                gripHeld = -1f;
            }
        }

        // Moving or sizing the book while it is held.
        final boolean taking = hold != null;
        // A hold ends when the button is released, the node hides or the book is not fully open;
        // letGo saves the place.
        if (
            taking
                && (
                    !leftHeld()
                        || !node.isVisible()
                        || open < 1
                )
        ) {
            letGo();
        } else if (taking && pointer != null) {
            // A settled book passes its screen corners so the drag stays on screen; an unsettled
            // one is only clamped by limited.
            follow(hold, settled ? onScreen(station, node, home(node)) : null);
        }
        final float[] place = kept();
        float size = place[0];
        float x = place[1];
        float y = place[2];

        // A resting book is fitted inside the screen.
        final float[] screen = settled && hold == null ? onScreen(station, node, home(node)) : null;
        // A resting book is refitted every frame, so a change of view moves or shrinks it on
        // screen; the kept place itself stays unchanged.
        if (screen != null) {
            final float[] fitted = fit(screen, size, x, y, 0, 0);
            size = fitted[0];
            x = fitted[1];
            y = fitted[2];
        }

        // While held, the shown place jumps straight to the kept one; otherwise it eases at rate
        // dt × 12.
        final float ease = hold != null ? 1f : Math.min(1f, dt * 12f);
        shownSize = Mth.m_14179_(ease, shownSize, size);
        shownX = Mth.m_14179_(ease, shownX, x);
        shownY = Mth.m_14179_(ease, shownY, y);

        final float step = Math.min(1f, dt * 14f);
        held = Mth.m_14179_(step, held, hold != null ? 1f : 0f);
        // The book leans towards the sizing corner while it is held or pointed at.
        final int[] corner = hold != null
            ? (hold.bySize() ? new int[] { hold.cornerX(), hold.cornerY() } : null)
            : (
                onNothing() && node.isHovered()
                    ? corner(riseX == 0 && riseY == 0 ? 0f : 0.15f)
                    : null
            );
        // The corner target is the hold's corner while sizing. While hovering on nothing it is the
        // corner zone, widened by 0.15 once the book already leans so it does not flicker at the
        // edge. Otherwise it is none, and the lean eases back to 0.
        riseX = Mth.m_14179_(step, riseX, corner == null ? 0 : corner[0]);
        riseY = Mth.m_14179_(step, riseY, corner == null ? 0 : corner[1]);
        // Snaps a nearly finished lean to exactly 0, which also lets corner use the narrow zone
        // again.
        if (Math.abs(riseX) < 0.002f && Math.abs(riseY) < 0.002f) {
            riseX = 0;
            riseY = 0;
        }
    }

    /**
     * Moves or sizes the kept place after the held pointer.
     */
    private void follow(final Hold taken, final float[] screen) {
        final float size;
        final float x;
        final float y;

        if (taken.bySize()) {
            // Sizing keeps the opposite corner in place.
            final float handX = shownX + pointer.x * drawnSize();
            final float handY = shownY + pointer.z * drawnSize();
            // The stay point is the opposite corner: the grab centre minus the corner sign times
            // the half extent times the size. from runs from the stay point to the grab point.
            final float stayX = taken.x() - taken.cornerX() * HALF_WIDE * taken.size();
            final float stayY = taken.y() - taken.cornerY() * HALF_HIGH * taken.size();
            final float fromX = taken.x() + taken.grabX() * taken.size() - stayX;
            final float fromY = taken.y() + taken.grabY() * taken.size() - stayY;
            // The hand's offset from the stay point projected on from, over from's squared length:
            // the hand at the grab point gives 1, and twice as far out gives 2. The divisor never
            // drops below 0.0001.
            final float along = (
                (handX - stayX)
                    * fromX + (handY - stayY)
                    * fromY
            ) /
                Math.max(0.0001f, fromX * fromX + fromY * fromY
                );
            // At size 1, along 1.3 gives 1.3 and along 2 is capped at 1.6. The centre is then
            // placed so that the stay point holds.
            size = Mth.m_14036_(taken.size() * along, SIZE_LEAST, SIZE_MOST);
            x = stayX + taken.cornerX() * HALF_WIDE * size;
            y = stayY + taken.cornerY() * HALF_HIGH * size;
        } else {
            size = taken.size();
            // A move adds the pointer's travel since the grab, times drawnSize, since the pointer
            // is in the scaled node's units.
            x = shownX + (pointer.x - taken.grabX()) * drawnSize();
            y = shownY + (pointer.z - taken.grabY()) * drawnSize();
        }

        // With screen corners, fit keeps the sizing corner's opposite fixed; without them the
        // place is only clamped.
        final float[] fitted = screen == null ? limited(size, x, y) : fit(
            screen,
            size,
            x,
            y,
            taken.bySize() ? taken.cornerX() : 0,
            taken.bySize() ? taken.cornerY() : 0
        );
        // Written straight into the kept array; BookTabs is updated only by letGo.
        kept()[0] = fitted[0];
        kept()[1] = fitted[1];
        kept()[2] = fitted[2];
    }

    private static boolean leftHeld() {
        // Polls the live button state from the game window.
        return GLFW.glfwGetMouseButton(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_MOUSE_BUTTON_LEFT)
            == GLFW.GLFW_PRESS;
    }

    private float drawnSize() {
        // The shown size, up to 3% larger while held.
        return shownSize * (1 + HELD_GROWTH * held);
    }

    private static float[] limited(final float size, final float x, final float y) {
        // Holds x within ±7.56 and y within ±3.6 node units and leaves the size as it is.
        return new float[] {
            size,
            Mth.m_14036_(x, -7.56F, 7.56F),
            Mth.m_14036_(y, -3.6000001F, 3.6000001F)
        };
    }

    /**
     * Pushes the book inside the screen, shrinking it when it does not fit.
     */
    private static float[] fit(
        final float[] screen,
        float size,
        float x,
        float y,
        final int cornerX,
        final int cornerY
    ) {
        // The stay point is opposite the sizing corner, or the centre for a move or a resting
        // book.
        final float stayX = x - cornerX * HALF_WIDE * size;
        final float stayY = y - cornerY * HALF_HIGH * size;
        float[] place = limited(size, x, y);
        // Up to 40 tries that shrink by 0.02 each, at most 0.8 in all, so 1.6 can drop to 0.8. The
        // loop stops once pushIn succeeds or the size reaches 0.75, and returns the last clamped
        // and pushed place.
        for (int tries = 0; tries < 40; tries++) {
            place = limited(size, x, y);
            if (pushIn(screen, place) || size <= SIZE_LEAST) {
                break;
            }
            size = Math.max(SIZE_LEAST, size - 0.02f);
            // While sizing, the centre moves so the stay point keeps still as the size shrinks.
            if (cornerX != 0) {
                x = stayX + cornerX * HALF_WIDE * size;
            }
            if (cornerY != 0) {
                y = stayY + cornerY * HALF_HIGH * size;
            }
        }
        return place;
    }

    /**
     * Moves the place away from each screen edge; false if it still overlaps one.
     */
    private static boolean pushIn(final float[] screen, final float[] place) {
        // Three passes, since pushing off one edge may push into another. Each push moves the
        // centre along the edge's inward normal by the shortfall below SCREEN_MARGIN.
        for (int pass = 0; pass < 3; pass++) {
            for (int edge = 0; edge < 4; edge++) {
                final float[] in = inward(screen, edge);
                // A degenerate edge counts as clear.
                final float clear = in == null ? SCREEN_MARGIN : clearance(in, place);
                if (clear < SCREEN_MARGIN) {
                    place[1] += in[0] * (SCREEN_MARGIN - clear);
                    place[2] += in[1] * (SCREEN_MARGIN - clear);
                }
            }
        }
        // Fails if any edge is still closer than 0.15, half the margin.
        for (int edge = 0; edge < 4; edge++) {
            final float[] in = inward(screen, edge);
            if (in != null && clearance(in, place) < 0.15f) {
                return false;
            }
        }
        return true;
    }

    /**
     * The inward normal of a screen edge, with a point on it.
     */
    private static float[] inward(final float[] screen, final int edge) {
        // Edge i runs from corner i to corner i + 1 mod 4; onScreen gives the corners in the order
        // (0,0), (1,0), (1,1), (0,1), which closes a loop.
        final float fromX = screen[edge * 2];
        final float fromY = screen[edge * 2 + 1];
        final float alongX = screen[((edge + 1) % 4) * 2] - fromX;
        final float alongY = screen[((edge + 1) % 4) * 2 + 1] - fromY;
        final float length = Mth.m_14116_(alongX * alongX + alongY * alongY);
        if (length < 0.0001f) {
            return null;
        }
        // The edge's perpendicular, flipped towards the corners' average so it points inwards
        // whatever the winding.
        final float inX = -alongY / length;
        final float inY = alongX / length;
        final float middleX = (screen[0] + screen[2] + screen[4] + screen[6]) / 4f;
        final float middleY = (screen[1] + screen[3] + screen[5] + screen[7]) / 4f;
        final float sign = inX * (middleX - fromX) + inY * (middleY - fromY) < 0 ? -1f : 1f;

        // Returns the normal, then a point on the edge.
        return new float[] { inX * sign, inY * sign, fromX, fromY };
    }

    private static float clearance(final float[] in, final float[] place) {
        // The signed distance of the centre from the edge, minus the book's half extent along the
        // normal; a negative value means overlap. With normal (1, 0), edge at x -6, centre x 0 and
        // size 1: 6 - 5.04 = 0.96.
        return in[0] * (place[1] - in[2])
            + in[1] * (place[2] - in[3])
            - Math.abs(in[0]) * HALF_WIDE * place[0]
            - Math.abs(in[1]) * HALF_HIGH * place[0];
    }

    /**
     * The screen's corners projected onto the book's plane, in the node's units.
     */
    private static float[] onScreen(
        final StationView station,
        final NodeView node,
        final Vector3f origin
    ) {
        // The node's rest rotation and x scale give the page axes: across along x, up along z and
        // the plane normal along y.
        final Transform own = node.definition()
            .transform();
        final Quaternionf turn = Transform.toQuaternion(own.rotation(), new Quaternionf());
        final float base = own.scale()
            .x();
        final Vector3f across = turn.transform(new Vector3f(base, 0, 0));
        final Vector3f up = turn.transform(new Vector3f(0, 0, base));
        final Vector3f normal = turn.transform(new Vector3f(0, 1, 0));
        final float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            // Corners 0 to 3 sit at screen (0,0), (1,0), (1,1) and (0,1).
            final float screenX = i == 1 || i == 2 ? 1 : 0;
            final float screenY = i >= 2 ? 1 : 0;
            final Vector3f[] line = line(station, screenX, screenY, origin.y);
            if (line == null) {
                // Returns null when a view ray is missing or runs parallel to the plane; callers
                // then go without screen fitting.
                return null;
            }
            final float towards = line[1].dot(normal);
            if (Math.abs(towards) < 0.0001f) {
                return null;
            }
            // Where the ray meets the plane through origin, taken relative to origin.
            final Vector3f hit = new Vector3f(line[1])
                .mul(new Vector3f(origin).sub(line[0])
                    .dot(normal) / towards)
                .add(line[0])
                .sub(origin);
            // Expressed in units of across and up, the same node units as the kept x and y.
            corners[i * 2] = hit.dot(across) / across.lengthSquared();
            corners[i * 2 + 1] = hit.dot(up) / up.lengthSquared();
        }
        return corners;
    }

    /**
     * Where the node would be without the book's own movement.
     */
    private Vector3f home(final NodeView node) {
        // The node's present scene position less last frame's movement.
        return node.scenePosition()
            .sub(moved);
    }

    /**
     * The turn that keeps a moved book facing the eye as it did at home.
     */
    private Quaternionf facing(
        final StationView station,
        final NodeView node,
        final Vector3f move
    ) {
        // The direction to the eye is taken from home and from the moved spot. The rotation
        // between them, brought into the node's frame as own⁻¹ · turn · own, keeps the book
        // looking at the eye as it did at home.
        final Vector3f origin = home(node);
        final Vector3f eye = eye(station, origin.y);
        if (eye == null) {
            // With no eye found there is no extra turn.
            return new Quaternionf();
        }

        final Vector3f fromHome = new Vector3f(eye).sub(origin)
            .normalize();
        final Vector3f fromHere = new Vector3f(eye).sub(origin)
            .sub(move)
            .normalize();

        final Quaternionf own = Transform.toQuaternion(
            node.definition()
                .transform()
                .rotation(),
            new Quaternionf()
        );
        final Quaternionf turn = new Quaternionf().rotationTo(fromHome, fromHere);
        return new Quaternionf(own).conjugate()
            .mul(turn)
            .mul(own);
    }

    /**
     * The eye, found where two view rays come closest.
     */
    private static Vector3f eye(final StationView station, final float height) {
        // Two view rays through different screen points both start at the eye, so the eye is where
        // the two lines come closest.
        final Vector3f[] middle = line(station, 0.5f, 0.5f, height);
        final Vector3f[] corner = line(station, 0.1f, 0.1f, height);
        if (middle == null || corner == null) {
            return null;
        }

        final Vector3f across = new Vector3f(middle[0]).sub(corner[0]);
        final float aa = middle[1].dot(middle[1]);
        final float ab = middle[1].dot(corner[1]);
        final float bb = corner[1].dot(corner[1]);
        final float ad = middle[1].dot(across);
        final float bd = corner[1].dot(across);
        // A zero determinant means the rays are parallel, and no eye is found.
        final float under = aa * bb - ab * ab;
        if (Math.abs(under) < 0.000001f) {
            return null;
        }

        // The parameter on the middle ray of its closest point to the corner ray, from the usual
        // two-line solution.
        final float along = (ab * bd - bb * ad) / under;
        return new Vector3f(middle[1]).mul(along)
            .add(middle[0]);
    }

    /**
     * The view ray through a screen point, as a point and a direction.
     */
    private static Vector3f[] line(
        final StationView station,
        final float x,
        final float y,
        final float height
    ) {
        // Two points on the view through the screen point, at height and 8 below it; the direction
        // runs from far to near.
        final Optional<Vector3f> near = station.screenOn(x, y, height);
        final Optional<Vector3f> far = station.screenOn(x, y, height - 8f);
        if (near.isEmpty() || far.isEmpty()) {
            return null;
        }

        return new Vector3f[] { far.get(), new Vector3f(near.get()).sub(far.get()) };
    }

    private static Vector3f onScene(final NodeView node, final float x, final float y) {
        final Transform home = node.definition()
            .transform();
        final float base = home.scale()
            .x();
        // Rotates the offset, times the node's base scale, by the rest rotation; the y offset goes
        // along the node's z.
        return Transform.toQuaternion(home.rotation(), new Quaternionf())
            .transform(new Vector3f(x * base, 0, y * base));
    }

    /**
     * The sizing corner, when the pointer is on it.
     */
    private int[] corner(final float more) {
        if (pointer == null) {
            return null;
        }

        // The zone is a band around the outer edge: |x| from 4.32 - in to 5.04 + in and |z| from
        // 2.88 - in to 3.6 + in. Only the corner with x negative and z positive counts.
        final float x = Math.abs(pointer.x);
        final float y = Math.abs(pointer.z);
        final float in = CORNER_IN + more;
        final boolean onCorner = x > PAGE_WIDTH - in
            && y > 2.88F - in
            && x < HALF_WIDE + in
            && y < HALF_HIGH + in;

        return onCorner && pointer.x < 0 && pointer.z > 0
            ? new int[] { SIZING_CORNER_X, SIZING_CORNER_Y }
            : null;
    }

    public boolean scroll(final double amount) {
        // While the book is not fully open, a scroll is taken only if the book is wanted.
        if (!wanted || open < 1) {
            return wanted;
        }

        // A zero scroll is taken but does nothing.
        if (amount == 0) {
            return true;
        }

        // Scrolling up, a positive amount, goes back.
        final int way = amount > 0 ? -1 : 1;

        // Over the right page with a bar, rows scroll; over a scrolling tab row outside a search,
        // tabs scroll; anywhere else, pages turn.
        if (cursorX >= UNITS_WIDE && cursorY >= 0 && bar != null) {
            scrollRows(way);
        } else if (cursorY < 0 && cursorX >= 0 && cursorX < UNITS_WIDE
            && !searching() && tabsScroll()) {
            scrollTabs(way);
        } else {
            turn(way, false);
        }
        return true;
    }

    private void scrollRows(final int by) {
        final Bar ingredients = bar;
        if (ingredients == null) {
            return;
        }
        // Held within 0 to rows - shown; a click sound plays only on a change.
        final int row = Mth.m_14045_(firstRow + by, 0, ingredients.rows() - ingredients.shown());
        if (row != firstRow) {
            firstRow = row;
            rowSound();
        }
    }

    private static void rowSound() {
        // The short tick used for row and tab scrolling.
        Minecraft.m_91087_()
            .m_91106_()
            .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11713_, 1.6f, 0.15f));
    }

    /**
     * A click on the bare book: the right button puts it back in its usual place, the left one takes
     * it to move or size it.
     */
    private void take(final int button) {
        // Only a fully open book, with no turn in progress and a known pointer, can be grabbed.
        if (open < 1 || flip < 1 || pointer == null) {
            return;
        }
        final float[] place = kept();
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            // The right button puts a moved book back in its usual place and saves that at once.
            if (place[0] != 1 || place[1] != 0 || place[2] != 0) {
                keep(1, 0, 0);
                Minecraft.m_91087_()
                    .m_91106_()
                    .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11714_, 1.1f, 0.4f));
            }
            return;
        }
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }

        // The corner zone is widened by 0.15, as for the lean.
        final int[] corner = corner(0.15f);
        hold = new Hold(
            corner == null ? 0 : corner[0],
            corner == null ? 0 : corner[1],
            pointer.x,
            pointer.z,
            shownSize,
            shownX,
            shownY
        );

        // The kept place starts from what is shown, so a book eased or fitted away from the kept
        // place does not jump when grabbed.
        place[0] = shownSize;
        place[1] = shownX;
        place[2] = shownY;
        Minecraft.m_91087_()
            .m_91106_()
            .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11713_, 1.3f, 0.35f));
    }

    private void letGo() {
        // Drops the hold and saves the kept place to BookTabs.
        hold = null;
        final float[] place = kept();
        keep(place[0], place[1], place[2]);

        Minecraft.m_91087_()
            .m_91106_()
            .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11714_, 1.25f, 0.3f));
    }

    /**
     * Sets the node's tooltip to what is under the cursor.
     */
    private void name(final NodeView node) {
        // Tooltip precedence: the hovered tab, then the filter tab, then the search tab, then the
        // hovered dish or drawn item, else empty.
        final ItemStack under = hovered != null ? hovered.dish() : (hoveredDrawn != null ? drawnShown : ItemStack.f_41583_);
        final Component text
            = hoveredTab != null
                ? hoveredTab.name()
                : (
                    overFilter
                        ? Component.m_237115_(filtering() ? "immersive_bakery.book.only_ready" : "immersive_bakery.book.showing_all")
                        : (
                            overSearch
                                ? Component.m_237115_("gui.recipebook.search_hint")
                                : (
                                    under.m_41619_() ? Component.m_237119_() : under.m_41786_()
                                )
                        )
                );
        // The node is told only when the text changes.
        if (!Objects.equals(text, tip)) {
            tip = text;
            node.setTooltip(text);
        }
    }

    private float eased() {
        // A smoothstep of open.
        return open * open * (3 - 2 * open);
    }

    private float pageTilt() {
        // The page tilt runs from π/2 when shut to π/2 - 1.4625, about 0.108, when open.
        return 1.5707964F - 1.4625F * eased();
    }

    private float foldHeight() {
        // Must match the height that paint passes to spread.
        return (Mth.m_14031_(1.4625F * eased()) + PAGE_GAP) * SIZE;
    }

    /**
     * Finds what the cursor is over on the open book.
     */
    private void follow(final StationView station, final NodeView node) {
        // Cursor state is cleared every frame. The previous hover spot is kept to tell whether the
        // hover is new.
        cursorX = -1;
        cursorY = -1;
        hovered = null;
        hoveredTab = null;
        overFilter = false;
        overSearch = false;
        overSlip = false;
        final Drawn wasDrawn = hoveredDrawn;
        final Entry wasOf = drawnOf;
        hoveredDrawn = null;
        overDish = false;
        followCursor(station);

        // A hovered entry becomes the preview; the preview is dropped only when the cursor leaves
        // the book.
        if (hovered != null) {
            previewed = hovered;
        } else if (cursorX < 0) {
            previewed = null;
        }

        final Entry right = rightShown();
        // Right-page items answer only when drawn came from the entry that would be shown, since
        // drawn holds the positions of the last live paint; the ribbon area is excluded.
        if (right != null && right == drawnFor && cursorX >= UNITS_WIDE && cursorY >= 0 && !onRibbon()) {
            final float x = cursorX - UNITS_WIDE;
            overDish = x >= 28.5F && x < 48.5F && cursorY >= DISH_Y && cursorY < 23.0F;
            // Where items overlap, the last one laid wins.
            for (final Drawn thing : drawn) {
                if (thing.contains(x, cursorY)) {
                    hoveredDrawn = thing;
                }
            }
        }

        // The target is worked out only when the hover moves to a new spot or page, as doing so
        // builds the pool and entries.
        if (hoveredDrawn == null) {
            drawnOf = null;
            drawnTarget = null;
        } else if (wasDrawn == null || !wasDrawn.sameSpot(hoveredDrawn) || wasOf != right) {
            drawnOf = right;
            drawnShown = hoveredDrawn.stack();
            // The dish and foot items, with index -1, get no target.
            drawnTarget = hoveredDrawn.ingredient() < 0 ? null : target(right, hoveredDrawn.ingredient(), drawnShown);
        }
    }

    private Entry rightShown() {
        // Right-page precedence: hovered, then previewed, then picked.
        return hovered != null ? hovered : previewed != null ? previewed : picked;
    }

    /**
     * A page that makes the shown ingredient, preferring one that can be made now.
     */
    private Page target(final Entry entry, final int index, final ItemStack shown) {
        // Looks up the shown stack's item first; otherwise takes the first choice of the
        // ingredient that some page makes.
        List<Page> making = shown.m_41619_() ? null : makes.get(shown.m_41720_());
        if (making == null) {
            for (final ItemStack choice : entry.ingredients().get(index).m_43908_()) {
                making = makes.get(choice.m_41720_());
                if (making != null) {
                    break;
                }
            }
        }
        // Skips the entry's own page and returns the first page that is ready; otherwise the first
        // other maker, or null when only this page makes it.
        if (making != null && station != null) {
            final List<ItemStack> pool = pool(station);
            Page first = null;
            for (final Page page : making) {
                if (page.key().equals(entry.page().key())) {
                    continue;
                }
                if (entry(page, pool).isReady()) {
                    return page;
                }
                first = first == null ? page : first;
            }
            return first;
        }
        return null;
    }

    /**
     * Reads the cursor in page units: the left page runs 0 to 72, the right page 72 to 144, and the
     * tabs sit above 0.
     */
    private void followCursor(final StationView station) {
        // Only a fully open book is read.
        if (open < 1) {
            return;
        }

        final float tilt = pageTilt();
        final float fold = foldHeight();
        float height = fold;
        Vector3f point = null;
        // The pages are tilted, so the height is refined a few times.
        for (int step = 0; step < 4; step++) {
            // The pointer is asked at a height, then the height is set to where the tilted page
            // lies at that |x|, fold + |x| tan(tilt); four rounds refine it.
            final Optional<Vector3f> cursor = station.pointerOn("book_open", height);
            if (cursor.isEmpty()) {
                return;
            }

            point = cursor.get();
            height = fold + Math.abs(point.x) * Mth.m_14031_(tilt) / Mth.m_14089_(tilt);
        }

        // The page row, counted down from the top edge at 2.88.
        final float y = (2.88F - point.z) / UNIT;
        // The distance along the tilted page from the fold.
        final float along = Math.abs(point.x) / Mth.m_14089_(tilt);
        // Positive x is the left page, 0 at its outer edge and 72 at the fold; negative x is the
        // right page, 72 to 144. For example, along 2.16 on the left page gives (4.32 - 2.16) /
        // 0.06 = 36.
        final float x = point.x > 0
            ? (PAGE_WIDTH - along) / UNIT
            : UNITS_WIDE + along / UNIT;

        // The row above the left page, 14 high, holds the tabs or the slip.
        final boolean overRow = x >= 0 && x < UNITS_WIDE && y >= -TAB_HIGH && y < 0;
        final boolean onSlip = searching() && overRow && x >= 2 && x < 70 && y >= -SLIP_HIGH;
        final boolean overTabs = !searching() && !tabs.isEmpty() && overRow;
        // The filter and search tabs stand above the right page.
        final boolean onSearch = x >= 96 && x < 112 && y >= -TAB_HIGH && y < 0;
        final boolean onFilter = x >= 78 && x < 94 && y >= -TAB_HIGH && y < 0;
        final boolean nearRibbon = x >= 132 && x < 142 && y >= -2 && y < 0;

        // The cursor counts as on the book anywhere within both pages; above them it counts only
        // on a tab, the slip or near the ribbon.
        if (
            x >= 0
                && x < 144
                && (y >= 0 || overTabs || onFilter || nearRibbon || onSlip || onSearch)
                && y < UNITS_HIGH
        ) {
            cursorX = x;
            cursorY = y;
            // Entries answer only below the tab row and once a turn is past FLIP_LIVE.
            hovered = flip >= FLIP_LIVE && y >= 0 ? entryAt(x, y) : null;
            overTabArrow = overTabs ? tabArrowAt(x) : 0;
            hoveredTab
                = overTabs && overTabArrow == 0 ? tabAt(x) : null;

            overFilter = onFilter;
            overSearch = onSearch;
            overSlip = onSlip;
        }
    }

    /**
     * Which foot arrow of the left page the cursor is over: -1, 1, or 0.
     */
    private int footSide() {
        // There are no foot arrows with a single page.
        if (
            pages() <= 1
                || cursorY < FOOT_TOP
                || cursorY >= UNITS_HIGH
                || cursorX < 0
                || cursorX >= UNITS_WIDE
        ) {
            return 0;
        }

        return cursorX < FOOT_MIDDLE ? -1 : 1;
    }

    /**
     * Whether the cursor is on the open book but on nothing that answers a click.
     */
    private boolean onNothing() {
        final Bar ingredients = bar;
        // A cursor on the bar track also counts as on something, so a click there never grabs the
        // book.
        final boolean onBar = ingredients != null
            && cursorX >= UNITS_WIDE
            && ingredients.onTrack(cursorX - UNITS_WIDE, cursorY);

        return wanted
            && open >= 1
            && flip >= 1
            && hovered == null
            && hoveredTab == null
            && overTabArrow == 0
            && !overFilter
            && !overSearch
            && !overSlip
            && !onRibbon()
            && footSide() == 0
            && hoveredDrawn == null
            && !overDish
            && !onBar;
    }

    private Entry entryAt(final float x, final float y) {
        // At x 30, y 25 on page 1: column floor(23 / 18) = 1, row floor(20 / 18) = 1, index 12 + 3
        // + 1 = 16. The gap after each well counts towards that well.
        final int column = Mth.m_14143_((x - GRID_X) / PITCH);
        final int row = Mth.m_14143_((y - GRID_Y) / PITCH);
        final int index = page * PER_PAGE + row * COLUMNS + column;
        return column < 0 || column >= COLUMNS || row < 0 || row >= ROWS || index >= entries.size()
            ? null
            : entries.get(index);
    }

    private Tab tabAt(final float x) {
        final float start = tabsX();
        final float pitch = tabPitch();
        final int shown = tabsShown();

        // The slot is held to the last one shown; a position in the gap after a tab, where into is
        // 16 or more, finds no tab.
        final int slot = Math.min(Mth.m_14143_((x - start) / pitch), shown - 1);
        final float into = (x - start) - slot * pitch;
        final int index = tabFirst + slot;
        return slot < 0 || into >= TAB_WIDE || index >= tabs.size() ? null : tabs.get(index);
    }

    private boolean tabsScroll() {
        // More than 4 tabs make the row scroll.
        return tabs.size() > TABS_IN_VIEW;
    }

    private float tabsX() {
        // A scrolling row starts at 12, leaving room for the back arrow.
        return tabsScroll() ? 12F : TABS_X;
    }

    private float tabPitch() {
        if (tabsScroll()) {
            return TAB_PITCH_SCROLLING;
        }

        // Up to 3 tabs sit at the wide pitch; exactly 4 sit at the tight one.
        return tabs.size() <= TABS_AT_EASE ? TAB_PITCH : TAB_PITCH_TIGHT;
    }

    private int tabsShown() {
        return tabsScroll() ? TABS_SCROLLING : tabs.size();
    }

    private float arrowOnX() {
        return tabsEnd() + 1F;
    }

    private float tabsEnd() {
        // For a scrolling row: 12 + 2 × 16 + 16 = 60.
        return tabsX() + (tabsShown() - 1) * tabPitch() + TAB_WIDE;
    }

    private int tabArrowAt(final float x) {
        if (!tabsScroll()) {
            return 0;
        }

        // The back arrow covers x 2 to 11, and the next arrow follows the last shown tab.
        if (x >= TAB_MARGIN && x < TAB_MARGIN + ARROW_TAB_WIDE) {
            return -1;
        }

        return x >= arrowOnX() && x < arrowOnX() + ARROW_TAB_WIDE ? 1 : 0;
    }

    private boolean tabsBeyond(final int way) {
        // Back needs tabs before the first shown one; next needs tabs after the last shown one.
        return way < 0 ? tabFirst > 0 : (tabFirst + tabsShown() < tabs.size());
    }

    /**
     * How far the next-tabs arrow is nudged just after opening, until the row was once scrolled.
     */
    private float arrowNudge() {
        final float since = time - openedAt;
        // The nudge plays only in the first NUDGE_TIME after the book fully opens, while more tabs
        // lie beyond and no book has scrolled its tabs yet.
        if (
            tabsScrolled
                || !tabsBeyond(1)
                || since < 0
                || since >= NUDGE_TIME
        ) {
            return 0f;
        }

        return NUDGE_FAR * Math.abs(Mth.m_14031_(since / NUDGE_EVERY * 3.1415927F));
    }

    private void scrollTabs(final int by) {
        // The flag is static, so one scroll on any book ends the nudge for all of them.
        tabsScrolled = true;
        // Held within 0 to tabs - shown; a sound plays only on a change.
        final int first = Mth.m_14045_(tabFirst + by, 0, Math.max(0, tabs.size() - tabsShown()));
        if (first != tabFirst) {
            tabFirst = first;
            rowSound();
        }
    }

    /**
     * Scrolls the tab row so the chosen tab is in view.
     */
    private void showChosenTab() {
        // chosen is the index of the shown tab, or 0 when it is absent, and tabFirst moves the
        // least needed to show it. With 6 tabs, 3 shown, the tab at 4 and tabFirst 0, tabFirst
        // becomes 2.
        final int shown = tabsShown();
        int chosen = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (Objects.equals(tabs.get(i).kind(), tab)) {
                chosen = i;
            }
        }
        if (chosen < tabFirst) {
            tabFirst = chosen;
        } else if (chosen >= tabFirst + shown) {
            tabFirst = chosen - shown + 1;
        }

        tabFirst = Mth.m_14045_(tabFirst, 0, Math.max(0, tabs.size() - shown));
    }

    private boolean onRibbon() {
        // A little wider than the drawn ribbon on each side and reaching 2 units above the page.
        return cursorX >= 132
            && cursorX < 142
            && cursorY >= -2
            && cursorY < 16;
    }

    // ---- the hands ----

    public void click(final StationView station, final int button) {
        // The foot side is read before this click changes any state.
        final int foot = footSide();

        // A click elsewhere ends typing.
        if (typing && !overSlip && !overSearch) {
            typing = false;
            if (query.isBlank()) {
                stopSearch(station);
            }
        }

        final Bar ingredients = bar;
        // A click on the bar track: on the grip it starts a drag, holding the grab offset within
        // the grip's height; above or below the grip it scrolls by a whole view.
        if (
            wanted
                && ingredients != null
                && cursorX >= UNITS_WIDE
                && ingredients.onTrack(cursorX - UNITS_WIDE, cursorY)
        ) {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && ingredients.onGrip(cursorX - UNITS_WIDE, cursorY)) {
                gripHeld = Mth.m_14036_(cursorY - ingredients.gripTop(), 0, ingredients.gripHigh());
            } else if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                // A click on the track scrolls by a whole view.
                scrollRows(cursorY < ingredients.gripTop() ? -ingredients.shown() : ingredients.shown());
            }
        } else if (overSearch && wanted) {
            // The search tab toggles searching. Starting remembers the tab's page first, so ending
            // the search can return to it.
            if (searching()) {
                stopSearch(station);
            } else {
                rememberPage();
                typing = true;
                typingFrom = time;
            }
            turnSound();
        } else if (overSlip && wanted) {
            typing = true;
            typingFrom = time;
        } else if (onNothing()) {
            take(button);
        } else if (wanted && !onRibbon()) {
            if (overFilter) {
                // The snapshot is taken before the filter flips, so the turning leaf shows the old
                // list. Storing null removes the key.
                flipFrom = leafNow();
                BookTabs.put(bookId() + ".ready", filtering() ? null : "true");
                keepOrder = false;
                read(station);
                page = 0;

                rememberPage();
                startFlip(1, false);
            } else if (overTabArrow != 0) {
                scrollTabs(overTabArrow);
            } else if (hoveredTab != null) {
                // Switching tabs keeps the old tab's page, stores the choice, re-reads and opens
                // at the new tab's kept page without a flip. A book with no pick takes the first
                // entry.
                if (!Objects.equals(tab, hoveredTab.kind())) {
                    rememberPage();

                    chosenTab = hoveredTab.kind();
                    BookTabs.put(bookId(), chosenTab);
                    flip = 1;
                    previewed = null;
                    keepOrder = false;
                    read(station);

                    final Integer keptPage = PAGES.get(memoryKey());
                    page = Mth.m_14045_(keptPage == null ? 0 : keptPage, 0, pages() - 1);

                    if (picked == null && !entries.isEmpty()) {
                        picked = entries.get(0);
                    }
                    turnSound();
                }
            } else if (hoveredDrawn != null && drawnTarget != null && !overDish) {
                // A drawn ingredient or foot item that some page makes leads to that page.
                goTo(station, drawnTarget);
            } else if (overDish) {
                // Picks the entry shown on the right, which may be the preview; a second click
                // hands it to the station.
                final Entry shown = rightShown();
                if (shown != null) {
                    pick(station, shown);
                }
            } else if (hovered != null) {
                pick(station, hovered);
            } else if (foot != 0) {
                final int before = page;
                // The foot arrows wrap, unlike leafing and the page keys.
                turn(foot, true);

                // A turn that wrapped around does not keep leafing.
                final boolean wrapped = foot > 0
                    ? page < before
                    : page > before;
                // Leafing starts only when the turn did not wrap.
                leafing = wrapped ? 0 : foot;
                leafSince = time;
                leafDone = 1;
            }
        } else {
            // Reached when the book is not wanted or the ribbon is clicked: the book toggles, and
            // putAway records a close so opened will not reopen it.
            toggle(station);
            putAway = !wanted;
        }
    }

    /**
     * Picks an entry; picking the same one again hands it to the station.
     */
    private void pick(final StationView station, final Entry entry) {
        // again compares the key with the last pick, so it is true only for a second click on the
        // same page.
        final boolean again = entry.page()
            .key()
            .equals(clicked);

        picked = entry;
        previewed = null;
        clicked = picked.page()
            .key();

        // The pick is remembered for this station and for this kind of book, which shown reads on
        // opening.
        PICKED.put(placeMemory(station), picked.page()
            .key()
        );
        PICKED.put(kindMemory(), picked.page()
            .key()
        );

        // A second pick calls Source.picked and records the page as recent; a first pick only
        // plays a sound.
        if (again) {
            source.picked(station, picked.page());
            made(picked.page());
        } else {
            Minecraft.m_91087_()
                .m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11713_, 1.4f, 0.3f));
        }
    }

    /**
     * Turns to the page of a recipe, leaving the tab or search when it is not listed there.
     */
    private void goTo(final StationView station, final Page target) {
        Optional<Entry> listed = find(target.key());
        // A target not listed under the current tab or search leaves both and re-reads; the old
        // page is kept first.
        if (listed.isEmpty() && (tab != null || searching())) {
            rememberPage();

            endSearch();
            chosenTab = null;
            keepOrder = false;
            read(station);

            listed = find(target.key());
        }

        if (listed.isPresent()) {
            picked = listed.get();
            // A listed target turns the list to its page with a flip and keeps that page; on the
            // same page only a sound plays.
            final int at = entries.indexOf(picked) / PER_PAGE;
            if (at != page) {
                flipFrom = leafNow();
                final int way = at > page ? 1 : -1;
                page = at;
                startFlip(way, false);

                rememberPage();
            } else {
                turnSound();
            }
        } else {
            // A target that is still not listed, for example one hidden by the ready filter, is
            // shown off the list.
            picked = entry(target, pool(station));
            turnSound();
        }

        previewed = null;
        // Setting clicked makes a click on the target's dish hand it to the station at once.
        clicked = target.key();

        PICKED.put(placeMemory(station), target.key());
        PICKED.put(kindMemory(), target.key());
    }

    private Leaf leafNow() {
        // Holds the current list object, which read replaces rather than changes, so the snapshot
        // stays as it was.
        return new Leaf(entries, page);
    }

    private void startFlip(final int way, final boolean quick) {
        // Starts the turn from 0; any preview is dropped so the new page shows.
        flip = 0;
        flipWay = way > 0 ? 1 : -1;
        flipTime = quick ? FLIP_QUICK : FLIP_TIME;
        previewed = null;

        turnSound(quick);
    }

    private void turn(final int by, final boolean wrap) {
        // BookMath.turned gives the next page; an unchanged page means nothing to do.
        final int next = BookMath.turned(page, by, pages(), wrap);
        if (next == page) {
            return;
        }
        flipFrom = leafNow();
        page = next;
        // A turn within 0.5 seconds of the last one flips quickly.
        startFlip(by, time - lastTurn < QUICK_GAP);
        lastTurn = time;
        rememberPage();
    }

    // ---- painting ----

    public boolean smooth() {
        return true;
    }

    @Override
    public void paint(final PoseStack poseStack, final MultiBufferSource buffers, final int light) {
        // Raises both parts of the packed light to at least 12, so the book is never painted fully
        // dark.
        shade = LightTexture.m_109885_(
            Math.max(LightTexture.m_109883_(light), LIT),
            Math.max(LightTexture.m_109894_(light), LIT)
        );
        if (model == null) {
            // The model is baked on the first paint.
            model = RecipeBookModel.bake();
        }

        final float eased = eased();
        final float closed = 1 - eased;
        // The model opens to at most 1.4625 radians.
        final float angle = 1.4625F * eased;

        poseStack.m_85836_();
        // The model is laid on its back, scaled, then turned on its side as far as it is closed.
        poseStack.m_252781_(LYING);
        poseStack.m_85841_(11.52F, 11.52F, 11.52F);

        // A closed book stands turned on its side.
        poseStack.m_252781_(new Quaternionf().rotationY(CLOSED_TURN * closed));
        poseStack.m_252880_(-CLOSED_SHIFT * closed, 0, 0);

        model.setupAnim(angle);
        model.render(poseStack, buffers.m_6299_(RenderType.m_110452_(RecipeBookModel.TEXTURE)), shade, OverlayTexture.f_118083_);

        poseStack.m_85849_();

        // Pages are drawn only while the book is at all open, under the same closed turn about z
        // with a drop, so they follow the covers.
        if (open > 0) {
            poseStack.m_85836_();
            poseStack.m_252781_(new Quaternionf().rotationZ(CLOSED_TURN * closed));
            poseStack.m_252880_(0, -2.16F * closed, 0);
            // The same tilt and height as pageTilt and foldHeight, which followCursor relies on.
            spread(poseStack, buffers, 1.5707964F - angle, (Mth.m_14031_(angle) + PAGE_GAP) * SIZE);
            poseStack.m_85849_();
        }
    }

    /**
     * Paints both pages, and the leaf that is turning over, if any.
     */
    private void spread(
        final PoseStack poseStack,
        final MultiBufferSource buffers,
        final float tilt,
        final float height
    ) {
        // With no turn in progress, both pages show the current leaf.
        final Leaf now = leafNow();
        if (flip >= 1) {
            side(poseStack, buffers, true, tilt, height, now, true);
            side(poseStack, buffers, false, -tilt, height, now, true);

            return;
        }

        final Leaf from = flipFrom == null ? now : flipFrom;
        // A smoothstep of flip gives the leaf's progress.
        final float over = flip * flip * (3 - 2 * flip);

        final boolean forward = flipWay > 0;

        // Going forward, the left page still shows the old leaf and the right page shows the
        // current one; going back, both resting sides show the current leaf.
        side(poseStack, buffers, true, tilt, height, forward ? from : now, true);
        side(poseStack, buffers, false, -tilt, height, now, true);

        // The resting angles of the right and the left page.
        final float right = -tilt;
        final float left = tilt - 3.1415927F;

        final float turn = forward
            ? Mth.m_14179_(over, right, left)
            : Mth.m_14179_(over, left, right);
        final float lifted = height + SHEET_LIFT;

        // Past upright the turning leaf shows its other side.
        if (turn > -1.5707964F) {
            // Before upright the leaf is drawn as a right side. Past upright it is drawn as a left
            // side turned by π, with the current list when going forward and the old one when
            // going back.
            side(poseStack, buffers, false, turn, lifted, now, false);
        } else {
            side(poseStack, buffers, true, turn + 3.1415927F, lifted, forward ? now : from, false);
        }
    }

    /**
     * A page side. When resting is false this is the moving leaf: it draws no tabs, filter, search
     * or ribbon, and it leaves drawn and bar alone.
     */
    private void side(
        final PoseStack poseStack,
        final MultiBufferSource buffers,
        final boolean left,
        final float turn,
        final float height,
        final Leaf leaf,
        final boolean resting
    ) {
        poseStack.m_85836_();
        // Raises the side to the fold height, then tilts it about the spine.
        poseStack.m_252880_(0, height, 0);
        poseStack.m_252781_(new Quaternionf().rotationZ(turn));

        // From page units, y going down the page, to the book's space.
        final Matrix4f sheet = new Matrix4f(
            -UNIT,
            0,
            0,
            0,
            0,
            0,
            -UNIT,
            0,
            0,
            UNIT,
            0,
            0,
            left ? PAGE_WIDTH : 0,
            0,
            2.88F,
            1
        );
        // The sheet matrix maps page x to book x as 4.32 - 0.06x on the left (or -0.06x on the
        // right, before the turn), page y to z as 2.88 - 0.06y, and lift to book y times 0.06.
        poseStack.m_85850_()
            .m_252922_()
            .mul(sheet);

        final Sheet canvas = new Sheet(poseStack, buffers);

        canvas.paper(left);
        // The shadow of the fold.
        canvas.rect(left ? 67F : 0, 0, FOLD_WIDTH, UNITS_HIGH, 0.1f, FOLD);
        canvas.rect(left ? 70F : 0, 0, 2, UNITS_HIGH, 0.15f, FOLD);

        // A side is live when it is resting and either no turn is in progress, it is the right
        // side, or its leaf shows the current page. Only live sides show the foot arrow hover and
        // update hover data.
        final boolean live = resting && (flip >= 1 || !left || leaf.page() == page);
        if (left) {
            if (resting) {
                drawTabs(canvas);
            }
            drawList(canvas, leaf, live);
        } else {
            if (resting) {
                // The nod runs for NOD_TIME from switchNodFrom.
                final float since = time - switchNodFrom;
                final float nod
                    = since >= 0 && since < NOD_TIME
                        ? Math.abs(Mth.m_14031_(since / NOD_TIME * 6.2831855F)) * NOD_HEIGHT
                        : 0f;

                final boolean on = filtering();
                // The filter tab is drawn chosen and washed while filtering is on.
                canvas.tab(FILTER_X, on, overFilter, filterIcon, nod, on);

                canvas.tab(SEARCH_X, searching(), overSearch, ItemStack.f_41583_, 0f, false);
                canvas.magnifier(28.5F, -(searching() ? TAB_HIGH : 11F) + TAB_DROP);
                canvas.ribbon(onRibbon());
            }
            // A resting right side with nothing to show clears drawn and bar, so no stale hover
            // remains.
            final Entry shown = rightShown();
            if (shown != null) {
                drawDish(canvas, shown, resting);
            } else if (resting) {
                drawn.clear();
                drawnFor = null;
                bar = null;
            }
        }

        poseStack.m_85849_();
    }

    /**
     * The search slip in place of the tabs, with the query and a blinking caret.
     */
    private void drawSlip(final Sheet canvas) {
        final Font font = Minecraft.m_91087_().f_91062_;
        final float wide = 68F;
        // The slip is lit while hovered but not typing.
        canvas.slip(2F, wide, SLIP_HIGH, overSlip && !typing);
        canvas.magnifier(4F, -9F);

        final float room = wide - SLIP_TEXT_X - 3;
        String shown = query;
        // Only the end of a long query is shown.
        while (!shown.isEmpty() && font.m_92895_(shown) > room) {
            shown = shown.substring(1);
        }
        final float textY = -9F;
        canvas.text(shown, 13F, textY);

        // The caret follows the shown text.
        if (typing && (time - typingFrom) % 1F < CARET_BLINK) {
            canvas.rect(
                13F + font.m_92895_(shown),
                textY - 1,
                1,
                9,
                COVER_LIFT,
                INK
            );
        }
    }

    private void drawTabs(final Sheet canvas) {
        // The search slip replaces the whole tab row.
        if (searching()) {
            drawSlip(canvas);
            return;
        }

        // The chosen tab is drawn last, over its neighbours.
        final int shown = tabsShown();
        // The chosen tab is skipped here and drawn afterwards, over its neighbours.
        int chosenSlot = -1;
        for (int i = 0; i < shown && tabFirst + i < tabs.size(); i++) {
            final Tab one = tabs.get(tabFirst + i);
            if (Objects.equals(one.kind(), tab)) {
                chosenSlot = i;
            } else {
                canvas.tab(tabsX() + i * tabPitch(), false, one == hoveredTab, one.icon(), 0, false);
            }
        }
        if (chosenSlot >= 0) {
            final Tab one = tabs.get(tabFirst + chosenSlot);
            canvas.tab(tabsX() + chosenSlot * tabPitch(), true, one == hoveredTab, one.icon(), 0, false);
        }

        // Arrows appear only when the tab row scrolls; each is dimmed when nothing lies beyond it.
        if (tabsScroll()) {
            canvas.arrowTab(TAB_MARGIN, false, tabsBeyond(-1), overTabArrow < 0, 0f);
            canvas.arrowTab(arrowOnX(), true, tabsBeyond(1), overTabArrow > 0, arrowNudge());
        }
    }

    /**
     * The grid of dishes on the left page, with the page number and arrows at its foot.
     */
    private void drawList(
        final Sheet canvas,
        final Leaf leaf,
        final boolean live
    ) {
        final List<Entry> list = leaf.list();
        // The leaf's own list and page, which may be the old one during a turn.
        final int first = leaf.page() * PER_PAGE;

        // Frames go on the picked entry and on the one pointed at.
        final Entry pointed = hovered != null ? hovered : previewed;

        for (int i = first; i < Math.min(list.size(), first + PER_PAGE); i++) {
            final Entry entry = list.get(i);
            final int x = GRID_X + ((i - first) % COLUMNS) * PITCH;
            final int y = GRID_Y + ((i - first) / COLUMNS) * PITCH;

            // Ready wells are lit, and items missing ingredients are drawn faded.
            canvas.rect(x, y, WELL_SIZE, WELL_SIZE, WELL_LIFT, entry.isReady() ? WELL_READY : WELL);
            canvas.item(entry.dish(), x + 0.5f, y + 0.5f, 16f, !entry.isReady());

            if (entry == picked || entry == pointed) {
                canvas.frame(x, y, WELL_SIZE);
            }
        }

        // The page count of this leaf's list, which during a turn may differ from pages().
        final int leafPages = Math.max(1, (list.size() + PER_PAGE - 1) / PER_PAGE);
        if (leafPages > 1) {
            final Font font = Minecraft.m_91087_().f_91062_;
            final String number = (leaf.page() + 1) + "/" + leafPages;
            final float wide = font.m_92895_(number) - 1;
            // The number shrinks until it fits NUMBER_ROOM; a wider number gets a smaller scale.
            final float scale = Math.min(1f, NUMBER_ROOM / wide);
            // The 7-unit text height times the scale, centred in the arrow's height.
            final float high = (9F - 2) * scale;
            canvas.text(
                number,
                FOOT_MIDDLE - wide * scale / 2f,
                ARROW_Y + (ARROW_HEIGHT - high) / 2f,
                scale
            );

            // Only a live side lights the arrow under the cursor.
            final int under = live ? footSide() : 0;
            canvas.arrow(GRID_X, ARROW_Y, false, under < 0);
            canvas.arrow(48F, ARROW_Y, true, under > 0);
        }
    }

    /**
     * The right-hand page: the dish, its name, its ingredients and its foot.
     */
    private void drawDish(final Sheet canvas, final Entry entry, final boolean live) {
        final Font font = Minecraft.m_91087_().f_91062_;
        // Laid items are collected and committed to drawn only for a live side.
        final List<Drawn> laid = new ArrayList<>();

        canvas.item(entry.dish(), RIGHT_MIDDLE - DISH_SIZE / 2f, DISH_Y, DISH_SIZE);
        laid.add(new Drawn(RIGHT_MIDDLE - DISH_SIZE / 2f, DISH_Y, DISH_SIZE, entry.dish(), -1));
        if (live && overDish) {
            canvas.frame(RIGHT_MIDDLE - DISH_SIZE / 2f - 0.5f, DISH_Y - 0.5f, DISH_SIZE + 1);
        }

        float line = 25F;
        if (nameFor != entry) {
            nameFor = entry;
            // Wraps the name to round(2 × 33.5 - 6) = 61 units, centred on the right page.
            nameLines = font.m_92923_(entry.dish().m_41786_(), Math.round(2 * (UNITS_WIDE - RIGHT_MIDDLE) - 6));
        }
        // At most two lines of the name are drawn; the rows start below them.
        for (final FormattedCharSequence text : nameLines.subList(0, Math.min(2, nameLines.size()))) {
            canvas.text(text, RIGHT_MIDDLE - font.m_92724_(text) / 2f, line);
            line += 9F;
        }

        // A rule under the name, 53 units wide and centred.
        canvas.rect(RIGHT_MIDDLE - LIST_WIDE / 2f, line + 0.5f, LIST_WIDE, 0.6f, 0.3f, RULE);

        final int count = entry.ingredients().size();
        // Ingredients with several choices cycle through them once a second.
        final long second = Util.m_137550_() / 1000L;

        final float top = line + 3;

        // The foot is centred at y 86.5, so its items start at 80.5.
        final float footMiddle = 86.5F;
        final float bottom = footMiddle - FOOT_SIZE / 2f;
        final int rows = (count + COLUMNS - 1) / COLUMNS;

        // The foot is dropped when it leaves room for fewer than two rows that are not all of them.
        final int overFoot = Math.max(0, Mth.m_14143_((bottom - top + PITCH - WELL_SIZE) / PITCH));
        // With top 37: (80.5 - 37 + 1) / 18 = 2.47, so 2 rows fit and the foot stays. With top 46:
        // 35.5 / 18 gives 1, and 3 rows drop the foot; rows then run to PAGE_FOOT, giving (93 - 46
        // + 1) / 18 = 2 shown.
        final boolean withFoot = rows <= overFoot || overFoot >= 2;
        final int shown = withFoot
            ? Math.min(rows, overFoot)
            : Math.max(1, Math.min(rows, Mth.m_14143_((PAGE_FOOT - top + PITCH - WELL_SIZE) / PITCH)));
        // The picked page keeps its row scroll while other pages are previewed.
        if (!Objects.equals(rowsFor, entry.page().key())) {
            // On leaving the picked page its scroll is saved; returning to it restores the scroll,
            // and any other page starts at row 0.
            if (picked != null && Objects.equals(rowsFor, picked.page().key())) {
                pickedRowFor = rowsFor;
                pickedRow = firstRow;
            }
            rowsFor = entry.page().key();
            firstRow = Objects.equals(pickedRowFor, rowsFor) ? pickedRow : 0;
        }
        // Kept within range when the shown count changes.
        firstRow = Mth.m_14045_(firstRow, 0, rows - shown);
        if (shown < rows) {
            // The track height, 35 for 2 shown rows. The grip is proportional but never below 6,
            // so with 5 rows it is 14.
            final float high = shown * PITCH - (PITCH - WELL_SIZE);
            final float gripHigh = Math.max(BAR_LEAST, high * shown / rows);
            // The grip slides over the track's free height in proportion to firstRow.
            final float gripTop = top + (high - gripHigh) * firstRow / (rows - shown);
            final Bar shownBar = new Bar(rows, shown, firstRow, top, high, gripTop, gripHigh);
            // Only a live side replaces bar, which the input reads.
            if (live) {
                bar = shownBar;
            }

            canvas.rect(BAR_X, top, BAR_WIDE, high, 0.3f, BAR_TRACK);
            // The grip is lit while held or while the cursor is on it.
            final boolean lit = live && (gripHeld >= 0 || (cursorX >= UNITS_WIDE && shownBar.onGrip(cursorX - UNITS_WIDE, cursorY)));
            canvas.rect(BAR_X, gripTop, BAR_WIDE, gripHigh, 0.35000002F, lit ? WELL_PICKED : BAR_GRIP);
        } else if (live) {
            bar = null;
        }

        // Only the visible rows are drawn; i indexes the ingredients.
        for (int i = firstRow * COLUMNS; i < Math.min(count, (firstRow + shown) * COLUMNS); i++) {
            // The row's count centres a short last row.
            final int inRow = Math.min(COLUMNS, count - (i / COLUMNS) * COLUMNS);
            final float x = RIGHT_MIDDLE - (inRow * PITCH - (PITCH - WELL_SIZE)) / 2f + (i % COLUMNS) * PITCH;
            final float y = top + (i / COLUMNS - firstRow) * PITCH;
            final ItemStack[] choices = entry.ingredients().get(i).m_43908_();
            // An ingredient with no choices gets no well.
            if (choices.length > 0) {
                canvas.rect(x, y, WELL_SIZE, WELL_SIZE, WELL_LIFT, entry.found()[i] ? WELL_READY : WELL);
                final boolean pointed = live && hoveredDrawn != null && hoveredDrawn.ingredient() == i && drawnOf == entry;
                // Choices cycle once a second; a pointed well keeps the stack the hover first saw.
                final ItemStack choice = pointed ? drawnShown : choices[(int) (second % choices.length)];
                canvas.item(choice, x + 0.5f, y + 0.5f, 16f, !entry.found()[i]);
                if (pointed && drawnTarget != null) {
                    canvas.frame(x, y, WELL_SIZE);
                }
                laid.add(new Drawn(x, y, WELL_SIZE, choice, i));
            }
        }

        if (withFoot) {
            final List<ItemStack> foot = entry.page().foot();
            final FormattedCharSequence note = entry.page().note() == null ? null : entry.page().note().m_7532_();
            final float noteWide = note == null ? 0 : font.m_92724_(note) + 1;

            // The foot is centred: the items, then the note after the last item.
            final float wide = foot.isEmpty() ? noteWide : ((foot.size() - 1) * FOOT_PITCH + FOOT_SIZE + noteWide);
            float x = RIGHT_MIDDLE - wide / 2;
            for (final ItemStack small : foot) {
                canvas.item(small, x, bottom, FOOT_SIZE);
                laid.add(new Drawn(x, bottom, FOOT_SIZE, small, -1));

                x += FOOT_PITCH;
            }
            if (note != null) {
                // Without items the note starts at the centred x; otherwise it starts one unit
                // past the last item.
                final float noteX = foot.isEmpty() ? x : (x - FOOT_PITCH + FOOT_SIZE + 1);
                canvas.text(note, noteX, footMiddle - 9F / 2f + 1);
            }
        }

        if (live) {
            // Commits what this paint laid, for the next frame's hover test.
            drawn.clear();
            drawn.addAll(laid);
            drawnFor = entry;
        }
    }

    /**
     * The paper under what is drawn, so that translucent swatches can be laid onto it as opaque paper
     * texels.
     */
    private record Ground(float u, float v, boolean mirrored, int tint) {
        /**
         * The plain page samples from texel 0; the mirrored page runs u backwards from 72,
         * matching the flipped paper quad.
         */
        static final Ground PAGE = new Ground(0F, 0F, false, 0xFFFFFF);
        static final Ground MIRRORED_PAGE = new Ground(72F, 0F, true, 0xFFFFFF);

        float u(final float x) {
            return mirrored ? u - x : u + x;
        }

        /**
         * The opaque tint that gives a colour blended over this paper.
         */
        int laid(final int argb) {
            // At alpha 0 the result is the ground's tint; at alpha 1 it is the colour times
            // SPRITE_TONE over the paper's tone. In between, it mixes the two.
            final float alpha = (argb >>> 24) / 255F;
            int laid = 0xFF000000;
            // The red, green and blue channels are each worked out separately; the result stays
            // opaque.
            for (int shift = 16; shift >= 0; shift -= 8) {
                final float shape = (argb >> shift & 0xFF) * (SPRITE_TONE >> shift & 0xFF) / 65025F;
                final float paper = (PAPER_TONE >> shift & 0xFF) / 255F;
                final float tone = (tint >> shift & 0xFF) / 255F * (1 - alpha) + alpha * shape / paper;
                laid |= Math.min(255, Math.round(tone * 255F)) << shift;
            }
            return laid;
        }
    }

    /**
     * Draws onto one page, in page units.
     */
    private final class Sheet {

        private final PoseStack poseStack;
        private final MultiBufferSource buffers;
        private final TextureAtlasSprite white;
        /**
         * The paper under later rects; tab, slip and arrowTab swap it in and restore it
         * afterwards.
         */
        private Ground ground = Ground.PAGE;

        Sheet(final PoseStack poseStack, final MultiBufferSource buffers) {
            this.poseStack = poseStack;
            this.buffers = buffers;
            // The white sprite is looked up once per Sheet.
            white = Minecraft.m_91087_()
                .m_91258_(TextureAtlas.f_118259_)
                .apply(WHITE);
        }

        void paper(final boolean mirrored) {
            // The paper quad uses colour -1, the full page cut, mirrored on one side, and sets the
            // ground to match.
            final VertexConsumer consumer = buffers.m_6299_(RenderType.m_110497_(PAPER));
            quad(
                consumer,
                0,
                0,
                UNITS_WIDE,
                UNITS_HIGH,
                0,
                -1,
                mirrored ? PAPER_U1 : 0f,
                mirrored ? 0f : PAPER_U1,
                0f,
                PAPER_V1
            );
            ground = mirrored ? Ground.MIRRORED_PAGE : Ground.PAGE;
        }

        void rect(
            final float x,
            final float y,
            final float width,
            final float height,
            final float lift,
            final int argb
        ) {
            // An opaque colour draws straight with the white sprite.
            if (argb >>> 24 == 255) {
                final VertexConsumer consumer = buffers.m_6299_(RenderType.m_110497_(TextureAtlas.f_118259_));
                quad(
                    consumer,
                    x,
                    y,
                    x + width,
                    y + height,
                    lift,
                    argb,
                    white.m_118409_(),
                    white.m_118410_(),
                    white.m_118411_(),
                    white.m_118412_()
                );
                return;
            }
            // A translucent colour is drawn as opaque paper cut at the same spot, tinted by
            // Ground.laid.
            quad(
                buffers.m_6299_(RenderType.m_110497_(PAPER)),
                x,
                y,
                x + width,
                y + height,
                lift,
                ground.laid(argb),
                ground.u(x) / PAPER_SIZE,
                ground.u(x + width) / PAPER_SIZE,
                (ground.v() + y) / PAPER_SIZE,
                (ground.v() + y + height) / PAPER_SIZE
            );
        }

        private Ground tabGround(final float x, final float high, final int tint) {
            // Offsets u and v so a swatch at any x, y samples the same texels as the tab quad: at
            // the tab's own x it reads texel 8, as does the tab quad's u0.
            return new Ground(
                TAB_PAPER_U - x,
                TAB_PAPER_V + high,
                false,
                tint & 0xFFFFFF
            );
        }

        void tab(
            final float x,
            final boolean chosen,
            final boolean lit,
            final ItemStack icon,
            final float nod,
            final boolean washed
        ) {
            // A chosen tab is 14 high and reaches 1 unit onto the page, so it joins the page.
            final float high = chosen ? TAB_HIGH : TAB_HIGH - TAB_DROP;
            // The chosen tab takes untinted paper; the others are tinted lighter when lit.
            final int paper = chosen ? -1 : lit ? 0xFFEDE4D0 : 0xFFD6C9AC;
            // The chosen tab reaches onto the page, so it joins it.
            final float bottom = chosen ? 1f : 0f;
            final float u0 = 0.0625f;
            final float v0 = 0.0625f;

            quad(
                buffers.m_6299_(RenderType.m_110497_(PAPER)),
                x,
                -high,
                x + TAB_WIDE,
                bottom,
                chosen ? 0.05f : 0f,
                paper,
                u0,
                u0 + 0.125f,
                v0,
                v0 + (bottom + high) / PAPER_SIZE
            );

            // Swatches on the tab are laid on the tab's paper, then the page ground comes back.
            final Ground page = ground;
            ground = tabGround(x, high, paper);

            // A washed tab is filled with the ready colour.
            if (washed) {
                rect(
                    x + 1,
                    -high + 1,
                    TAB_WIDE - 2,
                    high - 1 + bottom,
                    0.08f,
                    WELL_READY
                );
            }

            // Top, left and right edges; the bottom stays open onto the page.
            rect(x + 1, -high, TAB_WIDE - 2, 1, 0.1f, TAB_EDGE);
            rect(x, -high + 1, 1, high - 1, 0.1f, TAB_EDGE);
            rect(x + TAB_WIDE - 1, -high + 1, 1, high - 1, 0.1f, TAB_EDGE);

            ground = page;

            if (!icon.m_41619_()) {
                // Icons are faded unless the tab is chosen, lit or washed, and they rise by the
                // nod.
                item(icon, x + 2.5f, -high + 2 - nod, TAB_ICON, !chosen && !lit && !washed);
            }
        }

        void slip(final float x, final float wide, final float high, final boolean lit) {
            final float u0 = 0.0625f;
            final float v0 = 0.0625f;
            // Lit slip paper is tinted; unlit paper is left plain.
            final int paper = lit ? 0xFFF6F0E2 : -1;
            quad(
                buffers.m_6299_(RenderType.m_110497_(PAPER)),
                x,
                -high,
                x + wide,
                1f,
                0.05f,
                paper,
                u0,
                u0 + wide / PAPER_SIZE,
                v0,
                v0 + (high + 1) / PAPER_SIZE
            );

            final Ground page = ground;
            ground = tabGround(x, high, paper);

            rect(x + 1, -high, wide - 2, 1, 0.1f, TAB_EDGE);
            rect(x, -high + 1, 1, high - 1, 0.1f, TAB_EDGE);
            rect(x + wide - 1, -high + 1, 1, high - 1, 0.1f, TAB_EDGE);

            ground = page;
        }

        /**
         * A small magnifying glass, pixel by pixel.
         */
        void magnifier(final float x, final float y) {
            // Four sides of a ring 5 units across, then a three-step diagonal handle.
            rect(x + 1, y, 3, 1, COVER_LIFT, INK);
            rect(x + 1, y + 4, 3, 1, COVER_LIFT, INK);
            rect(x, y + 1, 1, 3, COVER_LIFT, INK);
            rect(x + 4, y + 1, 1, 3, COVER_LIFT, INK);

            rect(x + 4, y + 4, 1, 1, COVER_LIFT, INK);
            rect(x + 5, y + 5, 2, 1, COVER_LIFT, INK);
            rect(x + 6, y + 6, 1, 1, COVER_LIFT, INK);
        }

        void ribbon(final boolean lit) {
            // A lit and a plain ribbon come from two texel columns.
            final float u = (lit ? RIBBON_LIT_U : RIBBON_U) / PAPER_SIZE;
            quad(
                buffers.m_6299_(RenderType.m_110497_(PAPER)),
                RIBBON_X,
                0,
                RIBBON_X + RIBBON_WIDTH,
                RIBBON_HEIGHT,
                COVER_LIFT,
                -1,
                u,
                u + RIBBON_WIDTH / PAPER_SIZE,
                0f,
                RIBBON_HEIGHT / PAPER_SIZE
            );
        }

        void frame(final float x, final float y, final float size) {
            // Four 1-unit strips along the inside of the square.
            rect(x, y, size, 1, COVER_LIFT, WELL_PICKED);
            rect(x, y + size - 1, size, 1, COVER_LIFT, WELL_PICKED);
            rect(x, y, 1, size, COVER_LIFT, WELL_PICKED);
            rect(x + size - 1, y, 1, size, COVER_LIFT, WELL_PICKED);
        }

        /**
         * A narrow tab with an arrow head that scrolls the tab row.
         */
        void arrowTab(final float x, final boolean next, final boolean live, final boolean over, final float nudge) {
            final float high = 11F;
            // Dimmed when nothing lies that way, and lighter while hovered.
            final int paper = !live ? 0xFFC9BC9E : over ? 0xFFEDE4D0 : 0xFFD6C9AC;

            final float u0 = 0.0625f;
            final float v0 = 0.0625f;
            quad(
                buffers.m_6299_(RenderType.m_110497_(PAPER)),
                x,
                -high,
                x + ARROW_TAB_WIDE,
                0f,
                0f,
                paper,
                u0,
                u0 + ARROW_TAB_WIDE / PAPER_SIZE,
                v0,
                v0 + high / PAPER_SIZE
            );

            final Ground page = ground;
            ground = tabGround(x, high, paper);

            rect(x + 1, -high, ARROW_TAB_WIDE - 2, 1, 0.1f, TAB_EDGE);
            rect(x, -high + 1, 1, high - 1, 0.1f, TAB_EDGE);
            rect(x + ARROW_TAB_WIDE - 1, -high + 1, 1, high - 1, 0.1f, TAB_EDGE);

            final int colour = !live
                ? 0x504A3418
                : (over ? WELL_PICKED : INK);
            // The nudge pushes the next arrow right and the back arrow left.
            final float left = x + 2.5f + (next ? nudge : -nudge);
            final float top = -high + (high - ARROW_TAB_HIGH) / 2f;
            final int middle = ARROW_TAB_HEAD - 1;
            // Head rows widen to ARROW_TAB_HEAD at the middle row 3, giving widths 1, 2, 3, 4, 3,
            // 2, 1.
            for (int row = 0; row < ARROW_TAB_HIGH; row++) {
                final int wide = ARROW_TAB_HEAD - Math.abs(row - middle);
                rect(next ? left : left + ARROW_TAB_HEAD - wide, top + row, wide, 1, 0.15f, colour);
            }

            ground = page;
        }

        /**
         * A page-turning arrow at the foot of the list.
         */
        void arrow(final float x, final float y, final boolean next, final boolean over) {
            final int colour = over ? WELL_PICKED : INK;
            for (int row = 0; row < ARROW_HEIGHT; row++) {
                // For each row, off = |row - 5|. Shaft rows, with off at most 1, start at 1; head
                // rows start at 5, and every row ends at 11 - off. Row 5 spans 1 to 11, row 2
                // spans 5 to 8 and row 0 spans 5 to 6.
                final int off = Math.abs(row - ARROW_HEAD);
                final float from = off <= ARROW_SHAFT ? 1f : 5f;
                final float to = ARROW_HEIGHT - off;
                if (to > from) {
                    // A next arrow runs from x + from; a back arrow is mirrored from the far end
                    // of ARROW_WIDTH.
                    final float left = next ? x + from : x + ARROW_WIDTH - to;
                    rect(left, y + row, to - from, 1, 0.3f, colour);
                }
            }
        }

        private void quad(
            final VertexConsumer consumer,
            final float x0,
            final float y0,
            final float x1,
            final float y1,
            final float lift,
            final int argb,
            final float u0,
            final float u1,
            final float v0,
            final float v1
        ) {
            // Four vertices in the order x0 y0, x0 y1, x1 y1, x1 y0, in the current pose, all with
            // the same colour and the painted light.
            final Matrix4f matrix = poseStack.m_85850_()
                .m_252922_();
            final int a = (argb >>> 24);
            final int r = (argb >> 16) & 0xFF;
            final int g = (argb >> 8) & 0xFF;
            final int b = argb & 0xFF;
            consumer.m_252986_(matrix, x0, y0, lift)
                .m_6122_(r, g, b, a)
                .m_7421_(u0, v0)
                .m_85969_(shade)
                .m_5752_();
            consumer.m_252986_(matrix, x0, y1, lift)
                .m_6122_(r, g, b, a)
                .m_7421_(u0, v1)
                .m_85969_(shade)
                .m_5752_();
            consumer.m_252986_(matrix, x1, y1, lift)
                .m_6122_(r, g, b, a)
                .m_7421_(u1, v1)
                .m_85969_(shade)
                .m_5752_();
            consumer.m_252986_(matrix, x1, y0, lift)
                .m_6122_(r, g, b, a)
                .m_7421_(u1, v0)
                .m_85969_(shade)
                .m_5752_();
        }

        void item(final ItemStack stack, final float x, final float y, final float size) {
            // An item that is not faded.
            item(stack, x, y, size, false);
        }

        /**
         * Renders an item as a GUI icon lying on the page, greyed out when faded.
         */
        void item(final ItemStack stack, final float x, final float y, final float size, final boolean faded) {
            poseStack.m_85836_();
            // Centred on the given square and lifted above the wells.
            poseStack.m_252880_(x + size / 2f, y + size / 2f, ITEM_LIFT);
            final ItemRenderer renderer = Minecraft.m_91087_()
                .m_91291_();
            final BakedModel model = renderer.m_174264_(stack, station.level(), null, 0);
            // The normal matrix is saved before scaling by size, -size and depth, then put back,
            // so the flipped y and the depth leave the lighting normals alone.
            final Matrix3f facing = new Matrix3f(poseStack.m_85850_()
                .m_252943_());
            // A negative y scale is needed because page y runs down while the model's y runs up.
            poseStack.m_85841_(size, -size, model.m_7539_() ? BLOCK_DEPTH : ITEM_DEPTH);
            poseStack.m_85850_()
                .m_252943_()
                .set(facing);
            // Applies the GUI display transform to the pose and renders with
            // ItemDisplayContext.NONE, so the transform is not applied a second time.
            final BakedModel shown = model.applyTransform(ItemDisplayContext.GUI, poseStack, false);

            // The buffers are wrapped by IconLight with the saved normals, then tinted with FADED
            // when the item is faded.
            MultiBufferSource lit = IconLight.of(buffers, facing, model.m_7547_());
            if (faded) {
                lit = DiegesisClient.tinted(lit, FADED);
            }

            renderer.m_115143_(stack, ItemDisplayContext.NONE, false, poseStack, lit, shade, OverlayTexture.f_118083_, shown);
            poseStack.m_85849_();
        }

        void text(final String text, final float x, final float y) {
            // Plain text, turned into a character sequence and drawn unscaled.
            text(Component.m_237113_(text)
                .m_7532_(), x, y);
        }

        void text(final String text, final float x, final float y, final float scale) {
            // The scale applies about the text's origin, after the move to x, y.
            final Matrix4f matrix = new Matrix4f(poseStack.m_85850_()
                .m_252922_()).translate(x, y, ITEM_LIFT)
                .scale(scale, scale, 1f);
            Minecraft.m_91087_()
                .f_91062_.m_272191_(
                    Component.m_237113_(text)
                        .m_7532_(),
                    0f,
                    0f,
                    INK,
                    false,
                    matrix,
                    buffers,
                    Font.DisplayMode.NORMAL,
                    0,
                    shade
                );
        }

        void text(final FormattedCharSequence text, final float x, final float y) {
            // Drawn in ink at ITEM_LIFT, without shadow, under the painted light.
            final Matrix4f matrix = new Matrix4f(poseStack.m_85850_()
                .m_252922_()).translate(0f, 0f, ITEM_LIFT);
            Minecraft.m_91087_()
                .f_91062_.m_272191_(
                    text,
                    x,
                    y,
                    INK,
                    false,
                    matrix,
                    buffers,
                    Font.DisplayMode.NORMAL,
                    0,
                    shade
                );
        }
    }
}
