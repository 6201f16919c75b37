package app.migration;

import q.b.c1;

/**
 * Shared stateless instance; holds no fields, so one copy serves everyone.
 */
public final class DefaultConsumer implements c1.c_2 {
    public static final DefaultConsumer instance = new DefaultConsumer();
}
