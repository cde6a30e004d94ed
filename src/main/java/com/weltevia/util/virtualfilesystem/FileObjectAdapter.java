/*
 * Presents any FileObject as a SimpleJavaFileObject of a chosen Kind, so that it can be used where
 * a JavaFileObject is required. Deleting, reading content, timestamps, names and the byte streams
 * are forwarded to the wrapped object, while the URI and kind are held by the superclass.
 */
package com.weltevia.util.virtualfilesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.tools.FileObject;
import javax.tools.SimpleJavaFileObject;

final class FileObjectAdapter extends SimpleJavaFileObject {

    private final FileObject delegate;

    public FileObjectAdapter(final FileObject pDelegate, final Kind pKind) {
        // The superclass stores this URI once, so toUri() keeps returning the delegate's URI as it
        // was at construction.
        super(pDelegate.toUri(), pKind);

        this.delegate = pDelegate;
    }

    @Override
    public boolean delete() {
        return delegate.delete();
    }


    @Override
    public CharSequence getCharContent(final boolean pIgnoreEncodingErrors) throws IOException {
        return delegate.getCharContent(pIgnoreEncodingErrors);
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return delegate.openInputStream();
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return delegate.openOutputStream();
    }

}
