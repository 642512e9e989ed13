/*
 * Overwrites m_7626_ of CustomCakeItem. A non-empty "Name" string on the stack is returned as
 * literal text. Otherwise the part ids from CustomCakeItem.getPartIds are sorted into base,
 * filling and cream, and a name is joined from translation keys in the order filling, filling
 * suffix, cream, base.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.item.CustomCakeItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Generates localized names from a cake's parts.
 */
@Mixin(value = CustomCakeItem.class, remap = false)
abstract class CustomCakeItemMixin extends BlockItem {
    protected CustomCakeItemMixin(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * @reason Displays the custom name or an appropriately ordered part name.
     */
    @Override
    @Overwrite
    public Component m_7626_(ItemStack stack) {
        // The m_41782_ check comes first, so m_41783_ is only read when it passes; an empty "Name"
        // falls through to part-based naming.
        if (stack.m_41782_() && !stack.m_41783_().m_128461_("Name").isEmpty()) {
            return Component.m_237113_(stack.m_41783_().m_128461_("Name"));
        }

        List<String> ids = CustomCakeItem.getPartIds(stack);
        String base = null;
        String filling = null;
        String cream = null;
        // If several ids fall in one category, the last one in list order wins; ids matching no
        // case are ignored.
        for (String id : ids) {
            switch (id) {
                case "bakeries:cake_base", "bakeries:red_velvet_cake_base",
                        "bakeries:matcha_cake", "bakeries:basque_cake", "bakeries:blaze_cake" -> base = id;
                case "bakeries:mashed_taro", "bakeries:bearnaise" -> filling = id;
                case "bakeries:cream", "bakeries:cocoa_cream", "bakeries:cheese_cream", "bakeries:meat_floss" -> cream = id;
                default -> {
                }
            }
        }
        // With no recognised base the inherited name is used, even when a filling or cream was
        // found.
        if (base == null) {
            return super.m_7626_(stack);
        }

        // Each key drops the namespace. For ids cake_base, cream and mashed_taro, the result joins
        // the keys mashed_taro, filling_suffix, cream and cake_base in that order.
        MutableComponent name = Component.m_237119_();
        if (filling != null) {
            name.m_7220_(Component.m_237115_("immersive_bakery.cake_part."
                            + filling.substring(filling.indexOf(':') + 1)))
                    .m_7220_(Component.m_237115_("immersive_bakery.cake_part.filling_suffix"));
        }
        if (cream != null) {
            name.m_7220_(Component.m_237115_("immersive_bakery.cake_part."
                    + cream.substring(cream.indexOf(':') + 1)));
        }
        return name.m_7220_(Component.m_237115_("immersive_bakery.cake_part."
                + base.substring(base.indexOf(':') + 1)));
    }
}
