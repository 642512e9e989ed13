// Stand-in part of Diegesis (com.pockyl.diegesis.impl): the client's view of one station, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.scene.NodeDefinition;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ClientView implements StationView {
    private static final float POINTER_REACH = 1.5F;
    private final StationType type;
    private final Level level;
    private final BlockPos pos;
    private final StationState state;
    final Map<String, ClientNode> nodes = new LinkedHashMap<>();
    StationBehavior behavior = new StationBehavior() {
    };
    Direction facing = Direction.NORTH;
    boolean inUse;
    boolean focused;
    private Predicate<ItemStack> filter = stack -> true;
    @Nullable
    private Component caption;
    private float captionLeft;
    private final List<Sound> sounds = new ArrayList<>();
    private final Map<String, Sound> loops = new LinkedHashMap<>();
    private final Vector3f camera = new Vector3f();
    @Nullable
    private String glance;
    private final Map<Integer, Matrix4f> surfaces = new HashMap<>();
    private final Map<Integer, Boolean> surfaceVisible = new HashMap<>();
    private boolean placingVisible = true;
    private boolean placingReachable = true;
    @Nullable
    String pointerNode;
    final Vector3f pointer = new Vector3f();

    public record Sound(SoundEvent sound, String node, float volume, float pitch) {
    }

    ClientView(StationType type, Level level, BlockPos pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
        this.state = new StationState(type.schema());
        // The scene holds a node for every slot, named as slotOf reads them (placed items lie on their surfaces instead).
        for (String group : type.schema().groups()) {
            if (type.schema().rules(group).isPlaced()) continue;
            int count = type.schema().count(group);
            for (int i = 0; i < count; i++) nodeOf(count == 1 ? group : group + "_" + i);
        }
    }

    /** The node, coming into being at the scene origin the first time it is named. */
    public ClientNode nodeOf(String id) {
        return nodes.computeIfAbsent(id, name -> new ClientNode(this, NodeDefinition.at(name)));
    }

    public Map<String, ClientNode> nodes() {
        return nodes;
    }

    /** The slot a node stands for: "group" for a one-slot group, or "group_index". */
    public Optional<SlotRef> slotOf(@Nullable String node) {
        if (node == null) return Optional.empty();
        StationSchema schema = type.schema();
        if (schema.count(node) == 1) return Optional.of(SlotRef.of(node, 0));
        int cut = node.lastIndexOf('_');
        if (cut <= 0) return Optional.empty();
        try {
            int index = Integer.parseInt(node.substring(cut + 1));
            String group = node.substring(0, cut);
            return index >= 0 && index < schema.count(group) ? Optional.of(SlotRef.of(group, index)) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<NodeView> node(String id) {
        return Optional.of(nodeOf(id));
    }

    @Override
    public BlockPos pos() {
        return pos;
    }

    @Override
    public Level level() {
        return level;
    }

    @Override
    public Direction facing() {
        return facing;
    }

    @Override
    public StationType type() {
        return type;
    }

    @Override
    public StationState state() {
        return state;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public boolean isInUse() {
        return inUse;
    }

    @Override
    public boolean isBlockHidden() {
        return type.hidesBlock() && (inUse || behavior.holdsBlock(this));
    }

    @Override
    public boolean isShiftDown() {
        return Screen.m_96638_();
    }

    @Override
    public void sendAction(String action, CompoundTag data) {
        ClientStations.send(new StationMessage(StationMessage.Kind.ACTION, pos, action, 0, 0, data.m_6426_()));
    }

    @Override
    public void setInventoryFilter(Predicate<ItemStack> filter) {
        this.filter = filter;
    }

    public boolean offers(ItemStack stack) {
        return filter.test(stack);
    }

    @Override
    public void showCaption(Component text, float seconds) {
        caption = text;
        captionLeft = seconds;
    }

    @Nullable
    public Component caption() {
        return caption;
    }

    @Override
    public void playSound(SoundEvent sound, String node, float volume, float pitch) {
        sounds.add(new Sound(sound, node, volume, pitch));
    }

    /** Sounds played since the last call. */
    public List<Sound> takeSounds() {
        List<Sound> out = List.copyOf(sounds);
        sounds.clear();
        return out;
    }

    @Override
    public void loopSound(String key, SoundEvent sound, float volume, float pitch) {
        if (volume <= 0) {
            loops.remove(key);
            return;
        }
        Sound was = loops.put(key, new Sound(sound, key, volume, pitch));
        if (was == null || was.sound() != sound) sounds.add(new Sound(sound, key, volume, pitch));
    }

    @Override
    public void putAwayCarried() {
        ClientStations.send(new StationMessage(StationMessage.Kind.PUT_AWAY, pos, "", 0, 0, new CompoundTag()));
    }

    @Override
    public void moveCamera(float x, float y, float z) {
        camera.set(x, y, z);
    }

    @Override
    public boolean glance(String name) {
        glance = name;
        return true;
    }

    @Override
    public void glanceBack() {
        glance = null;
    }

    @Override
    public Optional<String> currentGlance() {
        return Optional.ofNullable(glance);
    }

    /**
     * The pointer, placed in its node's space, projected straight onto the plane y = height of the wanted node; only a
     * plane within POINTER_REACH of where it points is under it (the stand-in has no camera ray to meet farther ones).
     */
    @Override
    public Optional<Vector3f> pointerOn(String node, float height) {
        if (pointerNode == null) return Optional.empty();
        Vector3f scene = nodeOf(pointerNode).sceneMatrix().transformPosition(new Vector3f(pointer));
        Vector3f local = nodeOf(node).sceneMatrix().invert().transformPosition(scene);
        return Math.abs(local.y - height) > POINTER_REACH ? Optional.empty() : Optional.of(local.set(local.x, height, local.z));
    }

    /** The stand-in has no camera, so no screen ray meets the scene. */
    @Override
    public Optional<Vector3f> screenOn(float x, float y, float height) {
        return Optional.empty();
    }

    /** Scene pixels to world: scene turned about the block centre so that its front faces facing(). */
    @Override
    public Vec3 toWorld(float x, float y, float z) {
        Vector3f v = new Vector3f(x - 8, y, z - 8)
                .rotateY((float) Math.toRadians(180 - facing.m_122435_())).add(8, 0, 8).div(16);
        return new Vec3(pos.m_123341_() + v.x, pos.m_123342_() + v.y, pos.m_123343_() + v.z);
    }

    @Override
    public void setSurfaceTransform(int surface, Matrix4f transform) {
        surfaces.put(surface, new Matrix4f(transform));
    }

    @Override
    public void setSurfaceVisible(int surface, boolean visible) {
        surfaceVisible.put(surface, visible);
    }

    @Override
    public void setPlacingVisible(boolean visible) {
        placingVisible = visible;
    }

    @Override
    public void setPlacingReachable(boolean reachable) {
        placingReachable = reachable;
    }

    /**
     * Where a placed slot's pose is measured: a group's slots are split evenly, in order, over the surfaces the view
     * has set (slots 0-14 of 30 on surface 0 when two are set); with none, the station's own space. Null while that
     * surface, or placing as a whole, is hidden.
     */
    @Nullable
    Matrix4f placedSpace(int index, int count) {
        if (!placingVisible) return null;
        if (surfaces.isEmpty()) return new Matrix4f();
        int surface = index * surfaces.size() / count;
        return surfaceVisible.getOrDefault(surface, true) && surfaces.containsKey(surface) ? surfaces.get(surface) : null;
    }

    boolean placingReachable() {
        return placingReachable;
    }

    void advance(float seconds) {
        for (ClientNode node : nodes.values()) node.advance(seconds);
        if (caption != null && (captionLeft -= seconds) <= 0) caption = null;
    }
}
