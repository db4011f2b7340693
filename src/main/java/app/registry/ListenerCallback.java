package app.registry;

/**
 * Common type of the shared multi-role helpers (MultiCallback, MultiTypeHelper,
 * TransportAdapter); it declares nothing of its own.
 */
public interface ListenerCallback {
}
