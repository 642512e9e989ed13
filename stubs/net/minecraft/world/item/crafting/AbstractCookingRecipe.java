// Stand-in for Minecraft's AbstractCookingRecipe (net.minecraft.world.item.crafting), written from this mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43729_;
    protected final ResourceLocation f_43730_;
    private final CookingBookCategory category;
    protected final String f_43731_;
    protected final Ingredient f_43732_;
    protected final ItemStack f_43733_;
    protected final float f_43734_;
    protected final int f_43735_;

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.f_43729_ = type;
        this.f_43730_ = id;
        this.category = category;
        this.f_43731_ = group;
        this.f_43732_ = ingredient;
        this.f_43733_ = result;
        this.f_43734_ = experience;
        this.f_43735_ = cookingTime;
    }

    @Override public boolean m_5818_(Container container, Level level) { return f_43732_.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return f_43733_.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122780_(1, Ingredient.f_43901_);
        list.set(0, f_43732_);
        return list;
    }
    public float m_43750_() { return f_43734_; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return f_43733_; }
    @Override public String m_6076_() { return f_43731_; }
    public int m_43753_() { return f_43735_; }
    @Override public ResourceLocation m_6423_() { return f_43730_; }
    @Override public RecipeType<?> m_6671_() { return f_43729_; }
    public CookingBookCategory m_245534_() { return category; }
}
