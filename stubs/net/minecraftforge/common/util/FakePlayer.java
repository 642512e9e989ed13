// Stand-in for Forge's FakePlayer (net.minecraftforge.common.util), written from this mod's calls.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player with no client behind it (machines acting as players). */
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) {
        // Unlike Forge, installs no dummy network connection.
        super(level.m_7654_(), level, name);
    }
}
