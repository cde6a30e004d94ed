package com.weltevia.util.virtualfilesystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The definition of the inputs needed to compile a set of existing code.
 */
public final class CompilationSpec {
    /**
     * The code to perform the compile on.
     */
    private final Map code;

    /**
     * @return the code
     */
    public final Map getCode() {
        // Returned directly, and this spec's equals and hashCode depend on its contents.
        return code;
    }

    /**
     * The classpath to perform the compile on.
     */
    private final List classpath;

    /**
     * @return the classpath
     */
    public final List getClasspath() {
        return classpath;
    }

    /**
     * The directory to use for the source files to compile. If this is {@code
     * null}, no sources are loaded.
     */
    private final File srcDir;

    /**
     * @return the srcDir
     */
    public final File getSrcDir() {
        return srcDir;
    }

    /**
     * Constructs a new compilation specification.
     * 
     * @param code
     *            the code to compile
     * @param classpath
     *            the supporting classpath
     * @param srcDir
     *            the directory to source files from, or {@code null} if no
     *            sources need loading
     */
    public CompilationSpec(final Map code, final List classpath,
            final File srcDir) {
        // Copied so that later changes to the caller's map or list cannot alter equality or hash
        // while the spec is a cache key.
        this.code = new HashMap(code);
        this.classpath = new ArrayList(classpath);
        this.srcDir = srcDir;
    }

    /**
     * {@inheritDoc}
     * 
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) { return true; }
        // The class is final, so this is the same as an instanceof test.
        if (o == null || getClass() != o.getClass()) { return false; }

        final CompilationSpec that = (CompilationSpec) o;

        // Classpath order matters because list equality is positional. A null srcDir equals only
        // another null srcDir.
        return classpath.equals(that.classpath)
                && code.equals(that.code)
                && (srcDir != null ? srcDir.equals(that.srcDir)
                        : that.srcDir == null);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal specs hash alike.
        int result = code.hashCode();
        result = 31 * result + classpath.hashCode();
        result = 31 * result + (srcDir != null ? srcDir.hashCode() : 0);
        return result;
    }
}
