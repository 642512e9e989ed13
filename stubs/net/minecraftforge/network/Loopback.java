// Stand-in only (no Forge counterpart): the loopback connection of the stand-in game, written from this mod's calls.
package net.minecraftforge.network;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

/**
 * The single integrated connection: the server player on its far end and the executors that run
 * each side's deliveries (the game may swap them for queues drained on its ticks).
 */
public final class Loopback {
    /** The connected player: sender of server-bound messages and receiver of client-bound ones. */
    @Nullable
    public static volatile ServerPlayer player;
    public static volatile Executor server = Runnable::run;
    public static volatile Executor client = Runnable::run;

    private Loopback() {
    }

    public static Executor executor(NetworkDirection direction) {
        return direction == NetworkDirection.PLAY_TO_SERVER ? server : client;
    }
}
