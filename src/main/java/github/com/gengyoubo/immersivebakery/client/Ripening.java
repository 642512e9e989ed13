package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import com.renyigesai.bakeries.recipe.oven.OvenRecipe;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Reads the progress of the Bakeries machines and the product they will make.
 */
public final class Ripening {

    /** Scale that keeps the product drawn just in front of the raw item. */
    private static final float CLOSER = 0.999F;
    /** Progress at which the product is fully shown and the raw item starts fading. */
    private static final float SHOWN = 0.75F;
    private static final float LEAST = 0.02F;  // the raw item never fades out completely

    private Ripening() {}

    /**
     * The product a slot turns into and how far along it is.
     *
     * @param product the product, or empty when nothing is being made
     */
    public record Stage(ItemStack product, float done) {
        private static final Stage NONE = new Stage(ItemStack.f_41583_, 0);

        private static Stage of(ItemStack product, int progress, int length) {
            // Empty product, no progress or zero length give NONE, which also avoids dividing by
            // zero; progress 150 of 200 gives done 0.75.
            return product.m_41619_() || progress <= 0 || length <= 0
                    ? NONE : new Stage(product, Mth.m_14036_((float) progress / length, 0, 1));
        }

        /** Is there anything to be seen yet? */
        public boolean isVisible() {
            return done > 0;
        }

        /** Fades the product in until progress reaches {@link #SHOWN}. */
        public MultiBufferSource fade(MultiBufferSource buffers) {
            // Product alpha is done / SHOWN: done 0.375 draws it at half strength.
            return done >= SHOWN ? buffers : Faded.of(buffers, done / SHOWN);
        }

        /** Fades the raw item out after progress passes {@link #SHOWN}. */
        public MultiBufferSource fadeRaw(MultiBufferSource buffers) {
            // Raw alpha falls from 1 at SHOWN to LEAST: done 0.9 gives 0.4, done 1 gives 0.02.
            return done <= SHOWN ? buffers : Faded.of(buffers, Math.max(LEAST, (1 - done) / (1 - SHOWN)));
        }
    }

    /**
     * Stage of an oven slot. Shows charcoal when the oven is hotter than {@code mostTemperature}.
     *
     * @param mostTemperature the highest temperature the product survives, 0 for no limit
     */
    public static Stage inOven(OvenBlockEntity oven, int slot, int mostTemperature) {
        ItemStack result = product(oven.m_58904_(), OvenRecipe.Type.INSTANCE,
                oven.m_8020_(slot));
        // Above the limit the product becomes charcoal, timed by the same cooking progress.
        return Stage.of(result.m_41619_() || mostTemperature <= 0 || oven.temperature <= mostTemperature
                ? result : new ItemStack(Items.f_42414_), oven.cooking_times[slot],
                oven.max_cooking_times[slot]);
    }

    /** Stage of a fermentation box slot. */
    public static Stage inBox(FermentationBoxBlockEntity box, int slot) {
        // The fermentation length is one value for all slots, unlike the per-slot progress.
        return Stage.of(product(box.m_58904_(), BakeriesRecipeTypes.FERMENTATION_BOX.get(),
                box.m_8020_(slot)), box.getFermentationTime()[slot], box.getFermentationMaxTime());
    }

    /** Stage of a toaster slot. */
    public static Stage inToaster(ToasterBlockEntity toaster, int slot) {
        return Stage.of(product(toaster.m_58904_(), RecipeType.f_44111_,
                        toaster.getItems().getStackInSlot(slot)),
                toaster.getCookingProgress()[slot], toaster.getCookingTime()[slot]);
    }

    private static <T extends Recipe<?>> ItemStack product(Level level, RecipeType<T> type, ItemStack raw) {
        // Without a level or a raw item there is no product.
        if (level == null || raw.m_41619_()) {
            return ItemStack.f_41583_;
        }
        for (Recipe<?> recipe : recipes(level, type)) {
            // Only the first ingredient is tested, and the first matching recipe wins.
            if (!recipe.m_7527_().isEmpty() && recipe.m_7527_().get(0).test(raw)) {
                return recipe.m_8043_(level.m_9598_());
            }
        }
        return ItemStack.f_41583_;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Iterable<Recipe<?>> recipes(Level level, RecipeType<?> type) {
        // Raw call: the recipe manager's generics do not accept a wildcard type.
        return level.m_7465_().m_44013_((RecipeType) type);
    }

    /**
     * Scales the pose slightly toward its origin, so the product draws over the raw item standing
     * in the same place.
     */
    public static void bringCloser(PoseStack pose) {
        pose.m_85850_().m_252922_().scaleLocal(CLOSER);
    }
}
