// Stand-in for Forge's PacketDistributor (net.minecraftforge.network), written from this mod's calls.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who a client-bound message reaches, decided per connected player. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, player) -> target == player);
    /**
     * Forge reaches only players tracking the entity; here, as in TRACKING_ENTITY_AND_SELF, any
     * player whose m_9236_() matches the entity's counts.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((entity, player) ->
            entity != player && entity.m_9236_() == player.m_9236_());
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((entity, player) ->
            entity == player || entity.m_9236_() == player.m_9236_());
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((none, player) -> true);

    private final BiPredicate<T, ServerPlayer> reaches;

    public PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(player -> reaches.test(value, player));
    }

    public PacketTarget noArg() {
        return new PacketTarget(player -> reaches.test(null, player));
    }

    public static class PacketTarget {
        private final java.util.function.Predicate<ServerPlayer> reaches;

        PacketTarget(java.util.function.Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        public boolean reaches(ServerPlayer player) {
            return reaches.test(player);
        }
    }
}
