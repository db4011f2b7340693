/*
 * Single-method interface that turns an ActionClickListener into a UiRunnable.
 */
package app.intercept;

public interface Interceptor2 {
    UiRunnable intercept(ActionClickListener actionClickListener);
}
