package com.amazon.weblab.mobile.model.flatbuffer;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Assignments extends Table {
    /**
     * Returns the root table of this flatbuffer.
     *
     * @param byteBuffer {@link ByteBuffer} that is the flatbuffer.
     * @return The root {@link Table} within the flatbuffer.
     */
    public static Assignments getRootAsAssignments(ByteBuffer byteBuffer) {
        Assignments assignments = new Assignments();
        // The buffer's byte order is changed as a side effect, which affects every other reader of
        // the same buffer.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the current position is a relative offset to the root table; for
        // example position 0 holding 12 puts the table at 12.
        assignments.a = byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position();
        assignments.b = byteBuffer;
        return assignments;
    }

    public String getAppVersion() {
        int offset = b(4);
        if (offset != 0) {
            return c(offset + this.a);
        }
        return null;
    }

    public String getSessionId() {
        int offset = b(8);
        if (offset != 0) {
            return c(offset + this.a);
        }
        return null;
    }

    public String getMarketplaceId() {
        int offset = b(6);
        if (offset != 0) {
            return c(offset + this.a);
        }
        return null;
    }

    /**
     * Returns the number of assignments in the vector at slot 10, which getAssignment reads.
     */
    public int getAssignmentLength() {
        int offset = b(10);
        if (offset != 0) {
            return e(offset);
        }
        return 0;
    }

    /**
     * Returns null when the vector is absent; the index is not bounds-checked against the vector
     * length.
     */
    public Assignment getAssignment(int i) {
        Assignment assignment = new Assignment();
        int offset = b(10);
        if (offset != 0) {
            int vectorStart = d(offset);
            // Vector elements are 4-byte offsets, so element i sits at vectorStart + i * 4.
            assignment.init(a(vectorStart + (i * 4)), this.b);
        } else {
            assignment = null;
        }
        return assignment;
    }
}
