// Stand-in for Minecraft's LivingEntity (net.minecraft.world.entity), written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected ItemStack f_20935_ = ItemStack.f_41583_;

    protected LivingEntity(Level level) { super(level); }

    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // A break shows particles and a sound to watchers; the stand-in has no effects to show.
    public void m_21166_(EquipmentSlot slot) {}
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Always false here; Minecraft reports sleeping whenever a sleeping position is set.
     */
    public boolean m_5803_() { return false; }
    /**
     * Minecraft reads a synced flag; this stub reports use whenever f_20935_ is not empty.
     */
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
}
