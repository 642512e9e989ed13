// Stand-in for Bakeries' mould block base (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import com.renyigesai.bakeries.api.block.IMouldBlock;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public abstract class MouldBlock extends FacingBlock implements IMouldBlock {
    private final Supplier<Item> content;
    private final Supplier<Item> mould;

    protected MouldBlock(Properties properties, Supplier<Item> content, Supplier<Item> mould) {
        super(properties);
        this.content = content;
        this.mould = mould;
    }

    public Supplier<Item> getMouldContentItem() { return content; }

    public Supplier<? extends ItemLike> getMouldItem() { return mould; }
}
