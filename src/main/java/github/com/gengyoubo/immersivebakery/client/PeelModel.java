/*
 * Replaces the baked model of the stone kiln shovel in its inventory variant with a wrapper whose
 * item overrides choose a model for each stack. A stack whose Peel.load is empty goes through the
 * original model's own overrides. Any other stack gets the single Loaded wrapper made in the
 * constructor, and PeelRenderer checks for that type to draw the food. Loaded keeps the plain
 * shovel so the renderer can draw the blade without coming back to itself.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;

import github.com.gengyoubo.immersivebakery.kiln.Peel;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Wraps the small shovel model so lifted kiln food has a model of its own. */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
final class PeelModel extends BakedModelWrapper<BakedModel> {
	private static final ModelResourceLocation LOCATION = new ModelResourceLocation("bakeries", "stone_kiln_shovel", "inventory");
	private final ItemOverrides overrides;

	private PeelModel(BakedModel empty) {
		super(empty);
		// Built once per wrap and shared by every loaded stack, so resolving a model never
		// allocates.
		BakedModel loaded = new Loaded(empty);
		overrides = new ItemOverrides() {
			@Nullable
			@Override
			public BakedModel m_173464_(BakedModel original, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
				// Empty shovels are sent to the original model's overrides, so any overrides it
				// declares still work.
				return Peel.load(stack).m_41619_() ? empty.m_7343_().m_173464_(empty, stack, level, entity, seed) : loaded;
			}
		};
	}

	@SubscribeEvent
	public static void wrap(ModelEvent.ModifyBakingResult event) {
		// computeIfPresent leaves the map unchanged when the shovel model is absent, so nothing is
		// wrapped then.
		event.getModels().computeIfPresent(LOCATION, (location, model) -> new PeelModel(model));
	}

	@Override
	public ItemOverrides m_7343_() {
		return overrides;
	}

	/** Marks a loaded shovel so it is drawn by the custom item renderer. */
	static final class Loaded extends BakedModelWrapper<BakedModel> {
		private Loaded(BakedModel empty) {
			super(empty);
		}

		/** The plain shovel model underneath. */
		BakedModel empty() {
			return this.originalModel;
		}

		@Override
		public boolean m_7521_() {
			return true;
		}

		@Override
		public BakedModel applyTransform(ItemDisplayContext transform, PoseStack poseStack, boolean leftHand) {
			// The transform is applied to the inner model, but this wrapper is returned so the
			// Loaded type still reaches the custom renderer.
			this.originalModel.applyTransform(transform, poseStack, leftHand);
			return this;
		}
	}
}
