// Stand-in for Forge's IForgeVertexConsumer (net.minecraftforge.client.extensions), written from this mod's calls.
package net.minecraftforge.client.extensions;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraftforge.client.model.IQuadTransformer;

import org.joml.Vector3f;
import org.joml.Vector4f;

public interface IForgeVertexConsumer {
    /** Writes the quad's four vertices, moved by the pose, tinted (times the baked colour if asked) and lit at least as baked. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int packedLight, int packedOverlay, boolean readExistingColor) {
        VertexConsumer self = (VertexConsumer) this;
        int[] data = quad.m_111303_();
        for (int v = 0; v + IQuadTransformer.STRIDE <= data.length; v += IQuadTransformer.STRIDE) {
            Vector4f pos = pose.m_252922_().transform(new Vector4f(Float.intBitsToFloat(data[v + IQuadTransformer.POSITION]),
                    Float.intBitsToFloat(data[v + IQuadTransformer.POSITION + 1]), Float.intBitsToFloat(data[v + IQuadTransformer.POSITION + 2]), 1));
            float r = red, g = green, b = blue, a = alpha;
            if (readExistingColor) {
                int color = data[v + IQuadTransformer.COLOR];
                r *= (color & 0xFF) / 255f;
                g *= (color >> 8 & 0xFF) / 255f;
                b *= (color >> 16 & 0xFF) / 255f;
                a *= (color >>> 24) / 255f;
            }
            int baked = data[v + IQuadTransformer.UV2];
            int light = Math.max(packedLight & 0xFFFF, baked & 0xFFFF) | Math.max(packedLight >>> 16, baked >>> 16) << 16;
            int packedNormal = data[v + IQuadTransformer.NORMAL];
            Vector3f normal = new Vector3f((byte) packedNormal / 127f, (byte) (packedNormal >> 8) / 127f, (byte) (packedNormal >> 16) / 127f);
            if (normal.lengthSquared() == 0) {
                Direction face = quad.m_111306_();
                normal.set(face.m_122429_(), face.m_122430_(), face.m_122431_());
            }
            pose.m_252943_().transform(normal).normalize();
            self.m_5954_(pos.x(), pos.y(), pos.z(), r, g, b, a,
                    Float.intBitsToFloat(data[v + IQuadTransformer.UV0]), Float.intBitsToFloat(data[v + IQuadTransformer.UV0 + 1]),
                    packedOverlay, light, normal.x(), normal.y(), normal.z());
        }
    }
}
