package com.jalvanor.pawz.graphall.client;

// Fixed-size ring buffer of packets; add() does not check for overflow.
public class DataPacketQue {

    private DataPacket[] queue;
    private int capacity = 20;
    public int size;
    private int head = 0;
    private int tail = 0;


    public DataPacketQue() {
        size = 0;
        queue = new DataPacket[capacity];
    }

    public synchronized boolean isEmpty() {
        if (size == 0)
            return true;
        else
            return false;
    }

    public synchronized void add(DataPacket obj) {
        queue[head] = obj;
        // head wraps to the start: with capacity 20, after index 19 the next write goes to 0.
        head = (head + 1) % capacity;
        size++;
    }

    /**
     * Packets come out in the order they were added; callers check isEmpty first.
     */
    public synchronized DataPacket remove() {
        DataPacket obj = queue[tail];
        queue[tail] = null;
        tail = (tail + 1) % capacity;
        size--;
        return obj;
    }

}
