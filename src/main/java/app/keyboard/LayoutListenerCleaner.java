/*
 * Registered as an application-wide lifecycle callback, this class reacts only when one specific
 * activity is destroyed. It then unregisters itself and reads the activity and layout listener
 * that a PaymentCallback holds through weak references. When both are still reachable, it removes
 * the listener from the first child of the activity's content view. Finally it clears both
 * references.
 */
package app.keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.bluetooth.PaymentCallback;

// Detaches the global layout listener once the watched activity is destroyed
public final class LayoutListenerCleaner implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    /**
     * Only its activityRef and listenerRef fields are used, and both are cast to WeakReference.
     */
    public final PaymentCallback listenerHolder;

    public LayoutListenerCleaner(Activity activity, PaymentCallback listenerHolder) {
        this.listenerHolder = listenerHolder;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Lifecycle events arrive for every activity in the application, so cleanup runs only for
        // the watched instance.
        if (activity == this.activity) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            Reference activityRef = (WeakReference) listenerHolder.activityRef;
            Activity a = (Activity) activityRef.get();
            Reference listenerRef = (WeakReference) listenerHolder.listenerRef;
            ViewTreeObserver.OnGlobalLayoutListener listener = (ViewTreeObserver.OnGlobalLayoutListener) listenerRef.get();
            // Either weak reference may already have been cleared by the garbage collector, so
            // removal is skipped unless both objects survive.
            if (a != null && listener != null) {
                // The removal targets the first child of android.R.id.content, so the listener
                // must have been added to that same view's observer for this to detach it.
                View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
                v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
            // Both references are cleared even when removal was skipped, so the holder keeps
            // neither object afterwards.
            activityRef.clear();
            listenerRef.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
