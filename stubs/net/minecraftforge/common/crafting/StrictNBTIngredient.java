// Stand-in for Forge's StrictNBTIngredient (net.minecraftforge.common.crafting), written from this mod's calls.
package net.minecraftforge.common.crafting;

import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Matches one item with exactly the same NBT tag (no tag matches no tag). */
public class StrictNBTIngredient extends AbstractIngredient {
    private final ItemStack stack;

    protected StrictNBTIngredient(ItemStack stack) {
        super(Stream.of(new Ingredient.ItemValue(stack)));
        this.stack = stack;
    }

    public static StrictNBTIngredient of(ItemStack stack) {
        return new StrictNBTIngredient(stack);
    }

    @Override
    public boolean test(@Nullable ItemStack input) {
        // Compares item and raw tag only; Forge also requires equal damage and compares share
        // tags.
        return input != null && input.m_41720_() == stack.m_41720_() && Objects.equals(stack.m_41783_(), input.m_41783_());
    }
}
