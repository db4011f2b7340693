/*
 * ListenerCallback whose kind chooses which TransportRegistrar factory apply calls with the
 * dispatcher. Kind 15 calls c, 16 calls b, and any other value falls through to a. A static helper
 * also returns a Configuration's fontWeightAdjustment.
 */
package app.accessibility;

import android.content.res.Configuration;

import app.flow.ActionDispatcher;
import app.registry.ListenerCallback;

import com.google.firebase.datatransport.TransportRegistrar;

public final class TransportAdapter implements ListenerCallback {
    public final int kind;

    public TransportAdapter(int i) {
        this.kind = i;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    @Override
    public final Object apply(ActionDispatcher actionDispatcher) {
        switch (this.kind) {
            case 15:
                return TransportRegistrar.c(actionDispatcher);
            case 16:
                return TransportRegistrar.b(actionDispatcher);
            default:
                return TransportRegistrar.a(actionDispatcher);
        }
    }
}
