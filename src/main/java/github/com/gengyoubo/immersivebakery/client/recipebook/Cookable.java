/*
 * Checks whether recipe ingredients offer any usable stack, for one ingredient or for a whole
 * list.
 */
package github.com.gengyoubo.immersivebakery.client.recipebook;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

final class Cookable {
    private Cookable() {
    }

    /**
     * Passes when m_43947_ holds, or when at least one stack is non-empty per m_41619_ and does
     * not match Items.f_42127_. If m_43947_ fails and there are no stacks, the ingredient fails.
     */
    public static boolean ingredient(Ingredient ingredient) {
        if (ingredient.m_43947_()) {
            return true;
        } else {
            for (ItemStack stack : ingredient.m_43908_()) {
                if (!stack.m_41619_() && !stack.m_150930_(Items.f_42127_)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * An empty list passes, and the first failing ingredient ends the scan.
     */
    public static boolean all(List<Ingredient> ingredients) {
        for (Ingredient ingredient : ingredients) {
            if (!ingredient(ingredient)) {
                return false;
            }
        }

        return true;
    }
}
