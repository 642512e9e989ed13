// Stand-in part of Diegesis (com.pockyl.diegesis.impl): the client's station views and input routing, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationType;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;

public final class ClientStations {
    private static final float ARRIVAL_SECONDS = 0.6F;
    private static final float CONTACT_DISTANCE = 2F;
    private static final Map<ResourceLocation, Function<StationView, StationBehavior>> BEHAVIORS = new LinkedHashMap<>();
    private static final Map<BlockPos, ClientView> VIEWS = new LinkedHashMap<>();
    private static final Set<String> touching = new HashSet<>();
    @Nullable
    private static ClientView focused;
    @Nullable
    private static Consumer<StationMessage> sender;
    private static float arrival = 1;

    private ClientStations() {
    }

    public static void registerBehavior(ResourceLocation id, Function<StationView, StationBehavior> factory) {
        BEHAVIORS.put(id, factory);
    }

    public static Optional<ClientView> focused() {
        return Optional.ofNullable(focused);
    }

    public static Optional<ClientView> at(BlockPos pos) {
        return Optional.ofNullable(VIEWS.get(pos));
    }

    public static List<ClientView> views() {
        return List.copyOf(VIEWS.values());
    }

    public static float arrival() {
        return focused == null ? 1 : arrival;
    }

    /** Inputs go straight to the server through to. */
    public static void connect(Consumer<StationMessage> to) {
        sender = to;
    }

    static void send(StationMessage message) {
        sender.accept(message);
    }

    /** Whether the server will open a station for this right-click: openable, and not an exclusive one someone else uses. */
    public static boolean wouldOpen(Player player, BlockPos pos, BlockState state) {
        Optional<StationType> type = StationRegistry.openable(player, pos, state);
        ClientView view = VIEWS.get(pos);
        return type.isPresent() && !(type.get().isExclusive() && view != null && view.type() == type.get() && view.inUse && !view.focused);
    }


    /** A station snapshot from the server (see ServerStation.snapshot). */
    public static void receive(Level level, BlockPos pos, CompoundTag snapshot) {
        Optional<StationType> type = StationRegistry.get(ResourceLocation.m_135820_(snapshot.m_128461_("type")));
        if (type.isEmpty()) return;
        ClientView view = VIEWS.get(pos);
        boolean fresh = view == null || view.type() != type.get();
        if (fresh) {
            if (view != null) drop(view);
            if (!snapshot.m_128471_("in_use")) return;
            view = new ClientView(type.get(), level, pos);
            VIEWS.put(pos, view);
        }
        view.facing = Direction.m_122407_(snapshot.m_128451_("facing"));
        view.inUse = snapshot.m_128471_("in_use");
        view.state().load(snapshot.m_128469_("state"));
        StationState.Changes changes = view.state().takeChanges();
        if (fresh) {
            Function<StationView, StationBehavior> factory = BEHAVIORS.get(type.get().id());
            if (factory != null) view.behavior = factory.apply(view);
            view.behavior.onSceneReady(view);
        } else if (!changes.isEmpty()) {
            view.behavior.onStateChanged(view, changes);
        }
        boolean user = snapshot.m_128471_("user");
        if (user && !view.focused) {
            if (focused != null) unfocus(focused);
            focused = view;
            view.focused = true;
            arrival = 0;
            view.behavior.onOpen(view);
        } else if (!user && view.focused) {
            unfocus(view);
        }
    }

    public static void effect(BlockPos pos, ResourceLocation id, String node, CompoundTag data) {
        at(pos).ifPresent(view -> view.behavior.onEffect(view, id, node, data));
    }

    private static void unfocus(ClientView view) {
        view.focused = false;
        if (focused == view) focused = null;
        view.pointerNode = null;
        for (ClientNode node : view.nodes.values()) node.held = false;
        view.behavior.onClose(view);
    }

    private static void drop(ClientView view) {
        if (view.focused) unfocus(view);
        VIEWS.remove(view.pos(), view);
    }

    public static void tick() {
        for (ClientView view : views()) {
            view.behavior.tick(view);
            if (!view.inUse && !view.focused && !view.behavior.holdsBlock(view)) VIEWS.remove(view.pos(), view);
        }
    }

    public static void frame(float seconds) {
        arrival = Math.min(1, arrival + seconds / ARRIVAL_SECONDS);
        for (ClientView view : views()) {
            view.advance(seconds);
            if (view == focused) contacts(view);
            view.behavior.frame(view, seconds);
        }
    }

    private static void contacts(ClientView view) {
        for (ClientNode held : List.copyOf(view.nodes.values())) {
            if (!held.held) continue;
            Vector3f at = held.scenePosition();
            for (ClientNode other : List.copyOf(view.nodes.values())) {
                if (other == held) continue;
                String key = held.id() + "|" + other.id();
                boolean near = other.scenePosition().distance(at) <= CONTACT_DISTANCE;
                if (near != touching.contains(key)) {
                    if (near) touching.add(key);
                    else touching.remove(key);
                    view.behavior.onEvent(view, new SceneEvent.Contact(held.id(), other.id(), near));
                }
            }
        }
    }

    private static ItemStack carried() {
        var player = Minecraft.m_91087_().f_91074_;
        return player == null ? ItemStack.f_41583_ : player.f_36095_.m_142621_();
    }

    /** A press on a node of the focused station (null: on nothing). */
    public static boolean click(@Nullable String node, int button) {
        ClientView view = focused;
        if (view == null) return false;
        if (node != null && !view.nodeOf(node).isEnabled()) return false;
        ItemStack carried = carried();
        Optional<SlotRef> slot = view.slotOf(node);
        if (!carried.m_41619_()) {
            if (node != null && view.behavior.onItemClick(view, node, carried, button, view.isShiftDown())) return true;
            slot.ifPresent(ref -> slotClick(view, ref, button));
            return slot.isPresent();
        }
        var spec = node == null ? null : view.type().schema().controls().get(node);
        if (spec != null && spec.isButton()) {
            send(new StationMessage(StationMessage.Kind.BUTTON, view.pos(), node, 0, button, new CompoundTag()));
            view.behavior.onEvent(view, new SceneEvent.ButtonPressed(node));
        } else if (slot.isPresent() && !view.state().getItem(slot.get()).m_41619_()) {
            slotClick(view, slot.get(), button);
        }
        view.behavior.onEvent(view, new SceneEvent.Click(node, button));
        return true;
    }

    /** A click on a slot named by group and index, bypassing the nodes. */
    public static void slotClick(ClientView view, SlotRef ref, int button) {
        send(new StationMessage(StationMessage.Kind.SLOT, view.pos(), ref.group(), ref.index(), button, new CompoundTag()));
    }

    public static void inventoryShiftClick(int slot, ItemStack stack) {
        ClientView view = focused;
        if (view == null || !view.offers(stack) || view.behavior.onInventoryShiftClick(view, slot, stack)) return;
        send(new StationMessage(StationMessage.Kind.INVENTORY_SHIFT, view.pos(), "", slot, 0, new CompoundTag()));
    }

    /** Drags a placed item to (x, y, z) of its placing space, lying free; only where placing is reachable. */
    public static void place(SlotRef ref, float x, float y, float z) {
        ClientView view = focused;
        ItemPose at = view == null ? null : view.state().getPose(ref);
        if (at == null || !view.placingReachable()) return;
        ItemPose moved = new ItemPose(x, y, z, at.lift(), at.rotation(), at.scale(), -1, at.wanted());
        send(new StationMessage(StationMessage.Kind.POSE, view.pos(), ref.group(), ref.index(), 0, moved.save()));
    }

    public static void grab(String node) {
        ClientView view = focused;
        if (view == null || !view.nodeOf(node).isEnabled()) return;
        ClientNode n = view.nodeOf(node);
        n.heldAt = n.scenePosition();
        n.held = true;
    }

    /** Places the pointer at (x, y, z) in the node's own space; a held node follows it. */
    public static void point(String node, float x, float y, float z) {
        ClientView view = focused;
        if (view == null) return;
        view.nodes.values().forEach(n -> n.hovered = false);
        ClientNode on = view.nodeOf(node);
        Vector3f scene = on.sceneMatrix().transformPosition(new Vector3f(x, y, z));
        on.hovered = true;
        view.pointerNode = node;
        view.pointer.set(x, y, z);
        for (ClientNode n : view.nodes.values()) if (n.held) n.heldAt = new Vector3f(scene);
        if (on.held) view.pointer.set(0, 0, 0);
    }

    public static void letGo() {
        ClientView view = focused;
        if (view == null) return;
        for (ClientNode n : List.copyOf(view.nodes.values())) {
            if (!n.held) continue;
            n.held = false;
            touching.removeIf(key -> key.startsWith(n.id() + "|"));
            view.behavior.onEvent(view, new SceneEvent.Release(n.id()));
        }
    }

    public static boolean scroll(@Nullable String node, double amount) {
        ClientView view = focused;
        return view != null && view.behavior.onScroll(view, node, amount);
    }

    public static boolean key(int keyCode, int scanCode, int modifiers) {
        ClientView view = focused;
        return view != null && view.behavior.onKey(view, keyCode, scanCode, modifiers);
    }

    public static boolean typed(char c, int modifiers) {
        ClientView view = focused;
        return view != null && view.behavior.onChar(view, c, modifiers);
    }

    /** ESC: asks the server to end the session. */
    public static void esc() {
        if (focused != null) send(new StationMessage(StationMessage.Kind.CLOSE, focused.pos(), "", 0, 0, new CompoundTag()));
    }
}
