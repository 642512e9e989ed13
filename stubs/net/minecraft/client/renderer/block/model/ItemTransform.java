// Stand-in for Minecraft's ItemTransform (net.minecraft.client.renderer.block.model), written from this mod's calls.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ItemTransform {
    public static final ItemTransform f_111754_ = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1F, 1F, 1F));
    public final Vector3f f_111755_;
    public final Vector3f f_111756_;
    public final Vector3f f_111757_;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.f_111755_ = new Vector3f(rotation);
        this.f_111756_ = new Vector3f(translation);
        this.f_111757_ = new Vector3f(scale);
    }

    public void m_111763_(boolean leftHand, PoseStack pose) {
        if (this == f_111754_) return;
        float degrees = (float) Math.PI / 180F;
        float y = leftHand ? -f_111755_.y() : f_111755_.y();
        float z = leftHand ? -f_111755_.z() : f_111755_.z();
        pose.m_252880_((leftHand ? -1 : 1) * f_111756_.x(), f_111756_.y(), f_111756_.z());
        pose.m_252781_(new Quaternionf().rotationXYZ(f_111755_.x() * degrees, y * degrees, z * degrees));
        pose.m_85841_(f_111757_.x(), f_111757_.y(), f_111757_.z());
    }
}
