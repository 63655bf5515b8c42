// Stand-in for launchwrapper's class loader: loads game and mod classes itself and passes each
// through the registered transformers, except the excluded packages.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads classes from its own URLs, except the listed prefixes, and runs each through the
 * registered transformers; unlike launchwrapper's loader it keeps no class or byte caches.
 */
public class LaunchClassLoader extends URLClassLoader {
    private final List<IClassTransformer> transformers = new ArrayList<>();
    private final List<String> classLoaderExceptions = new ArrayList<>(Arrays.asList("java.", "javax.", "sun.", "jdk.", "com.sun.",
            "org.junit.", "junit.", "org.hamcrest.", "org.apache.logging.", "net.minecraft.launchwrapper."));
    private final List<String> transformerExceptions = new ArrayList<>(Arrays.asList("org.objectweb.asm.", "com.google.", "io.netty.", "gnu.trove."));

    public LaunchClassLoader(URL[] sources) {
        super(sources, LaunchClassLoader.class.getClassLoader());
    }

    public void registerTransformer(String transformerClassName) throws ReflectiveOperationException {
        transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
    }

    public List<IClassTransformer> getTransformers() {
        return transformers;
    }

    public void addTransformerExclusion(String toExclude) {
        transformerExceptions.add(toExclude);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String exception : classLoaderExceptions)
            if (name.startsWith(exception)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            String path = name.replace('.', '/') + ".class";
            URL url = findResource(path);
            if (url == null) return super.loadClass(name, resolve);
            try {
                URLConnection connection = url.openConnection();
                byte[] bytes = read(connection.getInputStream());
                boolean excluded = transformerExceptions.stream().anyMatch(name::startsWith);
                // Each transformer gets the class name as both its name and its transformed name,
                // which launchwrapper does only when no rename transformer is registered.
                if (!excluded) for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
                String jar = url.toString();
                URL source = jar.startsWith("jar:") ? new URL(jar.substring(4, jar.indexOf("!/"))) : new URL(jar.substring(0, jar.length() - path.length()));
                return defineClass(name, bytes, 0, bytes.length, new CodeSource(source, (Certificate[]) null));
            } catch (ClassFormatError | RuntimeException error) {
                throw new ClassNotFoundException(name, error);
            } catch (Exception error) {
                throw new ClassNotFoundException(name, error);
            }
        }
    }

    public byte[] getClassBytes(String name) throws java.io.IOException {
        InputStream stream = getResourceAsStream(name.replace('.', '/') + ".class");
        return stream == null ? null : read(stream);
    }

    private static byte[] read(InputStream stream) throws java.io.IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
            return out.toByteArray();
        }
    }
}
