// Stand-in for the Bakeries mod's entry class (com.renyigesai.bakeries), written from this mod's calls.
package com.renyigesai.bakeries;

import com.renyigesai.bakeries.client.BakeriesClient;
import com.renyigesai.bakeries.event.BakeriesEvents;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.init.BakeriesMenus;
import com.renyigesai.bakeries.init.BakeriesParticleTypes;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import com.renyigesai.bakeries.init.BakeriesSounds;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Bakeries.MODID)
public class Bakeries {
    public static final String MODID = "bakeries";

    public Bakeries() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Blocks first: items and block-entity types look their blocks up.
        BakeriesBlocks.BLOCKS.register(bus);
        BakeriesItems.ITEMS.register(bus);
        BakeriesBlocks.BLOCK_ENTITIES.register(bus);
        BakeriesSounds.SOUNDS.register(bus);
        BakeriesParticleTypes.PARTICLE_TYPES.register(bus);
        BakeriesRecipeTypes.RECIPE_TYPES.register(bus);
        BakeriesRecipeTypes.RECIPE_SERIALIZERS.register(bus);
        BakeriesMenus.MENUS.register(bus);
        MinecraftForge.EVENT_BUS.addListener(BakeriesEvents::onUseKnifeBlock);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BakeriesClient.init(bus));
    }
}
