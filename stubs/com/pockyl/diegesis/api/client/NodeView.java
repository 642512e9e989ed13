// Stand-in for Diegesis' NodeView (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import com.pockyl.diegesis.api.scene.NodeDefinition;
import com.pockyl.diegesis.api.scene.Visual;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface NodeView {
    String id();

    NodeDefinition definition();

    Matrix4f sceneMatrix();

    default Vector3f scenePosition() {
        return sceneMatrix().getTranslation(new Vector3f());
    }

    Vec3 worldPosition();

    void setVisible(boolean visible);

    boolean isVisible();

    void setEnabled(boolean enabled);

    void setTooltip(@Nullable Component tooltip);

    void setPainter(@Nullable NodePainter painter);

    void setTint(int argb);

    void setShape(@Nullable MeshShape shape, ResourceLocation sprite);

    void setShape(@Nullable MeshShape shape, ResourceLocation sprite, boolean flag);

    void setOnTop(boolean onTop);

    void setVisual(Visual visual);

    void setGhostItems(List<ItemStack> items);

    void setOutlineSeenOnly(boolean seenOnly);

    void setEmitting(boolean emitting);

    void moveTo(float x, float y, float z, float seconds);

    void rotateTo(float x, float y, float z, float seconds);

    void scaleTo(float scale, float seconds);

    boolean isHeld();

    boolean isHovered();
}
