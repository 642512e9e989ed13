// Stand-in for Bakeries' BakeriesItems (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import com.renyigesai.bakeries.item.CakeBoxItem;
import com.renyigesai.bakeries.item.CustomCakeItem;
import com.renyigesai.bakeries.item.CustomPizzaItem;
import com.renyigesai.bakeries.item.FlourSieveItem;
import com.renyigesai.bakeries.item.StoneKilnShovelItem;
import java.util.function.Supplier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BakeriesItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bakeries");

    // block items
    public static final RegistryObject<Item> TOASTER = block("toaster", BakeriesBlocks.TOASTER);
    public static final RegistryObject<Item> OVEN = block("oven", BakeriesBlocks.OVEN);
    public static final RegistryObject<Item> FERMENTATION_BOX = block("fermentation_box", BakeriesBlocks.FERMENTATION_BOX);
    public static final RegistryObject<Item> MOKA_POT = block("moka_pot", BakeriesBlocks.MOKA_POT);
    public static final RegistryObject<Item> BLENDER = block("blender", BakeriesBlocks.BLENDER);
    public static final RegistryObject<Item> STONE_KILN = block("stone_kiln", BakeriesBlocks.STONE_KILN);
    public static final RegistryObject<Item> BREAD_BASKET = block("bread_basket", BakeriesBlocks.BREAD_BASKET);
    public static final RegistryObject<Item> BREAD_RACK = block("bread_rack", BakeriesBlocks.BREAD_RACK);
    public static final RegistryObject<Item> GLASS_BREAD_RACK = block("glass_bread_rack", BakeriesBlocks.GLASS_BREAD_RACK);
    public static final RegistryObject<Item> CUPBOARD = block("cupboard", BakeriesBlocks.CUPBOARD);
    public static final RegistryObject<Item> DOUGH_CRAFTING_TABLE = block("dough_crafting_table", BakeriesBlocks.DOUGH_CRAFTING_TABLE);
    public static final RegistryObject<Item> CAKE_BOX = ITEMS.register("cake_box", () -> new CakeBoxItem(BakeriesBlocks.CAKE_BOX.get(), new Item.Properties()));
    public static final RegistryObject<Item> SILICONE_PAPER = block("silicone_paper", BakeriesBlocks.SILICONE_PAPER);
    public static final RegistryObject<Item> CUSTOM_CAKE = ITEMS.register("custom_cake", () -> new CustomCakeItem(BakeriesBlocks.CUSTOM_CAKE.get(), new Item.Properties()));
    public static final RegistryObject<Item> GLASS_DRINK_CUP = block("glass_drink_cup", BakeriesBlocks.DRINK_CUP);
    public static final RegistryObject<Item> LATTE = block("latte", BakeriesBlocks.LATTE);
    public static final RegistryObject<Item> ICED_AMERICANO = block("iced_americano", BakeriesBlocks.ICED_AMERICANO);
    public static final RegistryObject<Item> ICED_LATTE = block("iced_latte", BakeriesBlocks.ICED_LATTE);
    public static final RegistryObject<Item> PIZZA_FLATBREAD = block("pizza_flatbread", BakeriesBlocks.PIZZA_FLATBREAD);
    // the raw pizza first, so the baked one is registered last for the custom pizza block
    public static final RegistryObject<Item> RAW_CUSTOM_PIZZA = ITEMS.register("raw_custom_pizza", () -> new CustomPizzaItem(BakeriesBlocks.CUSTOM_PIZZA.get(), new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CUSTOM_PIZZA = ITEMS.register("custom_pizza", () -> new CustomPizzaItem(BakeriesBlocks.CUSTOM_PIZZA.get(), new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FERMENTATION_TANK = block("fermentation_tank", BakeriesBlocks.FERMENTATION_TANK);
    public static final RegistryObject<Item> MILK_TANK = block("milk_tank", BakeriesBlocks.Milk_TANK);
    public static final RegistryObject<Item> YEAST_TANK = block("yeast_tank", BakeriesBlocks.YEAST_TANK);
    public static final RegistryObject<Item> CHEESE_TANK = block("cheese_tank", BakeriesBlocks.CHEESE_TANK);
    public static final RegistryObject<Item> TOAST = block("toast", BakeriesBlocks.TOAST);
    public static final RegistryObject<Item> CHEESE_COCOA_TOAST = block("cheese_cocoa_toast", BakeriesBlocks.CHEESE_COCOA_TOAST);
    public static final RegistryObject<Item> POUND_CAKE = block("pound_cake", BakeriesBlocks.POUND_CAKE);
    public static final RegistryObject<Item> COUNTRY_BREAD = block("country_bread", BakeriesBlocks.COUNTRY_BREAD);
    public static final RegistryObject<Item> CAKE_BASE = block("cake_base", BakeriesBlocks.CAKE_BASE);
    public static final RegistryObject<Item> MULTI_LAYER_CREAM_CAKE = block("multi_layer_cream_cake", BakeriesBlocks.MULTI_LAYER_CREAM_CAKE);
    public static final RegistryObject<Item> MOULD_TOAST = block("mould_toast", BakeriesBlocks.MOULD_TOAST);
    public static final RegistryObject<Item> MOULD_CHEESE_COCOA_TOAST = block("mould_cheese_cocoa_toast", BakeriesBlocks.MOULD_CHEESE_COCOA_TOAST);
    public static final RegistryObject<Item> MOULD_POUND_CAKE = block("mould_pound_cake", BakeriesBlocks.MOULD_POUND_CAKE);
    public static final RegistryObject<Item> MOULD_CAKE_BASE = block("mould_cake_base", BakeriesBlocks.MOULD_CAKE_BASE);
    public static final RegistryObject<Item> MOULD_CARROT_CAKE = block("mould_carrot_cake", BakeriesBlocks.MOULD_CARROT_CAKE);
    public static final RegistryObject<Item> MOULD_BASQUE_CAKE = block("mould_basque_cake", BakeriesBlocks.MOULD_BASQUE_CAKE);
    public static final RegistryObject<Item> MOULD_MATCHA_CAKE = block("mould_matcha_cake", BakeriesBlocks.MOULD_MATCHA_CAKE);
    public static final RegistryObject<Item> MOULD_RED_VELVET_CAKE = block("mould_red_velvet_cake", BakeriesBlocks.MOULD_RED_VELVET_CAKE);

    // tools
    public static final RegistryObject<Item> STONE_KILN_SHOVEL = ITEMS.register("stone_kiln_shovel", () -> new StoneKilnShovelItem(Tiers.WOOD, 1.5f, -3.0f, new Item.Properties()));
    public static final RegistryObject<Item> FLOUR_SIEVE = ITEMS.register("flour_sieve", () -> new FlourSieveItem(new Item.Properties().m_41503_(64)));
    public static final RegistryObject<Item> BREAD_KNIFE = ITEMS.register("bread_knife", () -> new Item(new Item.Properties().m_41503_(128)));
    public static final RegistryObject<Item> TOAST_MOULD = item("toast_mould");
    public static final RegistryObject<Item> CAKE_MOULD = item("cake_mould");

    // ingredients
    public static final RegistryObject<Item> BOTTLE_MILK = ITEMS.register("bottle_milk", () -> new Item(new Item.Properties().m_41495_(Items.f_42590_).m_41487_(16)));
    public static final RegistryObject<Item> BOTTLE_YEAST = ITEMS.register("bottle_yeast", () -> new Item(new Item.Properties().m_41495_(Items.f_42590_).m_41487_(16)));
    public static final RegistryObject<Item> CHEESE_CUBE = item("cheese_cube");
    public static final RegistryObject<Item> SALT = item("salt");
    public static final RegistryObject<Item> TOMATO = item("tomato");
    public static final RegistryObject<Item> WHOLE_WHEAT_FLOUR = item("whole_wheat_flour");
    public static final RegistryObject<Item> COFFEE_BEANS = item("coffee_beans");
    public static final RegistryObject<Item> GROUND_COFFEE = item("ground_coffee");
    public static final RegistryObject<Item> MOKA_POT_FILL = ITEMS.register("moka_pot_fill", () -> new Item(new Item.Properties().m_41495_(MOKA_POT.get()).m_41487_(1)));
    public static final RegistryObject<Item> ICE_CUBE = item("ice_cube");
    public static final RegistryObject<Item> STRAW = item("straw");
    public static final RegistryObject<Item> DOUGH = item("dough");
    public static final RegistryObject<Item> FERMENTED_DOUGH = item("fermented_dough");
    public static final RegistryObject<Item> RAW_TOAST = item("raw_toast");
    public static final RegistryObject<Item> RAW_BUN = item("raw_bun");
    public static final RegistryObject<Item> PROOFED_BUN = item("proofed_bun");
    public static final RegistryObject<Item> BUN = item("bun");
    public static final RegistryObject<Item> RAW_COUNTRY_BREAD = item("raw_country_bread");
    public static final RegistryObject<Item> BREAD_LOAF = item("bread_loaf");
    public static final RegistryObject<Item> WHEAT_GRAIN = item("wheat_grain");
    public static final RegistryObject<Item> WHITE_SUGAR = item("white_sugar");
    public static final RegistryObject<Item> COCOA_POWDER = item("cocoa_powder");

    // slices and toast
    public static final RegistryObject<Item> TOAST_SLICE = item("toast_slice");
    public static final RegistryObject<Item> TOASTED_TOAST_SLICE = item("toasted_toast_slice");
    public static final RegistryObject<Item> CHEESE_COCOA_TOAST_SLICE = item("cheese_cocoa_toast_slice");
    public static final RegistryObject<Item> TOASTED_CHEESE_COCOA_TOAST_SLICE = item("toasted_cheese_cocoa_toast_slice");
    public static final RegistryObject<Item> POUND_CAKE_SLICE = item("pound_cake_slice");
    public static final RegistryObject<Item> COUNTRY_BREAD_SLICE = item("country_bread_slice");
    public static final RegistryObject<Item> CREAM_CAKE_SLICE = item("cream_cake_slice");
    public static final RegistryObject<Item> CUT_CAKE_BASE = item("cut_cake_base");

    // cake parts (ids fixed by the callers)
    public static final RegistryObject<Item> RED_VELVET_CAKE_BASE = item("red_velvet_cake_base");
    public static final RegistryObject<Item> MATCHA_CAKE = item("matcha_cake");
    public static final RegistryObject<Item> BASQUE_CAKE = item("basque_cake");
    public static final RegistryObject<Item> BLAZE_CAKE = item("blaze_cake");
    public static final RegistryObject<Item> CARROT_CAKE = item("carrot_cake");
    public static final RegistryObject<Item> MASHED_TARO = item("mashed_taro");
    public static final RegistryObject<Item> BEARNAISE = item("bearnaise");
    public static final RegistryObject<Item> CREAM = item("cream");
    public static final RegistryObject<Item> COCOA_CREAM = item("cocoa_cream");
    public static final RegistryObject<Item> CHEESE_CREAM = item("cheese_cream");
    public static final RegistryObject<Item> MEAT_FLOSS = food("meat_floss", 4);
    public static final RegistryObject<Item> STRAWBERRY = food("strawberry", 2);

    private static RegistryObject<Item> food(String name, int nutrition) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(0.3f).m_38767_())));
    }

    private static RegistryObject<Item> item(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    private static RegistryObject<Item> block(String name, Supplier<? extends net.minecraft.world.level.block.Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
