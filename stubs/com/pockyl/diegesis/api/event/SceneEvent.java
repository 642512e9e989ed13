// Stand-in for Diegesis' SceneEvent (com.pockyl.diegesis.api.event), written from this mod's calls.
package com.pockyl.diegesis.api.event;

import javax.annotation.Nullable;

public sealed interface SceneEvent {
    record Click(@Nullable String node, int button) implements SceneEvent {
    }

    record Release(String node) implements SceneEvent {
    }

    record ButtonPressed(String control) implements SceneEvent {
    }

    record Contact(String node, String other, boolean touching) implements SceneEvent {
    }
}
