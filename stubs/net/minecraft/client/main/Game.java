// Stand-in for the Minecraft client and its integrated server: one world, one player, ticks and frames, driven by typed commands.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.impl.ClientFrames;
import com.pockyl.diegesis.impl.ClientNode;
import com.pockyl.diegesis.impl.ClientStations;
import com.pockyl.diegesis.impl.ClientView;
import com.pockyl.diegesis.impl.ServerStations;
import io.netty.buffer.Unpooled;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemStackedOnOtherEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.Loopback;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.Configuration;

public final class Game {
    private final PrintStream out;
    private long millis;
    public final ModLoader loader;
    public final Minecraft minecraft;
    public final WorldServer serverLevel;
    public final ServerPlayer serverPlayer;
    public final WorldClient clientLevel;
    public final LocalPlayer player;
    private final Queue<Runnable> toServer = new ArrayDeque<>();
    private final Queue<Runnable> toClient = new ArrayDeque<>();
    private final Set<BlockPos> blockUpdates = new LinkedHashSet<>();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private int heardSounds;
    private ClientView shownView;
    private Screen shownScreen;
    /** The mouse button held down over a screen, or -1. */
    private int pressed = -1;
    private float cameraPitch;
    private final List<String> frameNotes = new ArrayList<>();
    private final Map<Integer, HumanoidModel<LivingEntity>> playerModels = new HashMap<>();
    private AbstractContainerMenu shownMenu;

    public Game(PrintStream out) {
        this.out = out;
        // The window has no handle: without checks, GLFW's queries answer as for an uninitialised GLFW (buttons released).
        Configuration.DISABLE_CHECKS.set(true);
        // Time moves only through tick, 50 ms each, while Minecraft's clock follows real time.
        Util.clock = () -> millis;
        Bootstrap.m_135870_();
        minecraft = new Minecraft();
        loader = ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer() {
        };
        serverLevel = new WorldServer(server);
        serverPlayer = new ServerPlayer(server, serverLevel, new GameProfile(UUID.nameUUIDFromBytes(new byte[] {1}), "Player")) {
            /** A message for the player travels to the client, which shows it. */
            @Override
            public void m_5661_(Component message, boolean actionBar) {
                toClient.add(() -> out.println((actionBar ? "action bar: " : "chat: ") + message.getString()));
            }
        };
        serverPlayer.m_6034_(0.5, 0, 3.5);
        serverLevel.m_7967_(serverPlayer);
        shownMenu = serverPlayer.f_36096_;
        Loopback.player = serverPlayer;
        Loopback.server = toServer::add;
        Loopback.client = toClient::add;
        ClientPacketListener connection = new ClientPacketListener(minecraft);
        clientLevel = new WorldClient(connection);
        player = new LocalPlayer(minecraft, clientLevel, connection);
        player.m_6034_(0.5, 0, 3.5);
        // The client knows its player by the server's entity id.
        player.m_20234_(serverPlayer.m_19879_());
        clientLevel.m_7967_(player);
        minecraft.m_91118_(player);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = player;
        out.println("loaded " + String.join(", ", loader.mods.keySet()) + "; " + loader.subscribers.size()
                + " event subscribers");
    }

    /** The server's level: tells the game which blocks changed and which sounds were made. */
    public final class WorldServer extends ServerLevel {
        WorldServer(MinecraftServer server) {
            super(server);
        }

        @Override
        public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
            // Only marks the position for pump to copy to the client; Minecraft sends the change
            // to the players tracking that chunk.
            blockUpdates.add(pos.m_7949_());
        }

        @Override
        public void m_6263_(Player maker, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
            // Every sound not made by this player reaches the client whatever its distance;
            // Minecraft sends it only to players within its range.
            if (maker != serverPlayer) {
                toClient.add(() -> minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), source, volume, pitch)));
            }
        }

        /** A block event runs on the server; when the block takes it, every client runs it too. */
        @Override
        public void m_7696_(BlockPos pos, Block block, int b0, int b1) {
            // Runs at once; Minecraft queues block events, runs them later in the level's tick and
            // sends them only to nearby players.
            if (m_8055_(pos).m_60677_(this, pos, b0, b1)) toClient.add(() -> {
                out.println("block event " + b0 + " " + b1 + " at " + show(pos));
                clientLevel.m_7696_(pos, block, b0, b1);
            });
        }

        void advance() {
            gameTime++;
        }
    }

    /** The client's copy of the world. */
    public static final class WorldClient extends ClientLevel {
        WorldClient(ClientPacketListener connection) {
            super(connection);
        }

        void advance() {
            gameTime++;
        }
    }

    /** Runs one typed command; false once the game should end. */
    public boolean command(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return true;
        try {
            switch (a[0]) {
                case "quit" -> {
                    return false;
                }
                case "place" -> place(a);
                case "give" -> give(line.trim());
                case "clear" -> {
                    serverPlayer.m_150109_().m_6211_();
                    serverPlayer.f_36095_.m_142503_(ItemStack.f_41583_);
                }
                case "hold" -> serverPlayer.m_150109_().f_35977_ = Integer.parseInt(a[1]);
                case "sneak" -> {
                    serverPlayer.m_20260_(on(a[1]));
                    player.m_20260_(on(a[1]));
                }
                case "creative" -> serverPlayer.m_150110_().f_35937_ = on(a[1]);
                case "use" -> {
                    if (a.length == 1) useItem();
                    else use(pos(a, 1), a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP);
                }
                case "swap" -> {
                    ItemStack main = serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
                    serverPlayer.m_21008_(InteractionHand.MAIN_HAND, serverPlayer.m_21120_(InteractionHand.OFF_HAND));
                    serverPlayer.m_21008_(InteractionHand.OFF_HAND, main);
                }
                case "break" -> breakBlock(pos(a, 1));
                case "pickblock" -> {
                    BlockPos at = pos(a, 1);
                    ItemStack picked = serverLevel.m_8055_(at).m_60734_().m_7397_(serverLevel, at, serverLevel.m_8055_(at));
                    // The picked stack is added in any game mode; Minecraft's survival pick only
                    // brings a stack the player already holds into the hand.
                    if (!serverPlayer.m_150109_().m_36054_(picked.m_41777_())) serverPlayer.m_36176_(picked, false);
                    out.println("picked " + describe(picked) + " " + picked.m_41786_().getString());
                }
                case "reload" -> reload();
                case "pick" -> {
                    if (a.length > 2 && a[2].equals("1")) rightClick(Integer.parseInt(a[1]));
                    else pick(Integer.parseInt(a[1]));
                }
                case "drop" -> {
                    ItemStack carried = serverPlayer.f_36095_.m_142621_();
                    serverPlayer.f_36095_.m_142503_(ItemStack.f_41583_);
                    if (!carried.m_41619_()) serverPlayer.m_36176_(carried, false);
                }
                case "click" -> ClientStations.click(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                case "slot" -> ClientStations.focused().ifPresent(view ->
                        ClientStations.slotClick(view, SlotRef.of(a[1], Integer.parseInt(a[2])), a.length > 3 ? Integer.parseInt(a[3]) : 0));
                case "esc" -> {
                    if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                    else ClientStations.esc();
                }
                case "mouse" -> mouse(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "press" -> {
                    pressed = a.length > 1 ? Integer.parseInt(a[1]) : 0;
                    if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6375_(guiX(), guiY(), pressed);
                }
                case "release" -> {
                    if (minecraft.f_91080_ != null && pressed >= 0) minecraft.f_91080_.m_6348_(guiX(), guiY(), pressed);
                    pressed = -1;
                }
                case "grab" -> ClientStations.grab(a[1]);
                case "point" -> ClientStations.point(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]));
                case "let" -> ClientStations.letGo();
                case "move" -> ClientStations.place(SlotRef.of(a[1], Integer.parseInt(a[2])), Float.parseFloat(a[3]),
                        Float.parseFloat(a[4]), Float.parseFloat(a[5]));
                case "scroll" -> {
                    if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6050_(guiX(), guiY(), Double.parseDouble(a[a.length - 1]));
                    else ClientStations.scroll(a.length > 2 ? a[1] : null, Double.parseDouble(a[a.length - 1]));
                }
                case "key" -> key(a[1]);
                case "type" -> line.trim().substring(4).trim().chars().forEach(c -> {
                    if (minecraft.f_91080_ != null) minecraft.f_91080_.m_5534_((char) c, 0);
                    else ClientStations.typed((char) c, 0);
                });
                case "shift" -> {
                    if (on(a[1])) minecraft.m_91268_().keysDown.add(GLFW.GLFW_KEY_LEFT_SHIFT);
                    else minecraft.m_91268_().keysDown.remove(GLFW.GLFW_KEY_LEFT_SHIFT);
                }
                case "copy" -> minecraft.f_91068_.m_90911_(line.trim().substring(4).trim());
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
                }
                case "frame" -> {
                    frame();
                    printFrame();
                }
                case "look" -> look(a.length > 3 ? pos(a, 1) : null);
                case "inv" -> inv();
                default -> out.println("unknown command: " + a[0]);
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
            e.printStackTrace();
        }
        pump();
        report();
        return true;
    }

    public void quit() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
        pump();
    }

    /** The pointer moves to a window pixel (with a button held over a screen, a drag), and a frame shows what it is over. */
    private void mouse(double x, double y) {
        double fromX = guiX(), fromY = guiY();
        minecraft.f_91067_.m_91561_(0, x, y);
        if (minecraft.f_91080_ != null && pressed >= 0) minecraft.f_91080_.m_7979_(guiX(), guiY(), pressed, guiX() - fromX, guiY() - fromY);
        frame();
    }

    /** The pointer in the GUI's scaled pixels, as screens take it. */
    private double guiX() {
        return minecraft.f_91067_.m_91589_() * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_();
    }

    private double guiY() {
        return minecraft.f_91067_.m_91594_() * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_();
    }

    /** {@code key [ctrl+|shift+|alt+]...<name>}: a key press by its GLFW name, e.g. page_down, backspace, ctrl+v. */
    private void key(String spec) {
        String[] parts = spec.toUpperCase(Locale.ROOT).split("\\+");
        int modifiers = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            modifiers |= switch (parts[i]) {
                case "CTRL" -> GLFW.GLFW_MOD_CONTROL;
                case "SHIFT" -> GLFW.GLFW_MOD_SHIFT;
                case "ALT" -> GLFW.GLFW_MOD_ALT;
                default -> throw new IllegalArgumentException("unknown modifier " + parts[i]);
            };
        }
        try {
            int code = GLFW.class.getField("GLFW_KEY_" + parts[parts.length - 1]).getInt(null);
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7933_(code, 0, modifiers);
            else ClientStations.key(code, 0, modifiers);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + spec);
        }
    }

    private static boolean on(String word) {
        return word.equals("on");
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private void place(String[] a) {
        String[] id = a[1].split("[\\[\\]]");
        Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id[0]));
        BlockState state = block.m_49966_();
        for (String pair : id.length > 1 ? id[1].split(",") : new String[0]) {
            String[] kv = pair.split("=");
            for (Property<?> property : state.m_61147_()) {
                if (property.m_61708_().equals(kv[0])) state = with(state, property, property.m_6215_(kv[1]).orElseThrow());
            }
        }
        if (a.length > 5) {
            Direction facing = Direction.valueOf(a[5].toUpperCase(Locale.ROOT));
            for (Property<?> property : state.m_61147_()) {
                if (property.m_61708_().equals("facing")) state = with(state, property, facing);
            }
        }
        serverLevel.m_46597_(pos(a, 2), state);
        out.println("placed " + state);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState with(BlockState state, Property property, Comparable value) {
        return property.m_6908_().contains(value) ? state.m_61124_(property, value) : state;
    }

    /** {@code give <item>[{key:"text",key:number,...}] [count]}: the braces give the stack a flat tag. */
    private void give(String line) {
        // The tag may hold spaces inside quotes, so the item is read up to its closing brace.
        Matcher parts = Pattern.compile("give\\s+([^\\s{]+)(\\{[^}]*\\})?(?:\\s+(\\d+))?").matcher(line);
        if (!parts.matches()) throw new IllegalArgumentException("give <item>[{tag}] [count]");
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(parts.group(1)));
        ItemStack stack = new ItemStack(item, parts.group(3) == null ? 1 : Integer.parseInt(parts.group(3)));
        Matcher pair = Pattern.compile("(\\w+):(?:\"([^\"]*)\"|(-?\\d+))").matcher(parts.group(2) == null ? "" : parts.group(2));
        while (pair.find()) {
            if (pair.group(2) != null) stack.m_41784_().m_128359_(pair.group(1), pair.group(2));
            else stack.m_41784_().m_128405_(pair.group(1), Integer.parseInt(pair.group(3)));
        }
        String shown = describe(stack);
        if (!serverPlayer.m_150109_().m_36054_(stack)) serverPlayer.m_36176_(stack, false);
        out.println("gave " + shown);
    }

    /** A right-click on one face of the block (the top unless named) with the main hand, on the client and then on the server. */
    private void use(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(face.m_122429_() / 2.0, face.m_122430_() / 2.0,
                face.m_122431_() / 2.0), face, pos, false);
        minecraft.f_91077_ = hit;
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(serverPlayer, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            out.println("use: " + event.getCancellationResult());
            return;
        }
        ItemStack held = serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
        boolean skipBlock = serverPlayer.m_6144_() && !held.m_41619_();
        // Minecraft also runs the block's use on the client and the item's onItemUseFirst before
        // it; neither happens here.
        InteractionResult result = InteractionResult.PASS;
        // Only the main hand counts in the sneak test above; Minecraft skips the block when either
        // hand holds something.
        if (event.getUseBlock() == Event.Result.DENY) {
            out.println("use: block use denied");
        } else if (event.getUseBlock() == Event.Result.ALLOW || !skipBlock) {
            result = serverLevel.m_8055_(pos).m_60664_(serverLevel, serverPlayer, InteractionHand.MAIN_HAND, hit);
            out.println("use: block " + result);
        }
        if (result.m_19077_() || event.getUseItem() == Event.Result.DENY) return;
        BlockPos against = pos.m_121945_(face);
        // The block item's own placement is skipped: its block goes in at default state at the
        // neighbouring cell even when the clicked block could be replaced, and no place sound
        // plays, unlike Minecraft's BlockItem.
        if (held.m_41720_() instanceof BlockItem item && serverLevel.m_8055_(against).m_60795_()) {
            // A block item is placed against the face, and its block takes what the stack carries.
            BlockState state = item.m_40614_().m_49966_();
            serverLevel.m_46597_(against, state);
            item.m_40614_().m_6402_(serverLevel, against, state, serverPlayer, held);
            if (!serverPlayer.m_150110_().f_35937_) held.m_41774_(1);
            out.println("placed " + state + " at " + show(against));
        } else if (!held.m_41619_()) useItem();
    }

    /** A right-click with what the hands hold (the main hand, then the other): each side is asked first, then the item's use runs. */
    private void useItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
            PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(serverPlayer, hand);
            ItemStack held = serverPlayer.m_21120_(hand);
            // No cooldown is checked before the item's use, unlike Minecraft's server.
            InteractionResult result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult()
                    : held.m_41619_() ? InteractionResult.PASS : held.m_41720_().m_7203_(serverLevel, serverPlayer, hand).m_19089_();
            out.println("use: " + hand + (event.isCanceled() ? " taken by the mod: " : " item ") + result);
            if (result.m_19077_()) return;
        }
    }

    /** A right click on an inventory slot: each side offers the click to the mods first, then the game's own right click runs. */
    private void rightClick(int index) {
        for (Player side : List.of(player, serverPlayer)) {
            Slot slot = side.f_36095_.f_38839_.get(index);
            AbstractContainerMenu menu = side.f_36095_;
            SlotAccess cursor = new SlotAccess() {
                @Override public ItemStack m_142196_() { return menu.m_142621_(); }
                @Override public boolean m_142104_(ItemStack stack) {
                    menu.m_142503_(stack);
                    return true;
                }
            };
            ItemStack carried = menu.m_142621_();
            // Only the event is asked; Minecraft also lets the carried and slotted items take the
            // click after it.
            if (MinecraftForge.EVENT_BUS.post(new ItemStackedOnOtherEvent(carried, slot.m_7993_(), slot, ClickAction.SECONDARY, side, cursor))) {
                if (side == serverPlayer) out.println("right click taken by the mod");
            } else if (side == serverPlayer) {
                if (carried.m_41619_()) {
                    menu.m_142503_(slot.m_150647_((slot.m_7993_().m_41613_() + 1) / 2, Integer.MAX_VALUE, side));
                } else if (slot.m_7993_().m_41619_() || ItemStack.m_150942_(carried, slot.m_7993_())) {
                    slot.m_150656_(carried, 1);
                    if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                } else {
                    // A different stack is swapped in without asking whether the slot accepts it,
                    // which Minecraft checks first.
                    menu.m_142503_(slot.m_7993_());
                    slot.m_5852_(carried);
                }
            }
        }
    }

    /** Leaves the world and comes back: the server stops (every station closes), and every block entity is saved and loaded anew. */
    private void reload() {
        ServerStations.stop();
        pump();
        // Only block entities are rebuilt, while entities stay as they are and the client's block
        // entities are refreshed through block updates; Minecraft saves the whole world and builds
        // a new client world.
        int n = 0;
        for (BlockEntity saved : serverLevel.blockEntities()) {
            BlockState state = saved.m_58900_();
            BlockEntity loaded = ((EntityBlock) state.m_60734_()).m_142194_(saved.m_58899_(), state);
            loaded.m_142466_(saved.m_187482_());
            serverLevel.m_151523_(loaded);
            blockUpdates.add(saved.m_58899_());
            n++;
        }
        out.println("saved and loaded " + n + " block entities");
    }

    /** The player breaks the block: it is removed (its own removal drops what it holds) and drops its item. */
    private void breakBlock(BlockPos pos) {
        BlockState state = serverLevel.m_8055_(pos);
        // No break event is posted, and the drop is always one of the block's own item, where
        // Minecraft posts Forge's BreakEvent and drops from the block's loot table.
        serverLevel.m_7471_(pos, false);
        Block.m_49840_(serverLevel, pos, new ItemStack(state.m_60734_()));
        out.println("broke " + state);
    }

    /** A left click on an inventory slot: takes, puts, merges or swaps with the cursor; with Shift held at a station, a shift-click. */
    private void pick(int slot) {
        if (ClientStations.focused().map(ClientView::isShiftDown).orElse(false)) {
            // A shift-click while a station is open offers the client's stack to the station.
            ClientStations.inventoryShiftClick(slot, player.m_150109_().m_8020_(slot));
            return;
        }
        // Unlike Minecraft, a left click is not offered to ItemStackedOnOtherEvent, and merging
        // stops at the item's stack limit rather than the slot's.
        Inventory inventory = serverPlayer.m_150109_();
        ItemStack inSlot = inventory.m_8020_(slot);
        ItemStack carried = serverPlayer.f_36095_.m_142621_();
        if (!carried.m_41619_() && ItemStack.m_150942_(carried, inSlot)) {
            int moved = Math.min(carried.m_41613_(), inSlot.m_41741_() - inSlot.m_41613_());
            inSlot.m_41769_(moved);
            carried.m_41774_(moved);
            if (carried.m_41619_()) serverPlayer.f_36095_.m_142503_(ItemStack.f_41583_);
        } else {
            inventory.m_6836_(slot, carried);
            serverPlayer.f_36095_.m_142503_(inSlot);
        }
    }

    /** One game tick: the server's, then the client's, then one frame. */
    public void tick() {
        millis += 50;
        serverLevel.advance();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, serverLevel, () -> true));
        serverLevel.m_46463_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, serverPlayer));
        // Here the server player ticks inside the level's tick events; in Minecraft it ticks with
        // its connection after every level's end event.
        serverPlayer.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, serverPlayer));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, serverLevel, () -> true));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true));
        pump();
        clientLevel.advance();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, clientLevel, () -> true));
        clientLevel.m_46463_();
        // The client player is not ticked here, only its tick events are posted; Minecraft ticks
        // it among the client level's entities.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, clientLevel, () -> true));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        pump();
        frame();
    }

    /** Delivers what each side sent to the other, block changes and the player's inventory, until nothing is left. */
    public void pump() {
        // Everything sent during a command is handled before it returns, for at most 100 rounds;
        // Minecraft handles packets on each side as they arrive.
        for (int round = 0; round < 100 && !(toServer.isEmpty() && toClient.isEmpty() && blockUpdates.isEmpty()); round++) {
            drain(toServer);
            for (BlockPos pos : List.copyOf(blockUpdates)) {
                blockUpdates.remove(pos);
                syncBlock(pos);
            }
            syncPlayer();
            drain(toClient);
        }
        syncPlayer();
    }

    private static void drain(Queue<Runnable> queue) {
        for (Runnable job; (job = queue.poll()) != null; ) job.run();
    }

    /** The block update and the block entity's update packet, written and read back as the network would. */
    private void syncBlock(BlockPos pos) {
        clientLevel.m_7731_(pos, serverLevel.m_8055_(pos), 0);
        BlockEntity server = serverLevel.m_7702_(pos);
        if (server != null && server.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            packet.m_5779_(buf);
            ClientboundBlockEntityDataPacket received = new ClientboundBlockEntityDataPacket(buf);
            BlockEntity client = clientLevel.m_7702_(pos);
            // Loaded straight into the client block entity, bypassing the Forge onDataPacket hook
            // that Minecraft calls with the packet.
            if (client != null && received.m_131708_() != null) client.m_142466_(received.m_131708_());
        }
    }

    /** The server's view of the player (inventory, cursor, hand, game mode, sneaking) copied to the client. */
    private void syncPlayer() {
        // The whole inventory, the held slot and the cursor are copied from the server on every
        // pump, where Minecraft sends only changed slots and lets the client choose the held slot.
        Inventory from = serverPlayer.m_150109_();
        Inventory to = player.m_150109_();
        for (int i = 0; i < from.m_6643_(); i++) to.m_6836_(i, from.m_8020_(i).m_41777_());
        to.f_35977_ = from.f_35977_;
        player.f_36095_.m_142503_(serverPlayer.f_36095_.m_142621_().m_41777_());
        player.m_150110_().f_35937_ = serverPlayer.m_150110_().f_35937_;
    }

    /** One frame: every block entity of the client drawn where it stands, then the GUI. */
    public void frame() {
        buffers.clear();
        minecraft.m_91291_().rendered.clear();
        minecraft.f_91062_.drawn.clear();
        frameNotes.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0));
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0, player.m_146908_(), 0, 0);
        MinecraftForge.EVENT_BUS.post(angles);
        cameraPitch = angles.getPitch();
        for (Entity entity : clientLevel.m_8583_()) {
            // Each player's model is posed as the game poses it before drawing.
            if (!(entity instanceof Player shown)) continue;
            HumanoidModel<LivingEntity> model = playerModels.computeIfAbsent(shown.m_19879_(), id -> new HumanoidModel<>(new ModelPart(List.of(),
                    Map.of("right_arm", new ModelPart(List.of(), Map.of()), "left_arm", new ModelPart(List.of(), Map.of())))));
            model.m_6973_(shown, 0, 0, clientLevel.m_46467_(), 0, 0);
            frameNotes.add(String.format(Locale.ROOT, "player %d arms: right %.2f %.2f, left %.2f %.2f (pitch, yaw)", shown.m_19879_(),
                    model.f_102811_.f_104203_, model.f_102811_.f_104204_, model.f_102812_.f_104203_, model.f_102812_.f_104204_));
        }
        for (BlockEntity be : clientLevel.blockEntities()) {
            PoseStack pose = new PoseStack();
            BlockPos at = be.m_58899_();
            pose.m_85837_(at.m_123341_(), at.m_123342_(), at.m_123343_());
            minecraft.m_167982_().m_112267_(be, 0, pose, buffers);
        }
        // Hand events are posted whatever the camera mode; Minecraft posts them only while drawing
        // the first-person view.
        for (InteractionHand hand : InteractionHand.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), buffers, 0xF000F0, 0, cameraPitch, 0, 0,
                    player.m_21120_(hand)))) frameNotes.add("hand " + hand + " not drawn");
        }
        GuiGraphics gui = new GuiGraphics(minecraft, buffers);
        List<String> hidden = new ArrayList<>();
        // Only the Pre event is posted and no overlay is drawn, even when it is not cancelled;
        // Minecraft draws each overlay and then posts its Post event.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), gui, 0, overlay.type()))) hidden.add(overlay.id().m_135815_());
        }
        if (!hidden.isEmpty()) frameNotes.add("hud hidden: " + String.join(", ", hidden));
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(minecraft.m_91268_(), gui, 0));
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), gui, 0));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(gui, (int) guiX(), (int) guiY(), 0);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0));
        gui.drawn.forEach(minecraft.f_91062_.drawn::add);
    }

    private void printFrame() {
        out.printf(Locale.ROOT, "camera pitch %.1f, %s%n", cameraPitch, minecraft.f_91066_.m_92176_());
        frameNotes.forEach(out::println);
        buffers.buffers().forEach((type, b) -> out.println("drawn " + b.vertices() + " vertices as " + type + centred(b)));
        ClientFrames.BUFFERS.buffers().forEach((type, b) -> out.println("drawn " + b.vertices() + " station vertices as " + type + centred(b)));
        for (ItemRenderer.Rendered r : minecraft.m_91291_().rendered) {
            Vector3f at = r.pose().getTranslation(new Vector3f());
            Vector3f scale = r.pose().getScale(new Vector3f());
            out.printf(Locale.ROOT, "drawn item %s at %.3f %.3f %.3f scale %.3f%n", describe(r.stack()), at.x, at.y, at.z, scale.x);
        }
        for (String text : minecraft.f_91062_.drawn) out.println("drawn text " + text);
    }

    private static String centred(BufferBuilder buffer) {
        Vector3f at = buffer.centre(), min = buffer.min(), max = buffer.max();
        return buffer.vertices() == 0 ? "" : String.format(Locale.ROOT, " centred at %.3f %.3f %.3f, from %.3f %.3f %.3f to %.3f %.3f %.3f",
                at.x, at.y, at.z, min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /** What the player perceives after a command: sounds, and a station view opening or closing. */
    private void report() {
        List<SoundInstance> played = minecraft.m_91106_().played;
        for (; heardSounds < played.size(); heardSounds++) out.println("sound " + played.get(heardSounds).m_7904_());
        if (serverPlayer.f_36096_ != shownMenu) {
            shownMenu = serverPlayer.f_36096_;
            out.println(shownMenu == serverPlayer.f_36095_ ? "menu closed" : "menu open: " + shownMenu.getClass().getSimpleName());
            // The menu's own slots (not the player's inventory), as its screen shows them.
            for (Slot slot : shownMenu == serverPlayer.f_36095_ ? List.<Slot>of() : shownMenu.f_38839_) {
                if (!(slot.f_40218_ instanceof Inventory)) out.println("  menu slot " + slot.f_40219_ + ": " + describe(slot.m_7993_()));
            }
        }
        if (minecraft.f_91080_ != shownScreen) {
            if (shownScreen != null) out.println("screen closed: " + shownScreen.getClass().getSimpleName());
            shownScreen = minecraft.f_91080_;
            if (shownScreen != null) out.println("screen open: " + shownScreen.getClass().getSimpleName());
        }
        ClientView view = ClientStations.focused().orElse(null);
        if (view != shownView) {
            if (shownView != null) out.println("station closed: " + shownView.type().id());
            if (view != null) out.println("station open: " + view.type().id() + " at " + show(view.pos()));
            shownView = view;
        }
    }

    private void look(BlockPos pos) {
        if (pos != null) {
            minecraft.f_91077_ = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
            out.println("block " + show(pos) + ": " + serverLevel.m_8055_(pos));
            BlockEntity be = serverLevel.m_7702_(pos);
            if (be != null) out.println("block entity: " + be.m_187482_());
            if (be instanceof Container container) out.println("container slots: " + container.m_6643_());
            BlockEntity client = clientLevel.m_7702_(pos);
            if (client != null) out.println("client block entity: " + client.m_187482_());
        }
        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof ItemEntity item) out.println("item on the ground: " + describe(item.m_32055_()));
        }
        ClientView view = ClientStations.focused().orElse(null);
        if (view == null) {
            out.println("no station open");
            return;
        }
        StationState state = view.state();
        out.println("station " + view.type().id() + " at " + show(view.pos()) + " facing " + view.facing());
        out.println("  data " + state.data());
        for (Map.Entry<String, ?> control : state.schema().controls().entrySet()) {
            out.println("  control " + control.getKey() + " = " + state.getControl(control.getKey()));
        }
        for (String group : state.schema().groups()) {
            ItemStack[] items = state.getItems(group);
            for (int i = 0; i < items.length; i++) {
                ItemPose at = state.getPose(SlotRef.of(group, i));
                out.println("  slot " + group + " " + i + ": " + describe(items[i]) + (at == null || items[i].m_41619_() ? ""
                        : String.format(Locale.ROOT, " at %.1f %.1f %.1f scale %.2f", at.x(), at.y(), at.z(), at.scale())));
            }
        }
        for (ClientNode node : view.nodes().values()) {
            out.println("  node " + node.id() + (node.isVisible() ? "" : " hidden") + (node.isEnabled() ? "" : " disabled") + (node.isEmitting() ? " emitting" : "")
                    + (node.tint() == -1 ? "" : String.format(" tint %08X", node.tint()))
                    + (node.tooltip() == null ? "" : " tooltip \"" + node.tooltip().getString() + "\""));
        }
        if (view.caption() != null) out.println("  caption \"" + view.caption().getString() + "\"");
        view.currentGlance().ifPresent(glance -> out.println("  glance " + glance));
        if (view.isBlockHidden()) out.println("  block hidden");
    }

    private void inv() {
        Inventory inventory = player.m_150109_();
        List<String> lines = new ArrayList<>();
        ClientView view = ClientStations.focused().orElse(null);
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) lines.add("  " + i + (i == inventory.f_35977_ ? "*" : "") + ": " + describe(stack)
                    + (view == null || view.offers(stack) ? "" : " (filtered out)") + (stack.m_41782_() ? " \"" + stack.m_41786_().getString() + "\" " + stack.m_41783_() : ""));
        }
        out.println("inventory (held slot " + inventory.f_35977_ + (player.m_7500_() ? ", creative" : "") + "):");
        lines.forEach(out::println);
        ItemStack cursor = player.f_36095_.m_142621_();
        out.println("  cursor: " + describe(cursor) + (cursor.m_41782_() ? " " + cursor.m_41783_() : ""));
    }

    static String describe(ItemStack stack) {
        return stack.m_41619_() ? "empty" : stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    private static String show(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }
}
