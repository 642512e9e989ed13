// Stand-in for Minecraft's DoubleTag (net.minecraft.nbt), written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    /**
     * This always makes a new tag, where Minecraft returns a shared tag for zero.
     */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }

    @Override
    public byte m_7060_() { return 6; }

    @Override
    public String m_7916_() { return data + "d"; }
}
