// Stand-in for Minecraft's SoundEvents (net.minecraft.sounds), written from this mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Fields whose readable name is not known here are registered under their field id.
public class SoundEvents {
    public static final SoundEvent f_11713_ = register("f_11713_");
    public static final SoundEvent f_11714_ = register("f_11714_");
    public static final SoundEvent f_11724_ = register("block.barrel.close");
    public static final SoundEvent f_11725_ = register("block.barrel.open");
    public static final SoundEvent f_11746_ = register("f_11746_");
    public static final SoundEvent f_11763_ = register("f_11763_");
    public static final SoundEvent f_11764_ = register("f_11764_");
    public static final SoundEvent f_11766_ = register("f_11766_");
    public static final SoundEvent f_11769_ = register("item.bottle.empty");
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_11986_ = register("f_11986_");
    public static final SoundEvent f_12011_ = register("block.iron_trapdoor.close");
    public static final SoundEvent f_12012_ = register("block.iron_trapdoor.open");
    public static final SoundEvent f_12013_ = register("entity.item_frame.add_item");
    public static final SoundEvent f_12016_ = register("entity.item_frame.remove_item");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12025_ = register("f_12025_");
    public static final SoundEvent f_12055_ = register("f_12055_");
    public static final SoundEvent f_12056_ = register("f_12056_");
    public static final SoundEvent f_12331_ = register("f_12331_");
    public static final SoundEvent f_12334_ = register("f_12334_");
    public static final SoundEvent f_12335_ = register("f_12335_");
    public static final SoundEvent f_12389_ = register("f_12389_");
    public static final SoundEvent f_12392_ = register("f_12392_");
    public static final SoundEvent f_12393_ = register("f_12393_");
    public static final SoundEvent f_12482_ = register("f_12482_");
    public static final SoundEvent f_12495_ = register("f_12495_");
    public static final SoundEvent f_12591_ = register("f_12591_");
    public static final SoundEvent f_12635_ = register("f_12635_");
    public static final SoundEvent f_12639_ = register("f_12639_");
    public static final SoundEvent f_12642_ = register("f_12642_");
    public static final SoundEvent f_184215_ = register("f_184215_");
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        SoundEvent event = register(name);
        return BuiltInRegistries.f_256894_.m_203636_(ResourceKey.m_135785_(Registries.f_256840_, event.m_11660_())).orElseThrow();
    }
}
