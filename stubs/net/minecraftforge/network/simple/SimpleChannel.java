// Stand-in for Forge's SimpleChannel (net.minecraftforge.network.simple), written from this mod's calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Loopback;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Each message is written to a FriendlyByteBuf (discriminator byte, then the encoder), read back and handed to its consumer. */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Forge sends to every connection the target selects; here only Loopback.player is tested,
        // and with none set the message is dropped.
        ServerPlayer player = Loopback.player;
        if (player != null && target.reaches(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        // Forge drops a wrong-direction message with a logged error when it arrives; here sending
        // it throws.
        if (sent.direction() != null && sent.direction() != direction)
            throw new IllegalStateException("Message " + message.getClass().getName() + " on " + name + " is only sent " + sent.direction());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(sent.index());
        if (sent.encoder() != null) sent.encoder().accept(message, buffer);
        ServerPlayer sender = Loopback.player;
        Loopback.executor(direction).execute(() -> receive(buffer, direction, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buffer, NetworkDirection direction, ServerPlayer sender) {
        int index = buffer.readUnsignedByte();
        Message<M> received = (Message<M>) byIndex.get(index);
        // Forge logs and drops an unknown discriminator; here it throws on the receiving executor.
        if (received == null) throw new IllegalStateException("Received unknown discriminator " + index + " on channel " + name);
        M message = received.decoder().apply(buffer);
        buffer.release();
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        if (received.consumer() != null) received.consumer().accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            consumer = handler;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (index < 0 || index > 255) throw new IllegalArgumentException("Discriminator " + index + " is out of the byte range");
            if (decoder == null) throw new IllegalStateException("Message " + type.getName() + " has no decoder");
            if (channel.byIndex.containsKey(index) || channel.byType.containsKey(type))
                throw new IllegalArgumentException("Duplicate message " + type.getName() + " or discriminator " + index + " on channel " + channel.name);
            Message<M> message = new Message<>(index, type, direction, encoder, decoder, consumer);
            channel.byIndex.put(index, message);
            channel.byType.put(type, message);
        }
    }
}
