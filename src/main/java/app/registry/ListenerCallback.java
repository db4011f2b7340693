package app.registry;

/**
 * Common type of the shared multi-role helpers (MultiCallback, MultiTypeHelper,
 * TransportAdapter); its one member has a default.
 */
public interface ListenerCallback {
    /** The object a dispatcher acts for; none unless a helper says otherwise. */
    default Object getSource(app.flow.ActionDispatcher actionDispatcher) {
        return null;
    }
}
