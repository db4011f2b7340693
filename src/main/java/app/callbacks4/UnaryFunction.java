/*
 * Callback mapping one untyped value to an untyped result through invoke.
 */
package app.callbacks4;

import app.base.BaseCallback;

public interface UnaryFunction extends BaseCallback {

    Object invoke(Object value);
}
