package app.progress;

/** The progress dialog under the name some screens use; built from either builder. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(ProgressDialogBuilder builder) {
        super(builder);
    }
}
