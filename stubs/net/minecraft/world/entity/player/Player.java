// Stand-in for Minecraft's Player (net.minecraft.world.entity.player), written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot) {
        super(level);
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        m_146922_(yRot);
        f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        f_36096_ = f_36095_;
    }

    public Inventory m_150109_() { return inventory; }

    // Opens a menu; only the server player can (ServerPlayer).
    public OptionalInt m_5893_(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    // Closes the open menu, back to the inventory.
    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }
    public Abilities m_150110_() { return abilities; }

    public abstract boolean m_5833_();
    public abstract boolean m_7500_();

    public boolean m_36326_() { return abilities.f_35938_; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    @Override public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(this, m_20182_().f_82479_, m_20182_().f_82480_, m_20182_().f_82481_, sound, m_5720_(), volume, pitch);
    }

    // Drops the stack in front of the player; the server level keeps the dropped item entity.
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Unlike Minecraft's drop, the item entity here gets no throw motion and no pickup delay.
        ItemEntity entity = new ItemEntity(m_9236_(), m_20182_().f_82479_, m_20182_().f_82480_ + 1.3, m_20182_().f_82481_, stack);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(entity);
        return entity;
    }

    // Statistics, recipe unlocks and chat messages are kept by the server and client players.
    public void m_36220_(ResourceLocation stat) {}
    public int m_7281_(Collection<Recipe<?>> recipes) { return 0; }
    public void m_5661_(Component message, boolean actionBar) {}
}
