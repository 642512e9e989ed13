// Stand-in for Bakeries' CakePartData (com.renyigesai.bakeries.block.custom_cake), written from this mod's calls.
package com.renyigesai.bakeries.block.custom_cake;

/** One part of a custom cake: its layer type ("bakeries:cake_base", ...) and the item id that makes it. */
public class CakePartData {
    public static final String[] LAYERS = {"bakeries:cake_base", "bakeries:cake_filling", "bakeries:cake_cream", "bakeries:cake_topping"};
    private final String type;
    private final String itemId;

    public CakePartData(String type, String itemId) {
        this.type = type;
        this.itemId = itemId;
    }

    public String getType() { return type; }

    public String getItemId() { return itemId; }

    /** The layer this part fills: 0 base, 1 filling, 2 cream, 3 topping; -1 if unknown. */
    public int getLayer() {
        for (int i = 0; i < LAYERS.length; i++) if (LAYERS[i].equals(type)) return i;
        return -1;
    }
}
