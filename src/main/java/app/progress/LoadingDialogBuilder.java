package app.progress;

import android.content.Context;

/** The builder of LoadingDialog: the same settings as ProgressDialogBuilder. */
public class LoadingDialogBuilder extends ProgressDialogBuilder {

    public LoadingDialogBuilder(Context context) {
        super(context);
    }
}
