// Stand-in for Diegesis' Visual (com.pockyl.diegesis.api.scene), written from this mod's calls.
package com.pockyl.diegesis.api.scene;

import net.minecraft.world.item.Item;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** An item model drawn at a node; anchor is the model point (model pixels) put at the node origin. */
public record Visual(Item item, Vector3fc anchor) {
    public Visual {
        anchor = new Vector3f(anchor);
    }

    public static Visual ofItem(Item item) {
        return new Visual(item, new Vector3f(8, 0, 8));
    }

    public Visual withAnchor(Vector3f anchor) {
        return new Visual(item, anchor);
    }
}
