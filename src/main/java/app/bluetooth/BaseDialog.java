/*
 * Bottom sheet dialog that exposes a public item list and a DepositRefreshListener adapter. The
 * constructor sets neither, so callers must assign them after construction.
 */
package app.bluetooth;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import deposit.DepositRefreshListener;

import java.util.ArrayList;

public final
class BaseDialog extends BottomSheetDialog {
    
    public ArrayList items;
    public DepositRefreshListener adapter;
    
    public BaseDialog(Context initialContext) {
        super(initialContext);
    }
}
