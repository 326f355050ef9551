/*
 * Queues DataPackets first in, first out, in a circular array; every method is synchronized on the
 * queue instance.
 */
package com.jalvanor.pawz.graphall.client;

// Ring buffer of packets; add() grows the buffer when it is full.
public class DataPacketQue {

    private DataPacket[] queue;
    private int capacity = 20;
    public int size;
    /**
     * head is the next slot to write and tail the next slot to read; both wrap modulo capacity.
     */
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
        // When the queue is full, the packets are copied oldest first into a doubled array. For
        // example, with capacity 20 and tail 5, queue[5..19] then queue[0..4] land in slots 0..19,
        // leaving tail 0, head 20 and capacity 40.
        if (size == capacity) {
            DataPacket[] bigger = new DataPacket[capacity * 2];
            for (int i = 0; i < size; i++)
                bigger[i] = queue[(tail + i) % capacity];
            queue = bigger;
            tail = 0;
            head = size;
            capacity = capacity * 2;
        }
        queue[head] = obj;
        head = (head + 1) % capacity;
        size++;
    }

    public synchronized DataPacket remove() {
        DataPacket obj = queue[tail];
        // Clears the slot so the array holds no reference to a packet that has been removed.
        queue[tail] = null;
        tail = (tail + 1) % capacity;
        size--;
        return obj;
    }

}
