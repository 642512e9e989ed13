// Stand-in for Diegesis' Transform (com.pockyl.diegesis.api.scene), written from this mod's calls.
package com.pockyl.diegesis.api.scene;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public record Transform(Vector3fc pos, Vector3fc rotation, Vector3fc scale) {
    public static final Transform IDENTITY = new Transform(new Vector3f(), new Vector3f(), new Vector3f(1));

    public Transform {
        pos = new Vector3f(pos);
        rotation = new Vector3f(rotation);
        scale = new Vector3f(scale);
    }

    public Quaternionf quaternion() {
        return toQuaternion(rotation, new Quaternionf());
    }

    /** Euler degrees, applied Y then X then Z. */
    public static Quaternionf toQuaternion(Vector3fc degrees, Quaternionf dest) {
        return dest.rotationYXZ((float) Math.toRadians(degrees.y()), (float) Math.toRadians(degrees.x()),
                (float) Math.toRadians(degrees.z()));
    }
}
