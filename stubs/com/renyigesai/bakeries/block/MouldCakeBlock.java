// Stand-in for Bakeries' MouldCakeBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class MouldCakeBlock extends MouldBlock {
    public MouldCakeBlock(Properties properties, Supplier<Item> content, Supplier<Item> mould) {
        super(properties, content, mould);
    }
}
