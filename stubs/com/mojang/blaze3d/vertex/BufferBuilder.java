// Stand-in for Mojang's BufferBuilder (com.mojang.blaze3d.vertex): draws nothing, counts the vertices it is given and where they are.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private final Vector3f position = new Vector3f();
    private final Vector3f sum = new Vector3f();
    private final Vector3f min = new Vector3f(Float.MAX_VALUE);
    private final Vector3f max = new Vector3f(-Float.MAX_VALUE);

    /**
     * Capacity is ignored; the real builder allocates its buffer from it.
     */
    public BufferBuilder(int capacity) {
    }

    /** Stand-in: vertices ended on this buffer so far. */
    public int vertices() {
        return vertices;
    }

    /** Stand-in: the mean position of the vertices ended so far. */
    public Vector3f centre() {
        return vertices == 0 ? new Vector3f() : new Vector3f(sum).div(vertices);
    }

    /** Stand-in: the corners of the box around the vertices ended so far. */
    public Vector3f min() {
        return new Vector3f(min);
    }

    public Vector3f max() {
        return new Vector3f(max);
    }

    /** Stand-in: forgets the counted vertices (a frame is done). */
    public void clear() {
        vertices = 0;
        sum.zero();
        min.set(Float.MAX_VALUE);
        max.set(-Float.MAX_VALUE);
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        position.set((float) x, (float) y, (float) z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        // Colour and the other attributes are dropped.
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        // Only counts the last position; the real endVertex stores the whole vertex.
        vertices++;
        sum.add(position);
        min.min(position);
        max.max(position);
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
    }

    @Override
    public void m_141991_() {
    }
}
