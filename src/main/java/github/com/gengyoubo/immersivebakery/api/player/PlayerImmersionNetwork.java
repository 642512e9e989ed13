/*
 * Defines one versioned Forge channel that carries five message kinds. The client asks the server
 * to open an immersion by id and sends named actions and close requests tagged with a session
 * token. The server answers with Update messages for that player and Shown messages saying which
 * pose a player is showing. register() must run before any send helper, because it binds each
 * record type to its discriminator, encoder, decoder and handler. Server-bound handlers pass the
 * sender to PlayerImmersion, and client-bound handlers hand the message to PlayerImmersionClient
 * or PlayerImmersionPoses.
 */
package github.com.gengyoubo.immersivebakery.api.player;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PlayerImmersionNetwork {
    /**
     * Both acceptance checks compare the peer's version string with this one, so a client and
     * server whose VERSION strings differ cannot use the channel.
     */
    private static final String VERSION = "2";
    /**
     * Maximum length for an action name; the encoder and decoder pass the same bound so both ends
     * agree on it.
     */
    private static final int ACTION_LIMIT = 64;
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("immersive_bakery", "player_immersion"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    private PlayerImmersionNetwork() {
    }

    public static void register() {
        // Discriminators 0 to 4 identify each message on the wire, so each must stay unique and be
        // registered the same way on both sides.
        CHANNEL.messageBuilder(Open.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> buffer.m_130085_(message.id()))
                .decoder(buffer -> new Open(buffer.m_130281_()))
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    // The sender can be null, and then the request is dropped instead of reaching
                    // PlayerImmersion; the Action and Close handlers below guard the same way.
                    if (player != null) {
                        PlayerImmersion.open(player, message.id());
                    }
                })
                .add();

        CHANNEL.messageBuilder(Action.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> buffer
                        .m_130077_(message.token())
                        .m_130072_(message.action(), ACTION_LIMIT))
                .decoder(buffer -> new Action(buffer.m_130259_(), buffer.m_130136_(ACTION_LIMIT)))
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null) {
                        PlayerImmersion.action(player, message.token(), message.action());
                    }
                })
                .add();

        CHANNEL.messageBuilder(Close.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> buffer.m_130077_(message.token()))
                .decoder(buffer -> new Close(buffer.m_130259_()))
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null) {
                        PlayerImmersion.close(player, message.token());
                    }
                })
                .add();

        // Fields are read back in exactly the order they were written: id, token, phase, then the
        // possibly null state. The handler runs only on the client dist through DistExecutor, so a
        // dedicated server never calls into the client-side receivers.
        CHANNEL.messageBuilder(Update.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer
                        .m_130085_(message.id())
                        .m_130077_(message.token())
                        .m_130068_(message.phase())
                        .m_130079_(message.state()))
                .decoder(buffer -> new Update(
                        buffer.m_130281_(),
                        buffer.m_130259_(),
                        buffer.m_130066_(Phase.class),
                        buffer.m_130260_()
                ))
                .consumerMainThread((message, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> PlayerImmersionClient.receive(message)))
                .add();

        CHANNEL.messageBuilder(Shown.class, 4, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {
                    // The player int goes first, then the nullable id through the helper that
                    // takes a writer for the present case, then the pose; the decoder reads them
                    // in the same order.
                    buffer.m_130130_(message.player());
                    // the pose id is null when the player stops working
                    buffer.m_236821_(
                            message.id(),
                            (to, id) -> to.m_130085_(id)
                    );
                    buffer.writeFloat(message.pose());
                })
                .decoder(buffer -> new Shown(
                        buffer.m_130242_(),
                        buffer.m_236868_(from -> from.m_130281_()),
                        buffer.readFloat()
                ))
                .consumerMainThread((message, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> PlayerImmersionPoses.receive(message)))
                .add();
    }

    static void requestOpen(ResourceLocation id) {
        CHANNEL.sendToServer(new Open(id));
    }

    static void action(UUID token, String action) {
        CHANNEL.sendToServer(new Action(token, action));
    }

    static void requestClose(UUID token) {
        CHANNEL.sendToServer(new Close(token));
    }

    /**
     * Reaches only the given player's client.
     */
    static void send(ServerPlayer player, Update update) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), update);
    }

    /**
     * Sends one Shown to a single watcher, where show below broadcasts it.
     */
    static void send(ServerPlayer watcher, Shown shown) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher), shown);
    }

    /**
     * Broadcasts to every client tracking this player plus the player's own client, so onlookers
     * and the worker see the same pose.
     */
    static void show(ServerPlayer player, Shown shown) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), shown);
    }

    private record Open(ResourceLocation id) {
    }

    private record Action(UUID token, String action) {
    }

    private record Close(UUID token) {
    }

    enum Phase {
        OPEN,
        UPDATE,
        CLOSE
    }

    /**
     * state may be null, so a receiver must handle an Update without a tag.
     */
    record Update(ResourceLocation id, UUID token, Phase phase, @Nullable CompoundTag state) {
    }

    /**
     * player is the int key that PlayerImmersionPoses uses to find its Worker; pose is clamped to
     * -1..1 when it is received.
     */
    record Shown(int player, @Nullable ResourceLocation id, float pose) {
    }
}
