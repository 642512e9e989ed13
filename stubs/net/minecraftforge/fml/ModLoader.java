// Stand-in for Forge's mod loader (net.minecraftforge.fml): finds and loads the mods on the class path as Forge does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.GameData;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Reads the class files on the class path without loading them (so no mixin class is loaded), finds every
 * {@code @Mod} and {@code @Mod.EventBusSubscriber}, constructs the mods (a mod after those its mods.toml orders
 * it AFTER), registers each mod's subscribers on their bus for the given dist, fires the registry and setup
 * events and runs the enqueued work.
 */
public final class ModLoader {
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);

    /** A class with its @Mod id, or an event subscriber with its mod id, bus and dists. */
    public record Found(String className, String modId, boolean isMod, Mod.EventBusSubscriber.Bus bus, List<Dist> dists) {
    }

    public final Map<String, String> mods = new LinkedHashMap<>();
    public final List<Found> subscribers = new ArrayList<>();

    private ModLoader() {
    }

    public static ModLoader load(Dist dist) {
        ModLoader loader = new ModLoader();
        List<Found> found = scan();
        Map<String, String> modClasses = new LinkedHashMap<>();
        for (Found f : found) if (f.isMod()) modClasses.put(f.modId(), f.className());
        Map<String, List<String>> after = dependencies();
        // Forge gives each mod its own mod event bus, but here every mod, every MOD-bus subscriber
        // and all the setup events share the one bus that this context returns.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (String modId : order(modClasses.keySet(), after)) {
            construct(modClasses.get(modId));
            loader.mods.put(modId, modClasses.get(modId));
            for (Found f : found) {
                if (f.isMod() || !f.modId().equals(modId) || !f.dists().contains(dist)) continue;
                (f.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(classFor(f.className()));
                loader.subscribers.add(f);
            }
        }
        GameData.postRegisterEvents(modBus);
        // Only common setup and, on the client, client setup are posted here; Forge also fires
        // dedicated-server setup, inter-mod enqueue and process, and load-complete events, and
        // none of these reach listeners in this loader.
        modBus.post(new FMLCommonSetupEvent());
        DeferredWorkQueue.runTasks();
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            DeferredWorkQueue.runTasks();
            EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
            modBus.post(renderers);
            renderers.getBlockEntityRenderers().forEach(ModLoader::bind);
            Minecraft.m_91087_().m_91304_().bakeModelFiles();
            modBus.post(new ModelEvent.ModifyBakingResult(Minecraft.m_91087_().m_91304_().bakedRegistry));
        }
        return loader;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(BlockEntityType type, BlockEntityRendererProvider provider) {
        BlockEntityRenderers.m_173590_(type, provider);
    }

    private static List<String> order(Iterable<String> modIds, Map<String, List<String>> after) {
        List<String> ordered = new ArrayList<>();
        for (String id : modIds) visit(id, modIds, after, ordered);
        return ordered;
    }

    private static void visit(String id, Iterable<String> known, Map<String, List<String>> after, List<String> ordered) {
        if (ordered.contains(id)) return;
        for (String first : after.getOrDefault(id, List.of())) {
            for (String k : known) if (k.equals(first)) visit(first, known, after, ordered);
        }
        if (!ordered.contains(id)) ordered.add(id);
    }

    /** mod id -> the mods it is ordered AFTER, from every META-INF/mods.toml on the class path. */
    private static Map<String, List<String>> dependencies() {
        Map<String, List<String>> after = new LinkedHashMap<>();
        Pattern block = Pattern.compile("\\[\\[dependencies\\.(\\w+)]]([^\\[]*)");
        Pattern key = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                String text;
                try (InputStream in = tomls.nextElement().openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher m = block.matcher(text);
                while (m.find()) {
                    Map<String, String> values = new LinkedHashMap<>();
                    Matcher kv = key.matcher(m.group(2));
                    while (kv.find()) values.put(kv.group(1), kv.group(2));
                    // Only AFTER ordering is read here. Forge also honours BEFORE and fails to
                    // load when a mandatory dependency or version range is not met, and this regex
                    // pass ignores all of that.
                    if ("AFTER".equals(values.get("ordering"))) {
                        after.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(values.get("modId"));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read mods.toml", e);
        }
        return after;
    }

    private static void construct(String className) {
        try {
            classFor(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct mod " + className, e);
        }
    }

    private static Class<?> classFor(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every annotated class in the class path's directories, read with ASM. */
    private static List<Found> scan() {
        List<Found> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Path.of(entry);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    read(Files.readAllBytes(file), found);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot scan " + root, e);
            }
        }
        found.sort((a, b) -> a.className().compareTo(b.className()));
        return found;
    }

    private static void read(byte[] bytes, List<Found> found) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                boolean isMod = descriptor.equals(MOD);
                if (!isMod && !descriptor.equals(SUBSCRIBER)) return null;
                Map<String, Object> values = new LinkedHashMap<>();
                List<Dist> dists = new ArrayList<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        values.put(key, value);
                    }

                    @Override
                    public void visitEnum(String key, String desc, String value) {
                        values.put(key, value);
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String desc, String value) {
                                dists.add(Dist.valueOf(value));
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        if (isMod) {
                            found.add(new Found(name, (String) values.get("value"), true, null, List.of()));
                            return;
                        }
                        Object bus = values.getOrDefault("bus", "FORGE");
                        // When modid is omitted it becomes an empty string, which never equals a
                        // constructed mod id in load, so that subscriber is skipped; Forge instead
                        // ties such a subscriber to the mod whose file contains the class.
                        found.add(new Found(name, (String) values.getOrDefault("modid", ""), false,
                                Mod.EventBusSubscriber.Bus.valueOf((String) bus),
                                dists.isEmpty() ? List.of(Dist.values()) : List.copyOf(dists)));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
