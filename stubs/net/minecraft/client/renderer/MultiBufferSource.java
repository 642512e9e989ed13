// Stand-in for Minecraft's MultiBufferSource (net.minecraft.client.renderer): BufferSource keeps one counting buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each type keeps a buffer until clear(); the game shares one builder among unfixed
            // types.
            return builders.computeIfAbsent(type, t -> new BufferBuilder(256));
        }

        /** Stand-in: the buffer each render type was drawn into since the last clear, in first-use order. */
        public Map<RenderType, BufferBuilder> buffers() {
            return builders;
        }

        /** Stand-in: starts a new frame. */
        public void clear() {
            builders.clear();
        }
    }
}
