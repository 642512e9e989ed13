// Stand-in for Minecraft's LongTag (net.minecraft.nbt), written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    /**
     * This always makes a new tag, while Minecraft caches small values.
     */
    public static LongTag m_128882_(long data) { return new LongTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public String m_7916_() { return data + "L"; }
}
