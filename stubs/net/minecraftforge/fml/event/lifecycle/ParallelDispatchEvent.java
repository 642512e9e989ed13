// Stand-in for Forge's ParallelDispatchEvent (net.minecraftforge.fml.event.lifecycle), written from this mod's calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.DeferredWorkQueue;

public class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return DeferredWorkQueue.enqueueWork(work);
    }
}
