// Stand-in for NeoForge 21.1: constructs the mod's @Mod classes for the dist, registers its @EventBusSubscriber classes and posts the loading events.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static ModContainer container;

    /**
     * Loads the mod once; later calls return the same container.
     */
    public static synchronized ModContainer loadMods() throws Exception {
        if (container != null) return container;
        Path root = modRoot();
        Dist dist = FMLEnvironment.dist;
        IEventBus modBus = BusBuilder.builder().build();
        // Only the first modId in the metadata gets a container, while NeoForge's loader builds
        // one for each mod the file declares.
        container = new ModContainer(tomlValues("modId").get(0), modBus);

        // Classes are read as bytes, as FML's scan does, so that no mixin class is ever loaded.
        List<ClassNode> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(p -> p.toString().endsWith(".class")).map(ModLoader::read).toList();
        }
        for (ClassNode node : classes) {
            AnnotationNode mod = annotation(node, "Lnet/neoforged/fml/common/Mod;");
            // The @Mod value is not checked against the metadata's mod ids, so every @Mod class
            // for this dist is constructed.
            if (mod != null && forDist(mod, "dist", dist)) construct(Class.forName(node.name.replace('/', '.')), modBus, dist);
        }
        for (ClassNode node : classes) {
            AnnotationNode subscriber = annotation(node, "Lnet/neoforged/fml/common/EventBusSubscriber;");
            if (subscriber == null || !forDist(subscriber, "value", dist)) continue;
            Object bus = value(subscriber, "bus");
            boolean modBusSubscriber = bus != null && ((String[]) bus)[1].equals("MOD");
            (modBusSubscriber ? modBus : NeoForge.EVENT_BUS).register(Class.forName(node.name.replace('/', '.')));
        }
        modBus.post(new FMLCommonSetupEvent());
        // On the dedicated server NeoForge also posts FMLDedicatedServerSetupEvent, but nothing is
        // posted in its place here.
        if (dist.isClient()) modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        return container;
    }

    /**
     * The class-path root that holds the mod's metadata.
     */
    public static Path modRoot() throws Exception {
        var url = ClassLoader.getSystemResource(MODS_TOML);
        if (url == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        if (url.getProtocol().equals("jar")) {
            String jar = url.getPath().substring("file:".length(), url.getPath().indexOf("!/"));
            return FileSystems.newFileSystem(Path.of(jar)).getPath("/");
        }
        return Path.of(url.toURI()).getParent().getParent();
    }

    /**
     * Every quoted value of the key in the mod's metadata, in file order.
     */
    public static List<String> tomlValues(String key) throws Exception {
        Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(Files.readString(modRoot().resolve(MODS_TOML)));
        return matcher.results().map(result -> result.group(1)).toList();
    }

    private static ClassNode read(Path file) {
        try {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            return node;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        return node.visibleAnnotations.stream().filter(a -> a.desc.equals(descriptor)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }

    /**
     * An absent dist list means both dists, as the annotations' defaults say.
     */
    private static boolean forDist(AnnotationNode annotation, String name, Dist dist) {
        Object dists = value(annotation, name);
        return dists == null || ((List<?>) dists).stream().anyMatch(d -> ((String[]) d)[1].equals(dist.name()));
    }

    /**
     * Uses the first constructor whose parameters are all among the mod bus, the container and the dist.
     */
    private static void construct(Class<?> modClass, IEventBus modBus, Dist dist) throws Exception {
        for (Constructor<?> constructor : modClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : types[i] == Dist.class ? dist : null;
            }
            if (Stream.of(args).allMatch(arg -> arg != null)) {
                constructor.newInstance(args);
                return;
            }
        }
        throw new IllegalStateException(modClass + " has no constructor the loader can call");
    }
}
