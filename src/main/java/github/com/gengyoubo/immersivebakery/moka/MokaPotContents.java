package github.com.gengyoubo.immersivebakery.moka;

import net.minecraftforge.items.ItemStackHandler;

/**
 * Duck interface exposing the Moka Pot block entity's 1-slot ground-coffee basket.
 */
public interface MokaPotContents {
    /**
     * The pot's own basket handler; the grounds slot reads it by index.
     */
    ItemStackHandler immersiveBakery$inventory();
}
