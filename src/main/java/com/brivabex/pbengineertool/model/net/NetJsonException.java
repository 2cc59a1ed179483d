package com.brivabex.pbengineertool.model.net;

/**
 * A reply that the server refused (its code is not "0"); the message is the server's msg.
 */
public class NetJsonException extends RuntimeException {

    public NetJsonException(String message) {
        super(message);
    }
}
