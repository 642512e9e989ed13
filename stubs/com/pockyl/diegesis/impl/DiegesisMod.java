// Stand-in part of Diegesis (com.pockyl.diegesis.impl): the mod class joining the framework to Forge's events and network, written for this mod's calls.
package com.pockyl.diegesis.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("diegesis")
public final class DiegesisMod {
    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("diegesis", "main"), () -> "1", "1"::equals, "1"::equals);

    /** Server to client: a station's state as its viewer sees it. */
    record Snapshot(BlockPos pos, CompoundTag tag) {
    }

    /** Server to client: an effect raised by a station's logic. */
    record Effect(BlockPos pos, ResourceLocation id, String node, CompoundTag data) {
    }

    public DiegesisMod() {
        CHANNEL.messageBuilder(Snapshot.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, buf) -> buf.m_130064_(m.pos()).m_130079_(m.tag()))
                .decoder(buf -> new Snapshot(buf.m_130135_(), buf.m_130260_()))
                .consumerMainThread((m, context) -> ClientStations.receive(Minecraft.m_91087_().f_91073_, m.pos(), m.tag())).add();
        CHANNEL.messageBuilder(Effect.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, buf) -> buf.m_130064_(m.pos()).m_130085_(m.id()).m_130070_(m.node()).m_130079_(m.data()))
                .decoder(buf -> new Effect(buf.m_130135_(), buf.m_130281_(), buf.m_130277_(), buf.m_130260_()))
                .consumerMainThread((m, context) -> ClientStations.effect(m.pos(), m.id(), m.node(), m.data())).add();
        CHANNEL.messageBuilder(StationMessage.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, buf) -> buf.m_130068_(m.kind()).m_130064_(m.pos()).m_130070_(m.name()).m_130130_(m.index()).m_130130_(m.button())
                        .m_130079_(m.data()))
                .decoder(buf -> new StationMessage(buf.m_130066_(StationMessage.Kind.class), buf.m_130135_(), buf.m_130277_(), buf.m_130242_(),
                        buf.m_130242_(), buf.m_130260_()))
                .consumerMainThread((m, context) -> {
                    ServerPlayer sender = context.get().getSender();
                    if (sender == null) return;
                    ServerStations.receive(sender, m);
                    ServerStations.at(sender.m_9236_(), m.pos()).ifPresent(DiegesisMod::sync);
                }).add();
        // Late (LOW), so the mods' own handlers see every click first and may claim it by cancelling.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOW, false, PlayerInteractEvent.RightClickBlock.class,
                DiegesisMod::onRightClickBlock);
        listen(TickEvent.LevelTickEvent.class, DiegesisMod::onLevelTick);
        listen(PlayerEvent.PlayerLoggedOutEvent.class, DiegesisMod::onLoggedOut);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientStations.connect(CHANNEL::sendToServer);
            listen(TickEvent.ClientTickEvent.class, ClientFrames::onClientTick);
            listen(TickEvent.RenderTickEvent.class, ClientFrames::onRenderTick);
        });
    }

    private static <T extends Event> void listen(Class<T> type, Consumer<T> listener) {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, type, listener);
    }

    /** A right-click that opens a station is the station's alone: neither the block nor the item is used. */
    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Level level = event.getLevel();
        boolean opened = level.m_5776_() ? ClientStations.wouldOpen(event.getEntity(), event.getPos(), level.m_8055_(event.getPos()))
                : ServerStations.tryOpen(event.getEntity(), event.getPos());
        if (!opened) return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!level.m_5776_()) ServerStations.at(level, event.getPos()).ifPresent(DiegesisMod::sync);
    }

    private static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) return;
        List<ServerStation> stations = ServerStations.all(event.level);
        ServerStations.tick(event.level);
        stations.forEach(DiegesisMod::sync);
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        var station = ServerStations.sessionOf(event.getEntity());
        ServerStations.left(event.getEntity());
        station.ifPresent(DiegesisMod::sync);
    }

    /** Sends what changed of a station (also one just dropped: its users are gone then) to every player of its level. */
    static void sync(ServerStation station) {
        boolean dirty = station.takeDirty();
        List<ServerStation.Effect> effects = station.takeEffects();
        if (!dirty && effects.isEmpty()) return;
        for (ServerPlayer player : players(station.level())) {
            PacketDistributor.PacketTarget target = PacketDistributor.PLAYER.with(() -> player);
            if (dirty) CHANNEL.send(target, new Snapshot(station.pos(), station.snapshot(player)));
            for (ServerStation.Effect effect : effects) {
                CHANNEL.send(target, new Effect(station.pos(), effect.id(), effect.node(), effect.data()));
            }
        }
    }

    private static List<ServerPlayer> players(Level level) {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : level.m_8583_()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }
}
