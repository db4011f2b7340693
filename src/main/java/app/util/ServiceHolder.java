/*
 * Lazily creates one shared g_2 and returns the same instance on every call. Creation and reads
 * happen under a lock on INSTANCE, so concurrent first calls build only one. Only the first
 * caller's context is used.
 */
package app.util;

import android.content.Context;

import z4.g_2;

public final class ServiceHolder {
    public static final ServiceHolder INSTANCE = new ServiceHolder();
    public g_2 service = null;

    public static g_2 getService(Context context) {
        g_2 service;
        synchronized (INSTANCE) {
            if (INSTANCE.service == null) {
                Context context2 = context;
                // Uses the application context when there is one, so the holder does not keep a
                // shorter-lived context.
                if (context.getApplicationContext() != null) {
                    context2 = context.getApplicationContext();
                }
                INSTANCE.service = new g_2(context2, 2);
            }
            service = INSTANCE.service;
        }
        return service;
    }
}
