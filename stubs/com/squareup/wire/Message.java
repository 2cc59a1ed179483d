// Stand-in for the Wire 1.x protobuf message base (1.x is not served; later Wire versions have another API): the
// messages here travel as JSON through the RPC stand-in, so only the base members their classes use are kept.
package com.squareup.wire;

public abstract class Message {
    public enum Datatype {
        INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE, FIXED32, SFIXED32,
        FIXED64, SFIXED64, FLOAT, DOUBLE
    }

    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED
    }

    /** The cached hash of a message, 0 until computed. */
    protected transient int hashCode;

    protected Message() {
    }

    protected Message(Message message) {
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** A copy of a repeated field (null stays null). */
    protected static <T> java.util.List<T> copyOf(java.util.List<T> source) {
        return source == null ? null : new java.util.ArrayList<T>(source);
    }

    /** An unmodifiable copy of a repeated field's new value (null: empty). */
    protected static <T> java.util.List<T> immutableCopyOf(java.util.List<T> source) {
        return source == null ? java.util.Collections.<T>emptyList() : java.util.Collections.unmodifiableList(new java.util.ArrayList<T>(source));
    }
}
