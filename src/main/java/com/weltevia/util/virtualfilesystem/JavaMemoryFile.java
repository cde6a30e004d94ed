/*
 * Lets the compiler treat any FileObject, such as a MemoryFile, as a JavaFileObject of a chosen
 * kind. SimpleJavaFileObject supplies the kind, while content, name, timestamp and streams come
 * from the delegate. The inherited openReader and openWriter go through getCharContent and
 * openOutputStream, so they also reach the delegate.
 */
package com.weltevia.util.virtualfilesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.tools.FileObject;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

/**
 * Presents a {@code FileObject} as a {@code JavaFileObject} of the given kind
 * by delegating to it.
 */
class JavaMemoryFile extends SimpleJavaFileObject {
    private final FileObject delegate;

    public JavaMemoryFile(final FileObject delegate,
            final JavaFileObject.Kind kind) {
        // The delegate's URI decides the inherited isNameCompatible result, which compares the
        // URI's last path segment with the simple name plus the kind's extension.
        super(delegate.toUri(), kind);
        this.delegate = delegate;
    }

    /**
     * @see FileObject#delete()
     */
    @Override
    public boolean delete() {
        return delegate.delete();
    }

    /**
     * @see FileObject#getCharContent(boolean)
     */
    @Override
    public CharSequence getCharContent(final boolean ignoreEncodingErrors)
            throws IOException {
        return delegate.getCharContent(ignoreEncodingErrors);
    }

    /**
     * @see FileObject#getLastModified()
     */
    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    /**
     * @see FileObject#getName()
     */
    @Override
    public String getName() {
        return delegate.getName();
    }

    /**
     * @see FileObject#openInputStream()
     */
    @Override
    public InputStream openInputStream() throws IOException {
        return delegate.openInputStream();
    }

    /**
     * @see FileObject#openOutputStream()
     */
    @Override
    public OutputStream openOutputStream() throws IOException {
        return delegate.openOutputStream();
    }
}
