package cn.zensaro.util;

import java.util.ArrayDeque;

// The received messages that wait for their media before they are announced, oldest first
public final class MessageQueue {
    private final ArrayDeque<Object> items = new ArrayDeque<>();
    public int size;

    public synchronized void enqueue(Object item) {
        items.add(item);
        size = items.size();
    }

    public synchronized boolean hasNext() {
        return !items.isEmpty();
    }

    public synchronized Object next() {
        Object item = items.poll();
        size = items.size();
        return item;
    }

    public synchronized void clear() {
        items.clear();
        size = 0;
    }
}
