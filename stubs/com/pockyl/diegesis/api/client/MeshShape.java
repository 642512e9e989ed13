// Stand-in for Diegesis' MeshShape (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import java.util.ArrayList;
import java.util.List;

/** Quads in node pixels: every four corners (x, y, z, u, v, nx, ny, nz) make one quad. */
public record MeshShape(List<float[]> corners) {
    public MeshShape {
        corners = List.copyOf(corners);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<float[]> corners = new ArrayList<>();

        private Builder() {
        }

        public Builder corner(float x, float y, float z, float u, float v, float nx, float ny, float nz) {
            corners.add(new float[]{x, y, z, u, v, nx, ny, nz});
            return this;
        }

        public MeshShape build() {
            if (corners.size() % 4 != 0) throw new IllegalStateException("A mesh needs four corners per quad, got " + corners.size());
            return new MeshShape(corners);
        }
    }
}
