/*
 * Runs the pizza station's actions on a pizza flatbread block. The player places a tomato, then a
 * "sauced" action sets the block's SAUCE property, then cheese and a "grated" action finish the
 * pizza. Toppings can be added or taken back in between, and a stone kiln shovel collects the
 * result. The TOMATO_ON and CHEESE_ON toggles in the station state mark which ingredient is being
 * worked, and since records when it was placed. onClose hands back any ingredient still on a
 * toggle.
 */
package github.com.gengyoubo.immersivebakery.pizza;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.pizza.PizzaFlatbreadBlock;
import com.renyigesai.bakeries.block.pizza.PizzaFlatbreadBlockEntity;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.init.BakeriesParticleTypes;
import com.renyigesai.bakeries.item.StoneKilnShovelItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

final class PizzaLogic
implements StationLogic {
    /**
     * Minimum wait before "sauced" or "grated" is accepted.
     */
    private static final int WORK_LEAST = 15;
    /**
     * Null when the station's block entity is not a pizza flatbread; in that case every action is
     * ignored.
     */
    private final @Nullable PizzaFlatbreadBlockEntity pizza;
    /**
     * Level reading taken when the tomato or cheese was placed, compared against WORK_LEAST.
     */
    private long since;

    PizzaLogic(StationContext station) {
        this.pizza = station.blockEntity() instanceof PizzaFlatbreadBlockEntity be ? be : null;
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // Ignores the action unless the pizza is still this station's block entity and both checks
        // on it and on the player pass.
        if (this.pizza == null || this.pizza.m_58901_() || station.blockEntity() != this.pizza || !player.m_36326_()) {
            return;
        }
        StationState state = station.state();
        boolean sauced = PizzaStation.isSauced(station.blockState());
        // While either toggle is on, put and take are refused, so only one ingredient is worked at
        // a time.
        boolean busy = PizzaStation.isOn(state, PizzaStation.TOMATO_ON) || PizzaStation.isOn(state, PizzaStation.CHEESE_ON);
        long now = station.level().m_46467_();
        switch (action) {
            case PizzaStation.ACTION_PUT: {
                if (busy) break;
                this.put(station, player, sauced);
                break;
            }
            case PizzaStation.ACTION_TAKE: {
                // Toppings can only be taken back once the base is sauced, nothing is being
                // worked, and synthesis has not started.
                if (!sauced || busy || this.pizza.isSynthesis()) break;
                this.take(station, player);
                break;
            }
            case PizzaStation.ACTION_SAUCED: {
                // Example: with since at 100, a "sauced" action at 110 is dropped because 10 < 15,
                // and one at 115 is accepted.
                if (!PizzaStation.isOn(state, PizzaStation.TOMATO_ON) || (now - this.since) < WORK_LEAST) break;
                state.setControl(PizzaStation.TOMATO_ON, 0.0f);
                // Update flag 3 is passed along with the state change that sets SAUCE to true.
                station.level().m_7731_(station.pos(), station.blockState().m_61124_(PizzaFlatbreadBlock.SAUCE, true), 3);
                sound(station, SoundEvents.f_11766_);
                particles(station, BakeriesParticleTypes.TOMATO_SAUCE.get(), 1, 0.0);
                break;
            }
            case PizzaStation.ACTION_GRATED: {
                if (!PizzaStation.isOn(state, PizzaStation.CHEESE_ON) || (now - this.since) < WORK_LEAST) break;
                state.setControl(PizzaStation.CHEESE_ON, 0.0f);
                this.finish(station);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The shovel branch always returns, so a shovel is never consumed as an ingredient. Without
     * sauce only a tomato is accepted. Once cheese fills slot 0, nothing more goes on the pizza.
     */
    private void put(StationContext station, Player player, boolean sauced) {
        ItemStack carried = player.f_36095_.m_142621_();
        if (carried.m_41619_()) {
            return;
        }
        // A shovel only ever picks up the finished pizza; it never counts as an ingredient
        if (carried.m_41720_() instanceof StoneKilnShovelItem shovel) {
            // Collects only when synthesis has started and the shovel is empty. The block entity's
            // items are cleared before the block at this position is removed.
            if (this.pizza.isSynthesis() && shovel.isEmpty(carried)) {
                shovel.addItem(carried, this.pizza.getSynthesisItem());
                this.pizza.removeItems();
                station.level().m_7471_(station.pos(), false);
                sound(station, SoundEvents.f_11763_);
                closeFor(station);
            }
            return;
        }
        if (!sauced) {
            if (carried.m_204117_(PizzaStation.TOMATO)) {
                use(player, carried);
                station.state().setControl(PizzaStation.TOMATO_ON, 1.0f);
                this.since = station.level().m_46467_();
                sound(station, SoundEvents.f_12392_);
            }
            return;
        }
        if (!this.pizza.getCheeses().getStackInSlot(0).m_41619_()) {
            return;
        }
        if (carried.m_204117_(PizzaStation.CHEESE)) {
            use(player, carried);
            station.state().setControl(PizzaStation.CHEESE_ON, 1.0f);
            this.since = station.level().m_46467_();
            sound(station, SoundEvents.f_12635_);
        } else if (PizzaStation.isTopping(carried) && this.pizza.addItem(carried.m_41777_(), player)) {
            use(player, carried);
            sound(station, SoundEvents.f_11764_);
        }
    }

    /**
     * Unless the player's ability flag is set, the carried stack is replaced with count minus one,
     * so 5 tomatoes become 4.
     */
    private static void use(Player player, ItemStack carried) {
        if (!player.m_150110_().f_35937_) {
            player.f_36095_.m_142503_(carried.m_255036_(carried.m_41613_() - 1));
        }
    }

    /**
     * Scans from the last slot down and returns one topping per action: the highest filled slot.
     */
    private void take(StationContext station, Player player) {
        ItemStackHandler toppings = this.pizza.getInventory();
        for (int i = toppings.getSlots() - 1; i >= 0; --i) {
            ItemStack topping = toppings.getStackInSlot(i);
            if (topping.m_41619_()) continue;
            toppings.setStackInSlot(i, ItemStack.f_41583_);
            this.pizza.updateBlock();
            give(player, topping);
            sound(station, SoundEvents.f_12019_);
            return;
        }
    }

    /**
     * Places a cheese cube in the cheese slot as the grated topping. Starts synthesis and closes
     * the station only when isEmpty holds and startSynthesis succeeds.
     */
    private void finish(StationContext station) {
        this.pizza.getCheeses().setStackInSlot(0, new ItemStack(BakeriesItems.CHEESE_CUBE.get()));
        this.pizza.updateBlock();
        sound(station, SoundEvents.f_11763_);
        particles(station, ParticleTypes.f_175828_, 32, 0.5);
        if (this.pizza.isEmpty() && this.pizza.startSynthesis()) {
            closeFor(station);
        }
    }

    @Override
    public void onClose(StationContext station, Player player) {
        // put consumed the tomato or cheese when its toggle was switched on, so an unfinished one
        // is returned as a fresh item.
        StationState state = station.state();
        if (PizzaStation.isOn(state, PizzaStation.TOMATO_ON)) {
            state.setControl(PizzaStation.TOMATO_ON, 0.0f);
            give(player, new ItemStack(BakeriesItems.TOMATO.get()));
        }
        if (PizzaStation.isOn(state, PizzaStation.CHEESE_ON)) {
            state.setControl(PizzaStation.CHEESE_ON, 0.0f);
            give(player, new ItemStack(BakeriesItems.CHEESE_CUBE.get()));
        }
    }

    private static void closeFor(StationContext station) {
        // Works from a snapshot of the users and closes only server players.
        for (Player user : List.copyOf(station.users())) {
            if (!(user instanceof ServerPlayer server)) continue;
            Diegesis.close(server);
        }
    }

    private static void sound(StationContext station, SoundEvent sound) {
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 0.8f, 0.8f);
    }

    private static void particles(StationContext station, ParticleOptions particle, int count, double spread) {
        if (station.level() instanceof ServerLevel level) {
            // Spawns particles centred on the block: at position 10, 64, 3 they start at 10.5,
            // 64.063, 3.5.
            level.m_8767_(particle, station.pos().m_123341_() + 0.5, station.pos().m_123342_() + 0.063, station.pos().m_123343_() + 0.5, count, spread, spread, spread, 0.0025);
        }
    }

    private static void give(Player player, ItemStack stack) {
        // If the first call on the player's inventory returns false, the stack goes through the
        // fallback call instead.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
