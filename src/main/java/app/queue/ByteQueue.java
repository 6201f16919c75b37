package app.queue;

import java.util.ArrayList;

/**
 * Bounded FIFO list of the transports' chunks and packets: add throws once capacity items are held.
 */
public class ByteQueue<T> extends ArrayList<T> {
    public final int capacity;

    public ByteQueue(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public boolean add(T item) {
        // The check runs before adding, so the list never grows past capacity through add.
        if (size() >= capacity) throw new IllegalStateException("queue full (" + capacity + ")");
        return super.add(item);
    }
}
