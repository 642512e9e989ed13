// Stand-in part of Diegesis (com.pockyl.diegesis.impl): one node of a client view, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.pockyl.diegesis.api.client.MeshShape;
import com.pockyl.diegesis.api.client.NodePainter;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.scene.NodeDefinition;
import com.pockyl.diegesis.api.scene.Transform;
import com.pockyl.diegesis.api.scene.Visual;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ClientNode implements NodeView {
    private final ClientView view;
    private final NodeDefinition definition;
    private boolean visible = true;
    private boolean enabled = true;
    @Nullable
    private Component tooltip;
    @Nullable
    private NodePainter painter;
    private int tint = -1;
    @Nullable
    private MeshShape shape;
    @Nullable
    private ResourceLocation sprite;
    private boolean onTop;
    private boolean outlineSeenOnly;
    private boolean emitting;
    @Nullable
    private Visual visual;
    private List<ItemStack> ghostItems = List.of();
    private final Tween move = new Tween(0);
    private final Tween rotate = new Tween(0);
    private final Tween scale = new Tween(1);
    boolean held;
    boolean hovered;
    @Nullable
    Vector3f heldAt;

    ClientNode(ClientView view, NodeDefinition definition) {
        this.view = view;
        this.definition = definition;
    }

    @Override
    public String id() {
        return definition.id();
    }

    @Override
    public NodeDefinition definition() {
        return definition;
    }

    @Override
    public Matrix4f sceneMatrix() {
        Transform own = definition.transform();
        Vector3f at = held && heldAt != null ? new Vector3f(heldAt) : new Vector3f(own.pos()).add(move.now);
        return new Matrix4f().translation(at).rotate(own.quaternion())
                .rotate(Transform.toQuaternion(rotate.now, new Quaternionf())).scale(own.scale().x() * scale.now.x);
    }

    @Override
    public Vec3 worldPosition() {
        Vector3f at = scenePosition();
        return view.toWorld(at.x, at.y, at.z);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setTooltip(@Nullable Component tooltip) {
        this.tooltip = tooltip;
    }

    @Nullable
    public Component tooltip() {
        return tooltip;
    }

    @Override
    public void setPainter(@Nullable NodePainter painter) {
        this.painter = painter;
    }

    @Nullable
    public NodePainter painter() {
        return painter;
    }

    public int tint() {
        return tint;
    }

    @Nullable
    public MeshShape shape() {
        return shape;
    }

    @Nullable
    public ResourceLocation sprite() {
        return sprite;
    }

    @Nullable
    public Visual visual() {
        return visual;
    }

    @Override
    public void setTint(int argb) {
        tint = argb;
    }

    @Override
    public void setShape(@Nullable MeshShape shape, ResourceLocation sprite) {
        setShape(shape, sprite, false);
    }

    @Override
    public void setShape(@Nullable MeshShape shape, ResourceLocation sprite, boolean flag) {
        this.shape = shape;
        this.sprite = shape == null ? null : sprite;
    }

    @Override
    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    @Override
    public void setVisual(Visual visual) {
        this.visual = visual;
    }

    @Override
    public void setGhostItems(List<ItemStack> items) {
        ghostItems = List.copyOf(items);
    }

    @Override
    public void setOutlineSeenOnly(boolean seenOnly) {
        outlineSeenOnly = seenOnly;
    }

    @Override
    public void setEmitting(boolean emitting) {
        this.emitting = emitting;
    }

    public boolean isEmitting() {
        return emitting;
    }

    @Override
    public void moveTo(float x, float y, float z, float seconds) {
        move.set(x, y, z, seconds);
    }

    @Override
    public void rotateTo(float x, float y, float z, float seconds) {
        rotate.set(x, y, z, seconds);
    }

    @Override
    public void scaleTo(float s, float seconds) {
        scale.set(s, s, s, seconds);
    }

    @Override
    public boolean isHeld() {
        return held;
    }

    @Override
    public boolean isHovered() {
        return hovered;
    }

    void advance(float seconds) {
        move.advance(seconds);
        rotate.advance(seconds);
        scale.advance(seconds);
    }

    /** A value eased (smoothstep) from where it was toward a target over a time. */
    private static final class Tween {
        final Vector3f now;
        final Vector3f from = new Vector3f();
        final Vector3f to = new Vector3f();
        float time;
        float duration;

        Tween(float start) {
            now = new Vector3f(start);
            to.set(now);
        }

        void set(float x, float y, float z, float seconds) {
            from.set(now);
            to.set(x, y, z);
            time = 0;
            duration = Math.max(0, seconds);
            if (duration == 0) now.set(to);
        }

        void advance(float seconds) {
            if (now.equals(to)) return;
            time += seconds;
            float t = duration <= 0 ? 1 : Math.min(1, time / duration);
            from.lerp(to, t * t * (3 - 2 * t), now);
        }
    }
}
