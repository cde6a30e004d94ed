package com.weltevia.util.virtualfilesystem;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import org.apache.log4j.Logger;

/**
 * Entry points for creating class loaders from in-memory compiled source.
 */
public final class ClassFactory {
    static final Logger log = Logger.getLogger(ClassFactory.class);
    /**
     * A mapping from given spec to built loader.
     */
    private static final Map builders = new HashMap();

    /**
     * Restrict instantiation
     */
    private ClassFactory() {}

    /**
     * Gets a builder, creating from scratch if needed.
     * 
     * @param spec
     *            the build spec
     * @return the loader for the class
     */
    public static synchronized ClassLoader getBuilder(
            final CompilationSpec spec) {
        // Equal specs (same code, classpath and source directory) share the first loader built for
        // them. Entries are never removed, and the synchronized method stops two threads compiling
        // the same spec at once.
        ClassLoader retVal = (ClassLoader) builders.get(spec);
        // Construct the new loader details from the given code and classpath
        if (retVal == null) {
            try {
                retVal = createLoader(spec.getCode(), spec.getClasspath(),
                    spec.getSrcDir());
            } catch (final IOException ioe) {
                log.debug("Loader construction error");
                // Nothing is cached on failure, so a later call with the same spec tries again.
                throw new RuntimeException("Failed to create loader", ioe);
            }
            // And stores
            builders.put(spec, retVal);
        }

        return retVal;
    }

    /**
     * Builds a loader for the given code and classpath.
     * 
     * @param code
     *            the source code to compile
     * @param classpathEntries
     *            the classpath to build with
     * @param compilePath
     *            the directory to source files from, or {@code null} if no
     *            sources need loading
     * @return the built builder
     * @throws IOException
     *             if a source cannot be written or a classpath entry cannot
     *             be turned into a URL
     * @see ToolProvider
     */
    @SuppressWarnings("unchecked") private static ClassLoader createLoader(
            final Map code, final List classpathEntries, final File compilePath)
            throws IOException {
        // Gets the compiler from the ToolProvider interface; a runtime without one gives null.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            ClassFactory.log.debug("ToolProvider failed to retrieve compiler");
        }
        // This loader is returned unchanged when there is nothing to compile or compilation fails.
        ClassLoader retVal = ClassFactory.class.getClassLoader();
        // Compilation runs only when there is code to write or a source directory to read from.
        if (compiler != null && (!code.isEmpty() || compilePath != null)) {
            // Writes each source entry into the file manager
            final MemoryFileManager filer = new MemoryFileManager(compilePath);
            for (final Iterator entries = code.entrySet().iterator(); entries
                    .hasNext();) {
                final Map.Entry entry = (Map.Entry) entries.next();
                final String path = ((File) entry.getKey()).getPath();
                // Only keys ending in ".java" are written, and other entries are ignored. The key
                // becomes a binary name, e.g. "pkg/Foo.java" becomes "pkg.Foo" where '/' is the
                // separator.
                if (path.endsWith(JavaFileObject.Kind.SOURCE.extension)) {
                    final JavaFileObject object = filer.getJavaFileForOutput(
                        StandardLocation.SOURCE_PATH, path.substring(0,
                            path.length()
                                - JavaFileObject.Kind.SOURCE.extension
                                    .length()).replace(File.separatorChar, '.'),
                        JavaFileObject.Kind.SOURCE, null);
                    // The source becomes visible to the compiler only through this writer, which
                    // must be closed before listing.
                    final Writer writer = object.openWriter();
                    writer.append((CharSequence) entry.getValue());
                    writer.close();
                }
            }

            // The recursive listing picks up every source the manager holds, both written entries
            // and files under compilePath.
            final Set compileUnits = new HashSet();
            for (final Iterator units = filer.list(StandardLocation.SOURCE_PATH,
                "", Collections.singleton(JavaFileObject.Kind.SOURCE), true)
                    .iterator(); units.hasNext();) {
                compileUnits.add((JavaFileObject) units.next());
            }

            // Diagnostics are logged at info level while other compiler output goes to System.err.
            // No options and no annotation-processing classes are passed.
            final boolean result = compiler.getTask(new OutputStreamWriter(
                System.err), filer, new DiagnosticListener() {
                @Override
                public final void report(final Diagnostic diagnostic) {
                    if (ClassFactory.log.isInfoEnabled()) {
                        ClassFactory.log.info(diagnostic.getMessage(Locale
                                .getDefault()));
                    }
                }
            }, Collections.emptySet(), Collections.emptySet(), compileUnits)
                    .call();
            if (ClassFactory.log.isInfoEnabled()) {
                ClassFactory.log.info("Compile successful: " + result);
            }
            // After a failed compile the default loader is kept, so loading the expected classes
            // throws ClassNotFoundException.
            if (result) {
                retVal = filer.getClassLoader(StandardLocation.CLASS_PATH);
            }
        }

        // The extra entries become a URLClassLoader whose parent is the loader chosen so far. Its
        // parent is asked first.
        if (!classpathEntries.isEmpty()) {
            // Builds up classpath in pieces given by extra entries
            final List urlElements = new ArrayList(classpathEntries.size());
            for (final Iterator it = classpathEntries.iterator(); it.hasNext();) {
                final File next =  (File) it.next();
                urlElements.add(next.toURI().toURL());
            }
            if (ClassFactory.log.isDebugEnabled()) {
                ClassFactory.log.debug("Classpath: " + urlElements);
            }
            try {
                // Chains onto the compiled loader, or this class's loader
                retVal = new URLClassLoader((URL[]) urlElements
                        .toArray(new URL[urlElements.size()]), retVal);
            }
            // Denied by the security manager
            catch (final AccessControlException ace) {
                // When the security manager refuses, the loader without the extra entries is
                // returned and only a warning is logged.
                ClassFactory.log.warn("Couldn't include path: " + urlElements,
                    ace);
            }
        }
        return retVal;
    }

    /**
     * Test case for in-memory compilation.
     * 
     * @return {@code true} if compilation passed,
     *         {@code false} otherwise
     */
    public static boolean testVirtualCompilation() {
        // Compiles a single default-package class. Because the spec is cached, repeated calls
        // reuse the same loader.
        final ClassLoader loader = ClassFactory
                .getBuilder(new CompilationSpec(Collections.singletonMap(
                    new File("Test.java"), "public class Test {}"),
                    Collections.emptyList(), null));
        boolean retVal = false;
        if (loader != null) {
            try {
                loader.loadClass("Test");
                retVal = true;
            } catch (final ClassNotFoundException cnfe) {
                retVal = false;
            }
        }

        return retVal;
    }
}
