// Stand-in for the xmedia producer/consumer chain: a consumer takes data and may hand its output to the next ones.
package com.alipay.xmedia.common.basicmodule.pcmodel.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaDataConsumer<I, O> {
    private final List<MediaDataConsumer<O, ?>> next = new CopyOnWriteArrayList<>();

    public void addConsumer(MediaDataConsumer<O, ?> consumer) {
        next.add(consumer);
    }

    public void consume(I input) {
        executeConsume(input);
    }

    public abstract void executeConsume(I input);

    protected void notifyConsumer(O output) {
        for (MediaDataConsumer<O, ?> consumer : next) {
            consumer.consume(output);
        }
    }
}
