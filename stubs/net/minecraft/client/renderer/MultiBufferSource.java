// Stand-in for Minecraft's MultiBufferSource (net.minecraft.client.renderer): BufferSource counts vertices per render type.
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
            return builders.computeIfAbsent(type, t -> new BufferBuilder(256));
        }

        /** Stand-in: vertices that reached each render type since the last clear, in first-use order. */
        public Map<RenderType, Integer> counts() {
            Map<RenderType, Integer> counts = new LinkedHashMap<>();
            builders.forEach((type, builder) -> counts.put(type, builder.vertices()));
            return counts;
        }

        /** Stand-in: starts a new frame. */
        public void clear() {
            builders.clear();
        }
    }
}
