// Stand-in for Forge's ChunkRenderTypeSet (net.minecraftforge.client), written from this mod's calls.
package net.minecraftforge.client;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
    private static final ChunkRenderTypeSet NONE = new ChunkRenderTypeSet(List.of());
    private final Set<RenderType> types;

    private ChunkRenderTypeSet(Collection<RenderType> types) {
        // Keeps any render type, in the order given; Forge's set rejects non-chunk render types
        // and iterates in chunk layer order.
        this.types = new LinkedHashSet<>(types);
    }

    public static ChunkRenderTypeSet none() {
        return NONE;
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(List.of(types));
    }

    public static ChunkRenderTypeSet of(Collection<RenderType> types) {
        return new ChunkRenderTypeSet(types);
    }

    public boolean isEmpty() {
        return types.isEmpty();
    }

    public boolean contains(RenderType type) {
        return types.contains(type);
    }

    @Override
    public Iterator<RenderType> iterator() {
        return types.iterator();
    }

    public List<RenderType> asList() {
        return List.copyOf(types);
    }
}
