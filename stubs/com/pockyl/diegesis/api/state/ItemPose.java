// Stand-in for Diegesis' ItemPose (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

import com.pockyl.diegesis.impl.Tags;
import net.minecraft.nbt.CompoundTag;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;

public record ItemPose(float x, float y, float z, float lift, Quaternionfc rotation, float scale, int on, float wanted) {
    public ItemPose {
        rotation = new Quaternionf(rotation);
    }

    public ItemPose(float x, float y, float z, float lift, Quaternionfc rotation, float scale, int on) {
        this(x, y, z, lift, rotation, scale, on, scale);
    }

    public float top() {
        return y + 2 * lift;
    }

    public ItemPose standingOn(int slot) {
        return new ItemPose(x, y, z, lift, rotation, scale, slot, wanted);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        Tags.putFloat(tag, "x", x);
        Tags.putFloat(tag, "y", y);
        Tags.putFloat(tag, "z", z);
        Tags.putFloat(tag, "lift", lift);
        Tags.putFloat(tag, "qx", rotation.x());
        Tags.putFloat(tag, "qy", rotation.y());
        Tags.putFloat(tag, "qz", rotation.z());
        Tags.putFloat(tag, "qw", rotation.w());
        Tags.putFloat(tag, "scale", scale);
        tag.m_128405_("on", on);
        Tags.putFloat(tag, "wanted", wanted);
        return tag;
    }

    public static ItemPose load(CompoundTag tag) {
        Quaternionf q = new Quaternionf(Tags.getFloat(tag, "qx"), Tags.getFloat(tag, "qy"), Tags.getFloat(tag, "qz"),
                tag.m_128441_("qw") ? Tags.getFloat(tag, "qw") : 1F);
        return new ItemPose(Tags.getFloat(tag, "x"), Tags.getFloat(tag, "y"), Tags.getFloat(tag, "z"),
                Tags.getFloat(tag, "lift"), q, Tags.getFloat(tag, "scale"), tag.m_128451_("on"), Tags.getFloat(tag, "wanted"));
    }
}
