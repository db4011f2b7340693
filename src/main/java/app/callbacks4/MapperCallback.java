/*
 * Declares nothing beyond BaseCallback; it serves only as a distinct type.
 */
package app.callbacks4;

import app.base.BaseCallback;

public interface MapperCallback extends BaseCallback {
}
