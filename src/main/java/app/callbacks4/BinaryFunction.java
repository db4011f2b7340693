/*
 * Callback taking two untyped arguments and returning an untyped result.
 */
package app.callbacks4;

import app.base.BaseCallback;

public interface BinaryFunction extends BaseCallback {

    Object invoke(Object t, Object u);
}
