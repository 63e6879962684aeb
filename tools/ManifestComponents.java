/*
 * Loads every compiled class under com/elmerio through a class loader built from the classes
 * directory and the given classpath. Each public, non-abstract Activity, Service or
 * BroadcastReceiver goes into a sorted set for its kind, and one manifest element per class is
 * printed: activities first, then services, then receivers.
 */
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Lists the app's compiled, concrete Activities, Services and BroadcastReceivers (under
 * com/elmerio) as manifest entries, so that the manifest declares every screen that compiles.
 *   java tools/ManifestComponents.java CLASSES_DIR CLASSPATH
 */
public class ManifestComponents {
    public static void main(String[] args) throws Exception {
        Path classes = Path.of(args[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(classes.toUri().toURL());
        // Empty entries, as from a doubled or trailing separator, are skipped.
        for (String p : args[1].split(File.pathSeparator)) {
            if (!p.isEmpty()) urls.add(new File(p).toURI().toURL());
        }
        // With a null parent only the bootstrap loader is asked first, so the Android classes and
        // the app's classes come from the same given paths, and the isAssignableFrom checks
        // compare types from one loader.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null);
        Class<?> activity = loader.loadClass("android.app.Activity");
        Class<?> service = loader.loadClass("android.app.Service");
        Class<?> receiver = loader.loadClass("android.content.BroadcastReceiver");
        TreeSet<String> acts = new TreeSet<>(), svcs = new TreeSet<>(), recs = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes.resolve("com/elmerio"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String rel = classes.relativize(f).toString();
                // Skips class files whose name holds '$', such as nested classes.
                if (!rel.endsWith(".class") || rel.contains("$")) continue;
                // Drops the six characters of ".class", so com/elmerio/Main.class becomes
                // com.elmerio.Main.
                String name = rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.');
                Class<?> c;
                try {
                    // Passing false loads the class without running its static initializers.
                    c = Class.forName(name, false, loader);
                } catch (Throwable t) {
                    // A class that fails to load stops the whole listing.
                    throw new IllegalStateException("Cannot load " + name, t);
                }
                if (Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers())) continue;
                // The else-if chain puts a class matching several kinds only in the first matching
                // set.
                if (activity.isAssignableFrom(c)) acts.add(name);
                else if (service.isAssignableFrom(c)) svcs.add(name);
                else if (receiver.isAssignableFrom(c)) recs.add(name);
            }
        }
        // The TreeSets print names in sorted order, so the output is the same on each run.
        for (String a : acts) System.out.println("        <activity android:name=\"" + a + "\" />");
        for (String s : svcs) System.out.println("        <service android:name=\"" + s + "\" />");
        for (String r : recs) System.out.println("        <receiver android:name=\"" + r + "\" />");
    }
}
