package com.amazon.weblab.mobile.model.flatbuffer;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class Assignment extends Table {
    /**
     * Each getter reads one vtable slot; a zero offset means the field was never written, so
     * strings come back null.
     */
    public String getTreatment() {
        int offset = b(4);
        if (offset != 0) {
            return c(offset + this.a);
        }
        return null;
    }

    public String getVersion() {
        int offset = b(6);
        if (offset != 0) {
            return c(offset + this.a);
        }
        return null;
    }

    public String getWeblabName() {
        int offset = b(8);
        if (offset != 0) {
            return c(offset + this.a);
        }
        return null;
    }

    /**
     * Absent numeric fields read as 0 rather than null, so 0 cannot be told apart from a missing
     * value.
     */
    public long getDateModified() {
        int offset = b(10);
        if (offset != 0) {
            return this.b.getLong(offset + this.a);
        }
        return 0;
    }

    public long getSuggestedExpiration() {
        int offset = b(12);
        if (offset != 0) {
            return this.b.getLong(offset + this.a);
        }
        return 0;
    }

    /**
     * A missing flag and a stored zero byte both read as false.
     */
    public boolean isCanTrigger() {
        int offset = b(14);
        return offset != 0 && this.b.get(offset + this.a) != 0;
    }

    public boolean isLocked() {
        int offset = b(18);
        return offset != 0 && this.b.get(offset + this.a) != 0;
    }

    /**
     * Sets this table to a new location defined by {@code i}.
     *
     * @param i The position to navigate to.
     * @param byteBuffer The {@link ByteBuffer} based on the new position.
     * @return This table, now located at the new position.
     */
    public Assignment init(int i, ByteBuffer byteBuffer) {
        // The offset and buffer are replaced in place, so one instance can be reused for many
        // table positions.
        this.a = i;
        this.b = byteBuffer;
        return this;
    }
}
