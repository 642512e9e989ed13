// Stand-in for Bakeries' menu types (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import com.renyigesai.bakeries.inventory.blender.BlenderMenu;
import com.renyigesai.bakeries.inventory.fermentation_box.FermentationBoxMenu;
import com.renyigesai.bakeries.inventory.oven.OvenMenu;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BakeriesMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "bakeries");
    public static final RegistryObject<MenuType<BlenderMenu>> BLENDER = MENUS.register("blender", () -> new MenuType<>(BlenderMenu::new, FeatureFlagSet.m_246902_()));
    public static final RegistryObject<MenuType<FermentationBoxMenu>> FERMENTATION_BOX = MENUS.register("fermentation_box", () -> new MenuType<>(FermentationBoxMenu::new, FeatureFlagSet.m_246902_()));
    public static final RegistryObject<MenuType<OvenMenu>> OVEN = MENUS.register("oven", () -> new MenuType<>(OvenMenu::new, FeatureFlagSet.m_246902_()));
}
