// Stand-in for Bakeries' FlourSieveItem (com.renyigesai.bakeries.item), written from this mod's calls.
package com.renyigesai.bakeries.item;

import net.minecraft.world.item.Item;

/** A sieve that wears out as it sifts. */
public class FlourSieveItem extends Item {
    public FlourSieveItem(Properties properties) {
        super(properties);
    }
}
