// Stand-in for Bakeries' BakeriesBlocks (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import com.renyigesai.bakeries.block.CountryBreadBlock;
import com.renyigesai.bakeries.block.FacingBlock;
import com.renyigesai.bakeries.block.CheeseTankBlock;
import com.renyigesai.bakeries.block.FermentationTankBlock;
import com.renyigesai.bakeries.block.MilkTankBlock;
import com.renyigesai.bakeries.block.MouldCakeBlock;
import com.renyigesai.bakeries.block.MouldToastBlock;
import com.renyigesai.bakeries.block.TankBlockEntity;
import com.renyigesai.bakeries.block.ToastBlock;
import com.renyigesai.bakeries.block.YeastTankBlock;
import com.renyigesai.bakeries.block.blender.BlenderBlock;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.block.bread_basket.BreadBasketBlock;
import com.renyigesai.bakeries.block.bread_basket.BreadBasketBlockEntity;
import com.renyigesai.bakeries.block.bread_rack.BreadRackBlock;
import com.renyigesai.bakeries.block.bread_rack.BreadRackBlockEntity;
import com.renyigesai.bakeries.block.bread_rack.GlassBreadRackBlock;
import com.renyigesai.bakeries.block.cake.CakeBaseBlock;
import com.renyigesai.bakeries.block.cake.MultiLayerCreamCakeBlock;
import com.renyigesai.bakeries.block.cake_box.CakeBoxBlock;
import com.renyigesai.bakeries.block.cake_box.CakeBoxBlockEntity;
import com.renyigesai.bakeries.block.cupboard.CupboardBlock;
import com.renyigesai.bakeries.block.cupboard.CupboardBlockEntity;
import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlock;
import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlockEntity;
import com.renyigesai.bakeries.block.dough_crafting_table.DoughCraftingTableBlock;
import com.renyigesai.bakeries.block.dough_crafting_table.DoughCraftingTableBlockEntity;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlock;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlock;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlock;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlockEntity;
import com.renyigesai.bakeries.block.oven.OvenBlock;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.block.pizza.CustomPizzaBlock;
import com.renyigesai.bakeries.block.pizza.CustomPizzaBlockEntity;
import com.renyigesai.bakeries.block.pizza.PizzaFlatbreadBlock;
import com.renyigesai.bakeries.block.pizza.PizzaFlatbreadBlockEntity;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlock;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;
import com.renyigesai.bakeries.block.toaster.ToasterBlock;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;
import java.util.function.Supplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BakeriesBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "bakeries");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "bakeries");

    public static final RegistryObject<Block> TOASTER = block("toaster", () -> new ToasterBlock(props()));
    public static final RegistryObject<Block> OVEN = block("oven", () -> new OvenBlock(props()));
    public static final RegistryObject<Block> FERMENTATION_BOX = block("fermentation_box", () -> new FermentationBoxBlock(props()));
    public static final RegistryObject<Block> MOKA_POT = block("moka_pot", () -> new MokaPotBlock(props()));
    public static final RegistryObject<Block> BLENDER = block("blender", () -> new BlenderBlock(props()));
    public static final RegistryObject<Block> STONE_KILN = block("stone_kiln", () -> new StoneKilnBlock(props()));
    public static final RegistryObject<Block> BREAD_BASKET = block("bread_basket", () -> new BreadBasketBlock(props()));
    public static final RegistryObject<Block> BREAD_RACK = block("bread_rack", () -> new BreadRackBlock(props()));
    public static final RegistryObject<Block> GLASS_BREAD_RACK = block("glass_bread_rack", () -> new GlassBreadRackBlock(props()));
    public static final RegistryObject<Block> CUPBOARD = block("cupboard", () -> new CupboardBlock(props()));
    public static final RegistryObject<Block> DOUGH_CRAFTING_TABLE = block("dough_crafting_table", () -> new DoughCraftingTableBlock(props()));
    public static final RegistryObject<Block> CAKE_BOX = block("cake_box", () -> new CakeBoxBlock(props()));
    public static final RegistryObject<Block> SILICONE_PAPER = block("silicone_paper", () -> new FacingBlock(props()));
    public static final RegistryObject<Block> CUSTOM_CAKE = block("custom_cake", () -> new CustomCakeBlock(props()));
    public static final RegistryObject<Block> DRINK_CUP = block("glass_drink_cup", () -> new GlassDrinkCupBlock(props()));
    public static final RegistryObject<Block> LATTE = block("latte", () -> new FacingBlock(props()));
    public static final RegistryObject<Block> ICED_AMERICANO = block("iced_americano", () -> new FacingBlock(props()));
    public static final RegistryObject<Block> ICED_LATTE = block("iced_latte", () -> new FacingBlock(props()));
    public static final RegistryObject<Block> PIZZA_FLATBREAD = block("pizza_flatbread", () -> new PizzaFlatbreadBlock(props()));
    public static final RegistryObject<Block> CUSTOM_PIZZA = block("custom_pizza", () -> new CustomPizzaBlock(props()));
    public static final RegistryObject<Block> FERMENTATION_TANK = block("fermentation_tank", () -> new FermentationTankBlock(props()));
    public static final RegistryObject<Block> Milk_TANK = block("milk_tank", () -> new MilkTankBlock(props()));
    public static final RegistryObject<Block> YEAST_TANK = block("yeast_tank", () -> new YeastTankBlock(props()));
    public static final RegistryObject<Block> CHEESE_TANK = block("cheese_tank", () -> new CheeseTankBlock(props()));
    public static final RegistryObject<Block> TOAST = block("toast", () -> new ToastBlock(props(), BakeriesItems.TOAST_SLICE));
    public static final RegistryObject<Block> CHEESE_COCOA_TOAST = block("cheese_cocoa_toast", () -> new ToastBlock(props(), BakeriesItems.CHEESE_COCOA_TOAST_SLICE));
    public static final RegistryObject<Block> POUND_CAKE = block("pound_cake", () -> new ToastBlock(props(), BakeriesItems.POUND_CAKE_SLICE));
    public static final RegistryObject<Block> COUNTRY_BREAD = block("country_bread", () -> new CountryBreadBlock(props(), BakeriesItems.COUNTRY_BREAD_SLICE, 4));
    public static final RegistryObject<Block> CAKE_BASE = block("cake_base", () -> new CakeBaseBlock(props(), BakeriesItems.CUT_CAKE_BASE, 3));
    public static final RegistryObject<Block> MULTI_LAYER_CREAM_CAKE = block("multi_layer_cream_cake", () -> new MultiLayerCreamCakeBlock(props(), BakeriesItems.CREAM_CAKE_SLICE, 8));
    public static final RegistryObject<Block> MOULD_TOAST = block("mould_toast", () -> new MouldToastBlock(props(), BakeriesItems.TOAST, BakeriesItems.TOAST_MOULD));
    public static final RegistryObject<Block> MOULD_CHEESE_COCOA_TOAST = block("mould_cheese_cocoa_toast", () -> new MouldToastBlock(props(), BakeriesItems.CHEESE_COCOA_TOAST, BakeriesItems.TOAST_MOULD));
    public static final RegistryObject<Block> MOULD_POUND_CAKE = block("mould_pound_cake", () -> new MouldToastBlock(props(), BakeriesItems.POUND_CAKE, BakeriesItems.TOAST_MOULD));
    public static final RegistryObject<Block> MOULD_CAKE_BASE = block("mould_cake_base", () -> new MouldCakeBlock(props(), BakeriesItems.CAKE_BASE, BakeriesItems.CAKE_MOULD));
    public static final RegistryObject<Block> MOULD_CARROT_CAKE = block("mould_carrot_cake", () -> new MouldCakeBlock(props(), BakeriesItems.CARROT_CAKE, BakeriesItems.CAKE_MOULD));
    public static final RegistryObject<Block> MOULD_BASQUE_CAKE = block("mould_basque_cake", () -> new MouldCakeBlock(props(), BakeriesItems.BASQUE_CAKE, BakeriesItems.CAKE_MOULD));
    public static final RegistryObject<Block> MOULD_MATCHA_CAKE = block("mould_matcha_cake", () -> new MouldCakeBlock(props(), BakeriesItems.MATCHA_CAKE, BakeriesItems.CAKE_MOULD));
    public static final RegistryObject<Block> MOULD_RED_VELVET_CAKE = block("mould_red_velvet_cake", () -> new MouldCakeBlock(props(), BakeriesItems.RED_VELVET_CAKE_BASE, BakeriesItems.CAKE_MOULD));

    public static final RegistryObject<BlockEntityType<ToasterBlockEntity>> TOASTER_ENTITY = type("toaster", ToasterBlockEntity::new, TOASTER);
    public static final RegistryObject<BlockEntityType<OvenBlockEntity>> OVEN_ENTITY = type("oven", OvenBlockEntity::new, OVEN);
    public static final RegistryObject<BlockEntityType<FermentationBoxBlockEntity>> FERMENTATION_BOX_ENTITY = type("fermentation_box", FermentationBoxBlockEntity::new, FERMENTATION_BOX);
    public static final RegistryObject<BlockEntityType<MokaPotBlockEntity>> MOKA_POT_ENTITY = type("moka_pot", MokaPotBlockEntity::new, MOKA_POT);
    public static final RegistryObject<BlockEntityType<BlenderBlockEntity>> BLENDER_ENTITY = type("blender", BlenderBlockEntity::new, BLENDER);
    public static final RegistryObject<BlockEntityType<StoneKilnBlockEntity>> STONE_KILN_ENTITY = type("stone_kiln", StoneKilnBlockEntity::new, STONE_KILN);
    public static final RegistryObject<BlockEntityType<BreadBasketBlockEntity>> BREAD_BASKET_ENTITY = type("bread_basket", BreadBasketBlockEntity::new, BREAD_BASKET);
    public static final RegistryObject<BlockEntityType<BreadRackBlockEntity>> BREAD_RACK_ENTITY = type("bread_rack", BreadRackBlockEntity::new, BREAD_RACK, GLASS_BREAD_RACK);
    public static final RegistryObject<BlockEntityType<CupboardBlockEntity>> CUPBOARD_ENTITY = type("cupboard", CupboardBlockEntity::new, CUPBOARD);
    public static final RegistryObject<BlockEntityType<DoughCraftingTableBlockEntity>> DOUGH_CRAFTING_TABLE_ENTITY = type("dough_crafting_table", DoughCraftingTableBlockEntity::new, DOUGH_CRAFTING_TABLE);
    public static final RegistryObject<BlockEntityType<CakeBoxBlockEntity>> CAKE_BOX_ENTITY = type("cake_box", CakeBoxBlockEntity::new, CAKE_BOX);
    public static final RegistryObject<BlockEntityType<CustomCakeBlockEntity>> CUSTOM_CAKE_ENTITY = type("custom_cake", CustomCakeBlockEntity::new, CUSTOM_CAKE);
    public static final RegistryObject<BlockEntityType<GlassDrinkCupBlockEntity>> DRINK_CUP_ENTITY = type("glass_drink_cup", GlassDrinkCupBlockEntity::new, DRINK_CUP);
    public static final RegistryObject<BlockEntityType<PizzaFlatbreadBlockEntity>> PIZZA_FLATBREAD_ENTITY = type("pizza_flatbread", PizzaFlatbreadBlockEntity::new, PIZZA_FLATBREAD);
    public static final RegistryObject<BlockEntityType<CustomPizzaBlockEntity>> CUSTOM_PIZZA_ENTITY = type("custom_pizza", CustomPizzaBlockEntity::new, CUSTOM_PIZZA);
    public static final RegistryObject<BlockEntityType<TankBlockEntity>> TANK_ENTITY = type("tank", TankBlockEntity::new, FERMENTATION_TANK, Milk_TANK);

    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.m_284310_();
    }

    private static RegistryObject<Block> block(String name, Supplier<Block> block) {
        return BLOCKS.register(name, block);
    }

    @SafeVarargs
    private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> type(String name, BlockEntityType.BlockEntitySupplier<T> factory,
                                                                                    RegistryObject<Block>... blocks) {
        return BLOCK_ENTITIES.register(name, () -> {
            Block[] valid = new Block[blocks.length];
            for (int i = 0; i < blocks.length; i++) valid[i] = blocks[i].get();
            return BlockEntityType.Builder.m_155273_(factory, valid).m_58966_(null);
        });
    }
}
