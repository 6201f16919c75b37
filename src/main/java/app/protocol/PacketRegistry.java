package app.protocol;

import java.util.HashMap;

/**
 * Frame type -> class of the handler that decodes frames of that type.
 */
public class PacketRegistry {
    /**
     * Keyed by frame type; putting the same type again replaces its handler class.
     */
    public final HashMap<Integer, Class<?>> classes = new HashMap<>();
}
