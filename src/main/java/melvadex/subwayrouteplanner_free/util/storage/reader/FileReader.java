/*
 * Common base for the three storage readers, wrapping the input in a data stream. Each subclass's
 * read must call this read first. It checks a short version against the subclass's Type and reads
 * a long creation time, and then the subclass reads its own body from the same stream. close
 * closes the wrapped stream.
 */
package melvadex.subwayrouteplanner_free.util.storage.reader;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileReader implements Closeable {
    static final String BASE_LANGUAGE_ISO_CODE = "en";
    static final int ISO_CODE_LENGTH = 4;

    final Stream mStream;

    long mCreationTime;

    public FileReader(InputStream stream) {
        mStream = new Stream(stream);
    }

    public void read() throws IOException {
        short version = mStream.readShort();
        // Any mismatch aborts with a bare IOException before the body is read.
        if (version != getType().getVersion()) {
            throw new IOException();
        }

        mCreationTime = mStream.readLong();
    }

    public long getCreationTime() {
        return mCreationTime;
    }

    @Override
    public void close() throws IOException {
        mStream.close();
    }

    abstract Type getType();

    public enum Type {
        CITY_LIST(1),
        CITY(1),
        INCIDENT_LIST(1);

        private final int mVersion;

        Type(int version) {
            mVersion = version;
        }

        public int getVersion() {
            return mVersion;
        }
    }

    static final class Stream extends DataInputStream {
        private Stream(InputStream in) {
            super(in);
        }

        /**
         * Skips one string stored the way readUTF stores it: an unsigned 2-byte length, then that
         * many bytes.
         */
        void skipUTF() throws IOException {
            skipBytes(readUnsignedShort());
        }

        /**
         * Two 2-byte chars, which is why ISO_CODE_LENGTH is 4.
         */
        String readISOCode() throws IOException {
            return String.valueOf(readChar()) + readChar();
        }
    }
}
