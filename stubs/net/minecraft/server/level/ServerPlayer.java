// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level), written from this mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F);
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
