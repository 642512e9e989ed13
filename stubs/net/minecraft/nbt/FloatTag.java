// Stand-in for Minecraft's FloatTag (net.minecraft.nbt), written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    /**
     * This always makes a new tag, where Minecraft returns a shared tag for zero.
     */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }

    @Override
    public byte m_7060_() { return 5; }

    @Override
    public String m_7916_() { return data + "f"; }
}
