// Stand-in for Forge's EventBus (net.minecraftforge.eventbus), written from this mod's calls.
package net.minecraftforge.eventbus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.*;
import org.objectweb.asm.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Object owner, Consumer<Event> call, long order) {
    }

    private static final Map<String, Set<Class<?>>> LAMBDA_TYPES = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private long added;

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = statics ? null : c.getSuperclass())
            types.add(c);
        boolean any = false;
        // Forge only looks at public methods, but this reads declared methods of any visibility
        // and makes them accessible, so private and package-private handlers are registered too.
        for (Class<?> c : types) for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (Modifier.isStatic(m.getModifiers()) != statics)
                throw new IllegalArgumentException("@SubscribeEvent method " + m + (statics
                        ? " must be static, because register() was called with a class" : " must not be static, because register() was called with an object"));
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event argument");
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), target, event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException r) throw r;
                    if (cause instanceof Error err) throw err;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            any = true;
        }
        if (!any) throw new IllegalArgumentException(target + " has no @SubscribeEvent methods, but register was called anyway");
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, eventTypeOf(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, eventTypeOf(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addListener(priority, receiveCancelled, eventTypeOf(consumer), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCancelled, consumer, event -> consumer.accept((T) event));
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Object owner, Consumer<Event> call) {
        listeners.add(new Listener(type, priority, receiveCanceled, owner, call, added++));
        listeners.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
    }

    @Override
    public synchronized void unregister(Object object) {
        listeners.removeIf(listener -> listener.owner() == object);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.type().isInstance(event)) continue;
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            listener.call().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    /**
     * The event type of a lambda or method reference cannot be read from the object itself, so it is
     * read from the calling method's bytecode: the LambdaMetafactory call on the caller's line.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> eventTypeOf(Consumer<T> consumer) {
        // Forge resolves a lambda's event type from the consumer object itself. This stub instead
        // needs the lambda or method reference to be created on the same source line that calls
        // addListener. A consumer built elsewhere and passed in finds no matching instruction and
        // throws, and so do two listener lambdas with different event types on one line; both
        // cases need the overload that takes a Class.
        StackWalker.StackFrame caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
                .filter(frame -> !IEventBus.class.isAssignableFrom(frame.getDeclaringClass()))
                .findFirst().orElseThrow());
        Class<?> owner = caller.getDeclaringClass();
        String key = owner.getName() + "#" + caller.getMethodName() + caller.getDescriptor() + "#" + caller.getLineNumber();
        Set<Class<?>> found = LAMBDA_TYPES.computeIfAbsent(key, k -> lambdaTypes(owner, caller));
        if (found.size() != 1)
            throw new IllegalArgumentException("Cannot tell the event type of listener " + consumer + " added at " + caller
                    + "; use addListener(EventPriority, boolean, Class, Consumer)");
        return (Class<T>) found.iterator().next();
    }

    private static Set<Class<?>> lambdaTypes(Class<?> owner, StackWalker.StackFrame caller) {
        ClassLoader loader = owner.getClassLoader() != null ? owner.getClassLoader() : ClassLoader.getSystemClassLoader();
        byte[] bytes;
        try (InputStream in = loader.getResourceAsStream(owner.getName().replace('.', '/') + ".class")) {
            if (in == null) return Set.of();
            bytes = in.readAllBytes();
        } catch (IOException e) {
            return Set.of();
        }
        Set<String> byLine = new LinkedHashSet<>(), inMethod = new LinkedHashSet<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                if (!name.equals(caller.getMethodName()) || !descriptor.equals(caller.getDescriptor())) return null;
                return new MethodVisitor(Opcodes.ASM9) {
                    private int line = -1;

                    @Override
                    public void visitLineNumber(int number, Label start) {
                        line = number;
                    }

                    @Override
                    public void visitInvokeDynamicInsn(String indyName, String indyDescriptor, Handle bootstrap, Object... args) {
                        if (!bootstrap.getOwner().equals("java/lang/invoke/LambdaMetafactory") || !indyName.equals("accept")
                                || !Type.getReturnType(indyDescriptor).getDescriptor().equals("Ljava/util/function/Consumer;")
                                || args.length < 3 || !(args[2] instanceof Type type) || type.getArgumentTypes().length != 1) return;
                        String event = type.getArgumentTypes()[0].getClassName();
                        inMethod.add(event);
                        if (line == caller.getLineNumber()) byLine.add(event);
                    }
                };
            }
        }, ClassReader.SKIP_FRAMES);
        Set<String> names = !byLine.isEmpty() ? byLine : caller.getLineNumber() < 0 ? inMethod : Set.of();
        Set<Class<?>> types = new LinkedHashSet<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (Event.class.isAssignableFrom(type)) types.add(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Listener event type " + name + " is not loadable", e);
            }
        }
        return types;
    }
}
