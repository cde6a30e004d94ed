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

/**
 * A 'normal' file like {@link java.io.File}, but one that is capable of, well
 * being in-memory.
 * <p>
 * Any state that is literally stored is going to be of the form of
 * {@code Byte}s.
 * </p>
 */
abstract class MemoryFile implements FileObject {
    /**
     * The target file (with respect to file identity).
     */
    private final File file;

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }

    // The last write this file saw
    Date lastModified = new Date();
    // Input streams currently open on this file
    final Set openStreams = new HashSet();
    // Saves each byte written to this file
    final List contents = new ArrayList();

    /**
     * Constructs a new, pseudo but in-memory file.
     * 
     * @param file
     *            the file giving this file its name and URI
     */
    public MemoryFile(final File file) {
        // In this class the file only supplies the name and URI. Contents are never read from or
        // written to disk.
        this.file = file;
    }

    /**
     * @see javax.tools.FileObject#toUri()
     */
    @Override
    public URI toUri() {
        return file.toURI();
    }

    /**
     * @see FileObject#getName()
     */
    @Override
    public String getName() {
        return file.getName();
    }

    /**
     * @see javax.tools.FileObject#openInputStream()
     */
    @Override
    public InputStream openInputStream() {
        // Relays each byte from the parent file into a stream
        final InputStream retVal = new InputStream() {
            // Iterates the live contents list. If contents are rewritten while this stream is in
            // use, the next read throws ConcurrentModificationException.
            private final Iterator byteIterator = contents.iterator();

            @Override
            public int read() {
                // Masking maps the signed byte to 0..255, so -1 can only mean end of stream. A
                // stored byte of -1 reads as 255.
                return this.byteIterator.hasNext() ? ((Byte) byteIterator.next())
                        .byteValue() & 0xff : -1;
            }

            @Override
            public void close() throws IOException {
                super.close();
                openStreams.remove(this);
            }
        };
        // Registered so that opening an output stream can close it.
        openStreams.add(retVal);
        return retVal;
    }

    /**
     * @see FileObject#openOutputStream()
     */
    @Override
    public OutputStream openOutputStream() throws IOException {
        // Proxies each byte into the parent file, allowing the file to reside
        // completely in-memory
        final OutputStream retVal = new OutputStream() {
            {
                // Clears the contents before we start populating it 
                contents.clear();
                // And closes up anyone reading to avoid confusion about contents
                for (final Iterator streams = new ArrayList(openStreams)
                        .iterator(); streams.hasNext();) {
                    ((Closeable) streams.next()).close();
                }
                // Readers are closed over a copy because each close() removes itself from
                // openStreams. Contents are truncated when the stream is opened, so opening and
                // closing without writing leaves the file empty.
                openStreams.clear();
            }

            // Only the low 8 bits are kept, e.g. write(0x1FF) stores 0xFF. Each byte is boxed as
            // one list entry.
            @Override
            public void write(final int b) {
                // Records the byte
                contents.add(Byte.valueOf((byte) b));
                // Updates the modification time
                lastModified = new Date();
            }

            @Override
            public void close() throws IOException {
                super.close();
                openStreams.remove(this);
            }
        };

        return retVal;
    }

    /**
     * @see javax.tools.FileObject#openReader(boolean)
     */
    @Override
    public Reader openReader(final boolean ignoreEncodingErrors) {
        // Decodes with the platform default charset
        return new InputStreamReader(openInputStream());
    }

    /**
     * @see javax.tools.FileObject#getCharContent(boolean)
     */
    @Override
    public CharSequence getCharContent(final boolean ignoreEncodingErrors) {
        // Decodes with the platform default charset, matching the encoding used by openWriter.
        // ignoreEncodingErrors has no effect.
        final byte[] retVal = new byte[contents.size()];
        int index = 0;
        for (final Iterator bytes = contents.iterator(); bytes.hasNext();) {
            retVal[index++] = ((Byte) bytes.next()).byteValue();
        }

        return new String(retVal);
    }

    /**
     * @see javax.tools.FileObject#openWriter()
     */
    @Override
    public Writer openWriter() throws IOException {
        // Encodes with the platform default charset. Text written here reads back unchanged only
        // through the decoding in getCharContent and openReader.
        return new OutputStreamWriter(openOutputStream());
    }

    /**
     * @see javax.tools.FileObject#getLastModified()
     */
    @Override
    public long getLastModified() {
        // Until the first write this is the time the object was constructed.
        return lastModified.getTime();
    }
}
