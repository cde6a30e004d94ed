/*
 * Keeps a file's contents as a list of bytes in memory and uses the File only for its URI and
 * name. Opening an output stream empties the list and closes every tracked input stream; each byte
 * written is then appended and refreshes the timestamp. Input streams and readers walk the same
 * list, and getCharContent copies it into a String. Concrete subclasses must supply delete(), the
 * one FileObject method not implemented here.
 */
package com.weltevia.util.virtualfilesystem;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.tools.FileObject;

abstract class InMemoryFileObject implements FileObject {

    private final File file;

    private Date lastModified = new Date();

    /**
     * Input streams opened on this object, kept so that a new output stream can close them before
     * the contents are rewritten.
     */
    private final Set<Closeable> openStreams = new HashSet<>();

    /**
     * Boxed signed bytes; getCharContent unboxes them back into a byte array.
     */
    private final List<Byte> bytes = new ArrayList<>();

    public InMemoryFileObject(final File pFile) {
        this.file = pFile;
    }

    @Override
    public URI toUri() {
        return file.toURI();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public InputStream openInputStream() {
        final InputStream stream = new InputStream() {

            private final Iterator<Byte> iterator = bytes.iterator();

            @Override
            public int read() {
                // Masking turns the signed byte into 0–255, so a stored -1 is returned as 255 and
                // cannot be mistaken for end of stream.
                return iterator.hasNext() ? iterator.next() & 0xff : -1;
            }

            @Override
            public void close() throws IOException {
                super.close();

                // Dropping the closed stream stops the set from holding on to streams that are
                // already finished.
                openStreams.remove(this);
            }
        };

        openStreams.add(stream);

        return stream;
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return new MemoryOutputStream(this);
    }

    @Override
    public Reader openReader(final boolean pIgnoreEncodingErrors) {
        // Decodes with the platform default charset.
        return new InputStreamReader(openInputStream());
    }

    @Override
    public CharSequence getCharContent(final boolean pIgnoreEncodingErrors) {
        final byte[] bs = new byte[bytes.size()];

        int i = 0;

        for (Byte bAsObject : bytes) {
            byte b = bAsObject;

            bs[i++] = b;
        }

        // Decodes with the platform default charset, the same as openReader.
        return new String(bs);
    }

    @Override
    public Writer openWriter() throws IOException {
        return new OutputStreamWriter(openOutputStream());
    }

    @Override
    public long getLastModified() {
        return lastModified.getTime();
    }

    private static final class MemoryOutputStream extends OutputStream {

        private InMemoryFileObject owner;

        MemoryOutputStream(final InMemoryFileObject pOwner) throws IOException {
            this.owner = pOwner;

            // Each new output stream starts from empty, so writing replaces the contents instead
            // of appending to them.
            this.owner.bytes.clear();

            // iterate over a copy, closing a stream removes it from the set
            final Iterator<Closeable> iterator = new ArrayList<>(owner.openStreams).iterator();

            while (iterator.hasNext()) {
                iterator.next().close();
                // Removes only from the copied list; the set itself is emptied by each stream's
                // own close().
                iterator.remove();
            }
        }

        @Override
        public void write(final int pByte) {
            owner.bytes.add((byte) pByte);
            // The timestamp moves only when a byte is written, so opening and closing a stream
            // with no writes clears the contents but keeps the old time.
            owner.lastModified = new Date();
        }

        @Override
        public void close() throws IOException {
            super.close();

            owner.openStreams.remove(this);
        }

    }

}
