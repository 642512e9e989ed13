// Stand-in for Forge's mixin loading: applies the mod's mixins to target/classes after compiling.
package weaver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Applies the mixin config to compiled class files on disk: it boots Mixin for the client side
 * through WeaverService's statics, passes every class outside the mixin packages to the
 * transformer, rewrites changed files with an invisible marker annotation so that reruns skip
 * them, and exits 1 if weaving throws or any configured target was not woven.
 */
public final class Weaver {
    static final String CONFIG = "immersive_bakery.mixins.json", MARK = "Lweaver/Woven;";

    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]);
        try {
            System.exit(weave(root, args.length > 1 ? args[1] : CONFIG));
        } catch (Throwable t) {
            System.err.println("[weaver] mixins failed to apply:");
            Throwable last = t;
            for (Throwable c = t; c != null; c = c.getCause()) { System.err.println("  " + c); last = c; }
            if (!last.getClass().getName().startsWith("org.spongepowered")) last.printStackTrace();
            System.exit(1);
        }
    }

    static int weave(Path root, String config) throws Exception {
        System.setProperty("mixin.debug.strict.targets", "true");
        MixinBootstrap.init();
        Mixins.addConfiguration(config);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        WeaverService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = WeaverService.instance.transformerFactory().createTransformer();
        List<String> mixinPackages = new ArrayList<>();
        for (Config c : Mixins.getConfigs()) mixinPackages.add(c.getConfig().getMixinPackage());
        List<Path> files;
        try (Stream<Path> s = Files.walk(root)) { files = s.filter(p -> p.toString().endsWith(".class")).sorted().toList(); }
        Set<String> done = new HashSet<>();
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
            if (mixinPackages.stream().anyMatch(name::startsWith)) continue;
            byte[] bytes = Files.readAllBytes(file);
            if (isWoven(bytes)) { done.add(name); continue; }
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            if (out == null || Arrays.equals(out, bytes)) continue;
            Files.write(file, mark(out));
            done.add(name);
            System.out.println("[weaver] woven " + name);
        }
        int missing = 0;
        for (Config c : Mixins.getConfigs())
            for (String target : c.getConfig().getTargets())
                if (!done.contains(target.replace('/', '.'))) { System.err.println("[weaver] mixin target not woven: " + target); missing++; }
        return missing == 0 ? 0 : 1;
    }

    static boolean isWoven(byte[] bytes) {
        boolean[] found = {false};
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (MARK.equals(desc)) found[0] = true;
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }

    static byte[] mark(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override public void visit(int v, int acc, String name, String sig, String sup, String[] itfs) {
                super.visit(v, acc, name, sig, sup, itfs);
                super.visitAnnotation(MARK, false).visitEnd();
            }
        }, 0);
        return writer.toByteArray();
    }
}
