/*
 * Receives the connected printer socket with a print callback, and transforms a view.
 */
package app.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.view.View;

public interface ConnectionCallback {

    void onSocketConnected(BluetoothSocket socket, com.google.android.gms.common.api.internal.g0_2 printCallback);

    View wrapView(View view);
}
