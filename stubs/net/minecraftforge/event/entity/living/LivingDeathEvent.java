// Stand-in for Forge's LivingDeathEvent (net.minecraftforge.event.entity.living), written from this mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDeathEvent extends LivingEvent {
    /**
     * Forge's event also carries a DamageSource; this stub has none.
     */
    public LivingDeathEvent(LivingEntity entity) {
        super(entity);
    }
}
