package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream
        extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    /**
     * Creates a stream whose buffer is taken from the given pool.
     *
     * @param pool   the pool the byte array buffers are taken from and returned to.
     * @param minCap the minimum capacity of the byte array buffer; at least 256 bytes are allocated.
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool, int minCap) {
        this.pool = pool;
        this.buf = pool.allocate(Math.max(minCap, 256));
    }

    // Grows the buffer to twice the needed size and returns the old one to the pool.
    private void ensureCapacity(int paramInt) {
        if (this.count + paramInt <= this.buf.length) {
            return;
        }
        // Allocates double the required size, e.g. count 300 plus 100 bytes gives a 800-byte
        // buffer, so repeated small writes do not reallocate each time.
        byte[] tmp = this.pool.allocate((this.count + paramInt) * 2);
        System.arraycopy(this.buf, 0, tmp, 0, this.count);
        // The old buffer goes back to the pool only after its bytes are copied out.
        this.pool.release(this.buf);
        this.buf = tmp;
    }

    /**
     * Closes the ByteArrayOutputStream's internal buffer. This method returns
     * the byte[] to the byte pool.
     */
    @Override
    public void close() throws IOException {
        // After close the buffer is null, so any further write fails instead of touching a pooled
        // array.
        this.pool.release(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        // Also runs after close, when the buffer is already null.
        this.pool.release(this.buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        // Capacity must be ensured before the superclass write, or it would grow a non-pooled
        // array itself.
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
