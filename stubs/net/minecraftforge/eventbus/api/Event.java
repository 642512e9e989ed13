// Stand-in for Forge's Event (net.minecraftforge.eventbus.api), written from this mod's calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.Annotation;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    private boolean marked(Class<? extends Annotation> mark) {
        for (Class<?> c = getClass(); c != Event.class && c != null; c = c.getSuperclass())
            if (c.isAnnotationPresent(mark)) return true;
        return false;
    }

    public boolean isCancelable() { return marked(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable())
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        canceled = cancel;
    }

    public boolean hasResult() { return marked(HasResult.class); }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }
}
