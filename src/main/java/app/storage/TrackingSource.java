/*
 * Okio forwarding source whose constructor picks one of three modes. Mode 0 records any exception
 * thrown by a read in wrapped before rethrowing it. Mode 1 holds a ResourceHolder whose resource
 * is closed before the source itself. Mode 2 stores a read's IOException in field d of a
 * retrofit2.v_2 object. Apart from this, reads and close are forwarded unchanged.
 */
package app.storage;

import app.io.ResourceHolder;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Source;

public final class TrackingSource extends ForwardingSource {
    public final int mode;
    /**
     * Holds the ResourceHolder in mode 1 and the retrofit2.v_2 object in mode 2. In mode 0 it
     * starts null and later holds the last read exception.
     */
    public Object wrapped;

    public TrackingSource(Source client) {
        super(client);
        this.mode = 0;
    }

    public TrackingSource(Source source, ResourceHolder holder) {
        super(source);
        this.mode = 1;
        this.wrapped = holder;
    }

    @Override
    public void close() throws IOException {
        switch (this.mode) {
            case 0: {
                super.close();
                break;
            }
            case 1: {
                ((ResourceHolder) this.wrapped).resource.close();
                super.close();
                break;
            }
            default:
                super.close();
        }
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        switch (this.mode) {
            case 0: {
                try {
                    return super.read(sink, byteCount);
                } catch (Exception ex) {
                    this.wrapped = ex;
                    throw ex;
                }
            }
            case 2: {
                try {
                    return super.read(sink, byteCount);
                } catch (IOException ex) {
                    ((retrofit2.v_2) this.wrapped).d = ex;
                    throw ex;
                }
            }
            default:
                return super.read(sink, byteCount);
        }
    }

    public TrackingSource(retrofit2.v_2 body, BufferedSource source) {
        super(source);
        this.mode = 2;
        this.wrapped = body;
    }
}
