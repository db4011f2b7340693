package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.concurrent.ErrorHandler;
import app.concurrent.ExceptionKey;
import app.context.ContextElement;

/**
 * On API 26 and 27, forwards an exception to the thread's uncaught exception pre-handler
 * when the platform exposes one.
 */
public final class ExceptionHandler extends ContextElement
    implements ErrorHandler {

    /**
     * Holding this means "not looked up yet". After the lookup it holds the Method, or null when
     * none qualifies. The field is volatile so other threads see the cached result.
     */
    private volatile Object preHandler  = this;

    public ExceptionHandler() {
        super(ExceptionKey.INSTANCE);
    }

    @Override
    public final void handleException(final Throwable throwable) throws IllegalAccessException, InvocationTargetException {

        final int sdkVersion = Build.VERSION.SDK_INT;
        // Only API 26 and 27: O inclusive, P exclusive.
        final boolean needsHandle = Build.VERSION_CODES.O <= sdkVersion && sdkVersion < Build.VERSION_CODES.P;
        if (!(needsHandle)) return;
        Method preHandler = null;

        // Not totally thread safe in the sense that we may
        // look up the preHandler more than once, but that's not the end of the world.
        final Object preHandlerQuerier;

        if (this.preHandler != this) preHandlerQuerier = this.preHandler;
        else {
            try {
                preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // Only a public static method is accepted, because it is invoked with a null
                // receiver.
                final boolean matchesCriteria = Modifier.isPublic(preHandler.getModifiers()) && Modifier.isStatic(preHandler.getModifiers());
                if (matchesCriteria == false) preHandler = null;
            } catch (final Throwable ignored) {
                /* No preferred handler is set */
                preHandler = null;
            }
            this.preHandler = preHandlerQuerier = preHandler;

        }
        final Object preHandlerResult = (preHandlerQuerier != null) ? ((Method) preHandlerQuerier).invoke(null) : null;
        // A result of any other type, or null, is ignored.
        Thread.UncaughtExceptionHandler withPreHandlerHandler = (preHandlerResult instanceof Thread.UncaughtExceptionHandler) ? (Thread.UncaughtExceptionHandler) preHandlerResult : null;
        if (withPreHandlerHandler != null) {
            withPreHandlerHandler.uncaughtException(Thread.currentThread(), throwable);
        }
     }
}
