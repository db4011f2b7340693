/*
 * Builds a Bundle when state is saved, with the behavior picked by kind. Kind 0 copies the card
 * handler's request-code map, its launched keys and its pending-result bundle into a new Bundle
 * under fixed keys. Any other kind first runs pending fragment actions until none remain, then
 * moves the owner's lifecycle to ON_STOP and returns an empty Bundle.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

import app.callback2.ComponentActivityHost;
import app.state.StateProvider;

public final class ActivityResultStateSaver implements StateProvider {
    public final int kind;
    public final ComponentActivityHost owner;

    public ActivityResultStateSaver(ComponentActivityHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                CardActionHandler cardActionHandler = this.owner.cardHandler;
                // Request codes and keys come from the same map in consecutive calls, so position
                // i of one list pairs with position i of the other.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(cardActionHandler.registered.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(cardActionHandler.registered.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(cardActionHandler.launched));
                // The pending results are copied into a new Bundle, so later changes to the
                // handler's bundle do not alter the saved one.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(cardActionHandler.pendingResult));
                return bundle;
            default:
                // Repeat until the fragment manager reports no further change.
                do {
                } while (ComponentActivityHost.execPendingActions(this.owner.getFragmentManager()));
                // ON_STOP is sent only after the fragment manager has settled, so no fragment work
                // is left waiting behind the stop event.
                this.owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
        }
    }
}
