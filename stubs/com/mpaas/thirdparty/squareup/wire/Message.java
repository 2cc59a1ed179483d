// Stand-in for the mPaaS SDK's shaded copy of the Wire 1.x runtime: the same message base (com.squareup.wire.Message),
// with the tag setter its generated messages implement.
package com.mpaas.thirdparty.squareup.wire;

public abstract class Message extends com.squareup.wire.Message {
    protected Message() {
    }

    protected Message(Message message) {
        super(message);
    }

    /** Sets the field of the given tag; the message itself for chaining. */
    public abstract Message fillTagValue(int tag, Object value);
}
