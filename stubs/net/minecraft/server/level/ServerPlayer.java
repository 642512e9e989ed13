// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level), written from this mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F);
    }

    private int containerCounter;

    /** Closes what is open, then opens the provider's menu under the next container id. */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // Minecraft also sends the client an open-screen packet and sets up the menu's syncing at
        // this point; nothing is sent here.
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** The player's tick: a menu that is no longer valid closes. */
    public void m_8119_() {
        if (!f_36096_.m_6875_(this)) m_6915_();
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    // The stand-in has no game modes: a server player is never a spectator, and creative follows its abilities.
    @Override
    public boolean m_5833_() {
        return false;
    }

    @Override
    public boolean m_7500_() {
        return m_150110_().f_35937_;
    }
}
