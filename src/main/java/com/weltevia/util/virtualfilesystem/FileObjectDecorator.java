package com.weltevia.util.virtualfilesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;

import javax.tools.FileObject;

/**
 * Decorator class. Decorates a file object by the distinguishing tag of the
 * type of business logic implemented.
 */
class FileObjectDecorator implements FileObject {
    /**
     * The delegate object
     */
    private final FileObject delegate;

    /**
     * @return the fileObject
     */
    public FileObject getFileObject() {
        return delegate;
    }

    /**
     * The kind of file this object decorates.
     */
    private final FileType type;

    /**
     * @return the type
     */
    public final FileType getType() {
        return type;
    }

    /**
     * Constructs a new decorated file object
     * 
     * @param delegate
     *            the file object to wrap
     * @param type
     *            the target type of the file object
     */
    public FileObjectDecorator(final FileObject delegate, final FileType type) {
        this.delegate = delegate;
        this.type = type;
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

    /**
     * @see FileObject#toUri()
     */
    @Override
    public URI toUri() {
        String uriString;
        // Archive entries get a jar: URI built from the archive path and entry name, whose path
        // the class loader reads. For example, "/lib/my libs.jar" with entry "a\B.class" gives
        // "jar:/lib/my%20libs.jar!a/B.class". The JDK gives them as opaque "jar:file:...!/..." URIs.
        final URI jarUri = delegate.toUri();
        if ("jar".equals(jarUri.getScheme()) && jarUri.isOpaque()) {
            String uriBase;
            String uriSuffix;
            // Builds a jar: URI from the archive path and the entry name
            final String archiveAndEntry = jarUri.getRawSchemeSpecificPart();
            uriBase = URI.create(archiveAndEntry.substring(0, archiveAndEntry.indexOf("!/"))).getRawPath();
            uriSuffix = archiveAndEntry.substring(archiveAndEntry.indexOf("!/") + 2);
            final StringBuilder builder = new StringBuilder();
            builder.append("jar:");
            builder.append(uriBase);
            builder.append("!");
            // The regex matches a single backslash, turning Windows-style separators in entry
            // names into '/'.
            builder.append(uriSuffix.replaceAll("\\\\", "/"));
            uriString = builder.toString();
        } else {
            // Every other delegate keeps its own URI.
            return delegate.toUri();
        }

        return URI.create(uriString);
    }

    /**
     * @see FileObject#openReader(boolean)
     */
    @Override
    public Reader openReader(final boolean ignoreEncodingErrors)
            throws IOException {
        return delegate.openReader(ignoreEncodingErrors);
    }

    /**
     * @see FileObject#openWriter()
     */
    @Override
    public Writer openWriter() throws IOException {
        return delegate.openWriter();
    }

    public enum FileType {
        STANDARD_FILE, SRC_DIR_FILE, MEMORY_FILE
    }
}
