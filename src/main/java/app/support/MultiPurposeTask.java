package app.support;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callback3.ResponseHandler;
import app.bluetooth.BannerDialog;
import app.bluetooth.DownloadStartListener;
import app.bluetooth.EtollRequestData;
import app.bluetooth.ErrorDialog;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.bluetooth.OtpDialog;
import app.bluetooth.PaymentCallback;
import app.bluetooth.Refreshable;
import app.bluetooth.ShippingFormCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.TaskRunnable;
import app.listing.TaskDispatcher;
import app.model2.ItemRecord;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.BottomMenuHelper;
import app.network.ResultCallback;
import app.sendmoney.SendMoneyFragment;
import app.ui.DialogDismissListener2;
import app.ui.PrintTask;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.orderkuota.app.R;
import com.rd.PageIndicatorView;
import com.w38s.DepositActivity;
import com.w38s.TransactionDetailsActivity;

import androidx.core.content.ContextCompat;




import deposit.DepositFragment;


import etoll.EtollListener;



import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Pattern;








import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

/* firebase-encoders-proto and zxing Data Matrix copies (used only in the blocks commented out below):
import protobuf.ProtobufEncoder;

import qrcode2.QrVersion;
*/


import org.json.JSONException;
import org.json.JSONObject;
/* Library-internal types of the roles commented out below:
import app.callback2.ComponentActivityHost;
import auth.AuthenticatorUtil;
import compat.FingerprintCompat;
import credentials.CredentialProviderFactory;
import decoding.DecodeException;
import defaults.Defaults;
import encoders.BaseEncoder;
import encoders.Encoder;
import encoders.EncodingException;
import indicator.IndicatorState;
import inputcontent.ErrorListener;
import di.dispatch.FeatureFlags;
import layout.LayoutWidget;
import layout.LayoutWidgetContainer;
import matrix.BitGrid;
import measurement.MeasureResult;
import measuring.WidgetMeasurer;
import menu.DropdownMenu;
import messaging.MessengerTask;
import transition.TransitionController;
import transition.TransitionImpl;
import transition.ViewListener;
*/

/**
 * One class serves many unrelated callbacks. kind picks the behaviour, and each constructor
 * decides what primary, secondary and owner hold. A method only works on an instance built by the
 * constructor whose slots it casts.
 */
public final class MultiPurposeTask
        implements ResultCallback,
        /* ErrorListener (androidx.core InputContentInfoCompat internals), */
        OnCompleteListener,
        OtpDialog
{
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object owner;

    public MultiPurposeTask(int kind) {
        this.kind = kind;
    }

    /**
     * Places data[i] at positions[i] in a new array of the same runtime component type as data.
     * positions needs an entry for every element of data.
     */
    public static Object[] scatterArray(Object[] data, int[] positions) {

        int inputSize = data.length;

        Class<?> componentType =
                data.getClass().getComponentType();

        int outputSize = -1;

        for (int p : positions) {
            outputSize = Math.max(outputSize, p);
        }

        // The output length is the largest position plus one, and 0 when positions is empty. For
        // example, positions [0, 2, 1] gives length 3.
        outputSize++;

        Object[] result =
                (Object[]) Array.newInstance(
                        componentType,
                        outputSize
                );

        // When two elements share a position, the later element overwrites the earlier one.
        for (int i = 0; i < inputSize; i++) {
            result[positions[i]] = data[i];
        }

        return result;
    }

    /**
     * Arguments arrive as owner, primary, secondary, kind, which differs from the five-argument
     * constructor below.
     */
    public MultiPurposeTask(
            Object owner,
            Object primary,
            Object secondary,
            int kind
    ) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
    }

    /**
     * Gives each distinct key a dense index in first-seen order. For example, keys [x, y, x] give
     * positions [0, 1, 0], secondary [x, y], and owner holds the value last paired with each key.
     */
    public MultiPurposeTask(Object[] keys, Object[] values) {

        this.kind = 1;

        int[] positions = new int[keys.length];
        HashMap<Object, Integer> positionMap = new HashMap();

        for (int i = 0; i < keys.length; i++) {

            Object key = keys[i];

            // Keys are compared with equals and hashCode through the HashMap, so a null key is
            // treated as a key of its own.
            Integer pos = positionMap.get(key);

            if (pos == null) {
                pos = positionMap.size();
                positionMap.put(key, pos);
            }

            positions[i] = pos;
        }

        this.primary = positions;

        this.secondary = scatterArray(keys, positions);
        // values may be shorter than keys, but not longer, because positions only has keys.length
        // entries.
        this.owner = scatterArray(values, positions);
    }

    // Transition/predictive-back view callback (androidx.transition / activity internals): out of the build.
    /*
    public MultiPurposeTask(ViewListener viewListener, View view) {
        int i;
        this.kind = 2;
        i = Build.VERSION.SDK_INT;
        // primary stays null below API 33, and setAnimating then does nothing.
        this.primary = i >= 34 ? new TransitionImpl() : i >= 33 ? new TransitionController():null;
        this.secondary = viewListener;
        this.owner = view;
    }
    */

    /**
     * Arguments arrive as primary, secondary, owner, kind. flag does not change the stored slots.
     */
    public MultiPurposeTask(Object primary, Object secondary, Object owner, int kind, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
    }

    public MultiPurposeTask(Runnable r) {
        this.kind = 3;
        this.secondary = new CopyOnWriteArrayList();
        this.owner = new HashMap();
        this.primary = r;
    }

    // Library default-value holder (library internals): out of the build.
    /*
    public MultiPurposeTask() {
        this.kind = 11;
        this.primary = Defaults.DEFAULT_VALUE;
        this.secondary = new ArrayList();
    }
    */

    /**
     * Accepts only grids with even height from 8 to 144 and even width, and needs an exact size
     * match among the first 30 entries of VERSIONS. Anything else throws DecodeException.
     */
    // ZXing Data Matrix BitMatrixParser (zxing core, package-private): out of the build.
    /*
    public MultiPurposeTask(BitGrid bitMatrix)  throws DecodeException {
        this.kind = 14;
        int rows = bitMatrix.height;
        if (rows >= 8 && rows <= 144) {
            int oddRows = rows & 1;
            if (oddRows == 0) {
                int columns = bitMatrix.width;
                if (oddRows != 0 || (columns & 1) != 0) {
                    throw DecodeException.getInstance();
                }
                QrVersion[] versions = QrVersion.VERSIONS;
                // VERSIONS must hold at least 30 entries.
                for (int v = 0; v < 30; v++) {
                    QrVersion candidate = versions[v];
                    int symbolRows = candidate.symbolRows;
                    if (symbolRows == rows) {
                        int symbolColumns = candidate.symbolColumns;
                        if (symbolColumns == columns) {
                            this.owner = candidate;
                            if (rows != symbolRows) {
                                throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
                            }
                            int regionRows = candidate.dataRegionRows;
                            int regionColumns = candidate.dataRegionColumns;
                            int verticalRegions = symbolRows / regionRows;
                            int horizontalRegions = symbolColumns / regionColumns;
                            BitGrid mapped = new BitGrid(horizontalRegions * regionColumns, verticalRegions * regionRows);
                            // Copy each data region without the one-module border around it
                            for (int regionRow = 0; regionRow < verticalRegions; regionRow++) {
                                int rowOffset = regionRow * regionRows;
                                for (int regionColumn = 0; regionColumn < horizontalRegions; regionColumn++) {
                                    int columnOffset = regionColumn * regionColumns;
                                    for (int y = 0; y < regionRows; y++) {
                                        // Each region spans regionRows + 2 source rows. For
                                        // example, with regionRows 14, target row 14 (region 1, y
                                        // 0) is read from source row 17.
                                        int sourceY = (regionRows + 2) * regionRow + 1 + y;
                                        int targetY = rowOffset + y;
                                        for (int x = 0; x < regionColumns; x++) {
                                            if (bitMatrix.get((regionColumns + 2) * regionColumn + 1 + x, sourceY)) {
                                                mapped.set(columnOffset + x, targetY);
                                            }
                                        }
                                    }
                                }
                            }
                            this.primary = mapped;
                            // Same size as primary and initially empty; getMatrixBit marks each
                            // module it reads here.
                            this.secondary = new BitGrid(mapped.width, mapped.height);
                            return;
                        }
                    }
                }
                throw DecodeException.getInstance();
            }
        }
        throw DecodeException.getInstance();
    }
    */

    // ConstraintLayout solver measurer (constraintlayout internals): out of the build.
    /*
    public MultiPurposeTask(LayoutWidgetContainer container) {
        this.kind = 16;
        this.primary = new ArrayList<>();
        this.secondary = new MeasureResult();
        this.owner = container;
    }
    */

    // androidx.biometric BiometricManager injector (biometric internals): out of the build.
    /*
    public MultiPurposeTask(BottomMenuHelper helper) {
        this.kind = 0;
        Context context = helper.context;
        this.primary = helper;
        int sdk = Build.VERSION.SDK_INT;
        // On API 29 both secondary and owner are set. From 30 only secondary is set, and at 28 and
        // below only owner.
        this.secondary = sdk >= 29 ? BiometricApi29Helper.getBiometricManager(context) : null;
        this.owner = sdk <= 29 ? new CredentialProviderFactory(context, false) : null;
    }
    */

    // androidx.core InputContentInfoCompat impl (core internals): out of the build.
    /*
    @Override
    public Object getPayload() {
        return null;
    }
    */

    /**
     * Below API 29 this needs WRITE_EXTERNAL_STORAGE; without it, it calls owner's refresh and
     * starts nothing. Dialog work goes through runOnUiThread, which runs at once on the UI thread
     * and otherwise queues the work.
     */
    public void downloadFile() {

        Activity activity = (Activity) primary;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {
            ((Refreshable) owner).refresh();
            return;
        }

        ItemRecord clItem =
                (ItemRecord) secondary;

        String fileName =
                URLUtil.guessFileName(
                        clItem.title,
                        clItem.note,
                        clItem.footer
                );

        String pureFileName = fileName;
        // Drops the extension only when the dot is past the first character. For example,
        // "report.pdf" becomes "report", while ".profile" stays whole.
        int fileExt = fileName.lastIndexOf('.');
        if (fileExt>0) {
            pureFileName = pureFileName.substring(0,fileExt);
        }

        File targetDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                ),
                activity.getString(R.string.app_name)
        );

        if (!targetDir.exists() &&
                !targetDir.mkdirs()) {

            activity.runOnUiThread(
                    new TaskRunnable(this, 16)
            );

            return;
        }

        DownloadManager dm =
                (DownloadManager) activity.getSystemService(
                        Context.DOWNLOAD_SERVICE
                );

        File file = new File(targetDir, fileName);
        File lastMatchModified = null;
        long timeMatchLastModified = 0;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Scans every successful DownloadManager entry. The newest one whose file is in targetDir
        // and whose name is the file name or a numbered copy of it, such as "report-1.pdf", counts
        // as already downloaded.
        Cursor c = dm.query(query);
        int totalFiles = c.getCount();
        c.moveToFirst();
        for (int i = 0; i < totalFiles; i++) {
            String uriString =
                    c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String filePath = Uri.parse(uriString).getPath();
            if (filePath != null) {
                File currentFile = new File(filePath);
                if ( currentFile.getParent()!=null &&
                        // replace %20 on parent because parent doesnt come decoded
                        currentFile.getParent().replace("%20"," ").equals(file.getParent()) &&
                        (currentFile.getName().equals(fileName) ||
                                currentFile.getName().matches(Pattern.quote(pureFileName) + "-\\d+"
                                        + Pattern.quote(fileName.substring(pureFileName.length()))))) {
                    if (timeMatchLastModified<currentFile.lastModified()) {
                        timeMatchLastModified=currentFile.lastModified();
                        lastMatchModified=currentFile;
                    }
                }
            }

            c.moveToNext();
        }
        c.close();

        if (lastMatchModified!=null) {
            // File already downloaded on another download task, skip redownload
            activity.runOnUiThread(
                    new PrintTask(this, targetDir, lastMatchModified,19)
            );
        } else {
            startDownload(targetDir);
        }
    }

    /**
     * Enqueues the download into targetDir and shows a progress dialog. Any exception while
     * building or enqueuing reports through TaskDispatcher kind 11 instead, and no dialog is
     * shown.
     */
    public void startDownload(File targetDir) {
        Activity activity =
                (Activity) primary;

        ItemRecord bnItem =
                (ItemRecord) secondary;

        // guessFileName takes URL, content disposition and MIME type, so title, note and footer
        // must hold those in that order.
        String fileName =
                URLUtil.guessFileName(
                        bnItem.title,
                        bnItem.note,
                        bnItem.footer
                );

        File targetFile;

        try {

            DownloadManager.Request request =
                    new DownloadManager.Request(
                            Uri.parse(bnItem.title)
                    );

            request.allowScanningByMediaScanner();

            request.setMimeType(bnItem.footer);

            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            );

            request.allowScanningByMediaScanner();

            // Passes the WebView cookies for this URL so DownloadManager sends the same session as
            // the page.
            String cookie =
                    CookieManager.getInstance().getCookie(
                            bnItem.title
                    );

            request.addRequestHeader(
                    "cookie",
                    cookie
            );

            request.addRequestHeader(
                    "User-Agent",
                    bnItem.subtitle
            );

            targetFile =
                    new File(targetDir, fileName);

            request.setDestinationUri(
                    Uri.fromFile(targetFile)
            );

            DownloadManager dm =
                    (DownloadManager) activity.getSystemService(
                            Context.DOWNLOAD_SERVICE
                    );

            long downloadRef =
                    dm.enqueue(request);

            View progress =
                    View.inflate(
                            activity,
                            R.layout.progress_percent,
                            null
                    );

            ProgressBar progressBar =
                    progress.findViewById(R.id.progressBar);

            TextView txtPercent =
                    progress.findViewById(R.id.percent);

            txtPercent.setText("0%");
            progressBar.setProgress(0);

            // The dialog cannot be cancelled by back or outside touch; only its negative button
            // closes it.
            MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
            builder.setTitle(fileName);
            builder.setCancelable(false);
            builder.setView(progress);
            builder.setNegativeButton("Sembunyikan",new DialogDismissListener2(9));
            AlertDialog dialog=builder.create();

            // The listener gets the enqueue id, manager and progress views once the dialog is
            // shown.
            dialog.setOnShowListener(
                    new DownloadStartListener(
                            this,
                            downloadRef,
                            dm,
                            dialog,
                            fileName,
                            progressBar,
                            txtPercent
                    )
            );

            activity.runOnUiThread(
                    new TaskRunnable(dialog, 17)
            );
        } catch (Exception e) {
            activity.runOnUiThread(
                    new TaskDispatcher(this, fileName, 11)
            );
        }

    }

    /**
     * Fills the reused MeasureResult from widget, lets measurer size it, and copies the measured
     * size and baseline back. It returns whatever needsRemeasure the measurer left, which starts
     * as false.
     */
    // ConstraintLayout solver measurer (constraintlayout internals): out of the build.
    /*
    public boolean measure(int strategy, WidgetMeasurer measurer, LayoutWidget widget) {
        MeasureResult result = (MeasureResult) secondary;
        int[] behaviors = widget.dimensionBehaviors;
        int[] matchModes = widget.matchConstraintDefaults;

        result.horizontalBehavior = behaviors[0];
        result.verticalBehavior = behaviors[1];
        result.width = widget.getWidth();
        result.height = widget.getHeight();
        result.needsRemeasure = false;
        result.strategy = strategy;

        boolean horizontalMatch = (result.horizontalBehavior == 3);
        boolean verticalMatch = (result.verticalBehavior == 3);
        boolean horizontalRatio = (horizontalMatch && widget.dimensionRatio > 0.0f);
        boolean verticalRatio = (verticalMatch && widget.dimensionRatio > 0.0f);

        // Only an axis with behaviour 3, a positive dimensionRatio and match mode 4 is passed to
        // the measurer as behaviour 1. The widget's own arrays are not changed.
        if (horizontalRatio && matchModes[0] == 4) {
            result.horizontalBehavior = 1;
        }

        if (verticalRatio && matchModes[1] == 4) {
            result.verticalBehavior = 1;
        }
        measurer.measure(widget, result);
        widget.setWidth(result.measuredWidth);
        widget.setHeight(result.measuredHeight);
        widget.hasBaseline = result.measuredHasBaseline;
        widget.setBaselineDistance(result.measuredBaseline);
        // Resets strategy so a later use of the shared result does not inherit this call's value.
        result.strategy = 0;
        return result.needsRemeasure;
    }
    */

    // ConstraintLayout solver measurer (constraintlayout internals): out of the build.
    /*
    public void setWidgetBounds(LayoutWidgetContainer container, int strategy, int width, int height)
    {
        // getClass() makes a null container throw NullPointerException before any field is
        // touched.
        container.getClass();
        int preMinWidth = container.minWidth;
        int preMinHeight = container.minHeight;
        // Minimums are zeroed while the size is set and then restored. A negative previous minimum
        // comes back as 0.
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        if (preMinWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = preMinWidth;
        }
        if (preMinHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = preMinHeight;
        }
        // The layout runs on owner, which may be a different container from the one just resized.
        LayoutWidgetContainer root = (LayoutWidgetContainer) owner;
        root.layoutStrategy = strategy;
        root.updateLayout();
    }
    */

    /**
     * The input-content getters read primary as the URI, owner as the fallback URI and secondary
     * as the description.
     */
    // androidx.core InputContentInfoCompat impl (core internals): out of the build.
    /*
    @Override
    public Uri getUri() {
        return (Uri) primary;
    }
    */

    // androidx.core InputContentInfoCompat impl (core internals): out of the build.
    /*
    @Override
    public Uri getFallbackUri() {
        return (Uri) owner;
    }
    */

    // androidx.core InputContentInfoCompat impl (core internals): out of the build.
    /*
    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) secondary;
    }
    */

    // Transition/predictive-back view callback (androidx internals): out of the build.
    /*
    public void setAnimating(boolean animating) {
        TransitionController transitionController = (TransitionController) primary;
        if (transitionController != null) {
            transitionController.apply((ViewListener) secondary, (View) owner, animating);
        }
    }
    */

    /**
     * primary and secondary are the two maps ProtobufEncoder is built with, and owner is its
     * Encoder.
     */
    // firebase-encoders-proto ProtobufDataEncoderContext (firebase internals): out of the build.
    /*
    public void encode(Object obj, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        HashMap encoders;
        ProtobufEncoder protobufEncoder = new ProtobufEncoder(byteArrayOutputStream, encoders = (HashMap) this.primary, (HashMap) this.secondary, (Encoder) this.owner);
        // The lookup uses the exact runtime class, so a subclass without its own entry throws
        // EncodingException.
        BaseEncoder encoder = (Encoder) encoders.get(obj.getClass());
        if (encoder != null) {
            encoder.encode(obj, protobufEncoder);
        } else {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
    }
    */

    /**
     * Sets the state on the menu's delegate, then invalidates the view so it redraws with it.
     */
    // PageIndicatorView (com.rd, not served) internals: out of the build.
    /*
    public void updateIndicator(IndicatorState indicatorState) {
        ((DropdownMenu) ((DropdownMenu) this.primary).delegate).indicatorState = indicatorState;
        ((PageIndicatorView) this.owner).invalidate();
    }
    */

    /**
     * Rebuilds primary from scratch each call, keeping children with behaviour 3 on either axis.
     * The dependency graph is then flagged for update.
     */
    // ConstraintLayout solver (constraintlayout internals): out of the build.
    /*
    public void collectMatchWidgets(LayoutWidgetContainer root) {
        ArrayList arrayList = (ArrayList) this.primary;
        arrayList.clear();
        for (int i = 0; i < root.children.size(); i++) {
            LayoutWidget widget = (LayoutWidget) root.children.get(i);
            int[] behaviors = widget.dimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                arrayList.add(widget);
            }
        }
        root.dependencyGraph.needsUpdate = true;
    }
    */

    /**
     * A negative coordinate wraps to the far edge and shifts the other coordinate. For example,
     * row -1 with numRows 16 becomes row 15 and column shifts by 4 - (20 & 7) = 0. With numRows 18
     * the shift is -2. Rows are wrapped before columns.
     */
    // ZXing Data Matrix BitMatrixParser (zxing core, package-private): out of the build.
    /*
    public boolean getMatrixBit(int row, int column, int numRows, int numColumns) {
        if (row < 0) {
            int wrappedRow = row + numRows;
            column += 4 - ((numRows + 4) & 7);
            row = wrappedRow;
        }
        if (column < 0) {
            int wrappedColumn = column + numColumns;
            row += 4 - ((numColumns + 4) & 7);
            column = wrappedColumn;
        }
        ((BitGrid) this.secondary).set(column, row);
        return ((BitGrid) this.primary).get(column, row);
    }
    */

    /**
     * Packs eight modules into one byte, first read as the high bit. The order is (r-2,c-2),
     * (r-2,c-1), (r-1,c-2), (r-1,c-1), (r-1,c), (r,c-2), (r,c-1), (r,c). Only (row, column) set
     * gives 1; only (r-2,c-2) set gives 128.
     */
    // ZXing Data Matrix BitMatrixParser (zxing core, package-private): out of the build.
    /*
    public int readBitPattern(int row, int column, int numRows, int numColumns) {
        int twoUp = row - 2;
        int twoLeft = column - 2;
        int lastBit = 0;
        boolean bool = getMatrixBit(twoUp, twoLeft, numRows, numColumns);
        int s = (bool ? 1 : 0) << 1;
        int oneLeft = column - 1;

        bool = getMatrixBit(twoUp, oneLeft, numRows, numColumns);
        int s2 = (bool ? s | 1 : s) << 1;
        int oneUp = row - 1;

        bool = getMatrixBit(oneUp, twoLeft, numRows, numColumns);
        int s3 = (bool ? s2 | 1 : s2) << 1;

        bool = getMatrixBit(oneUp, oneLeft, numRows, numColumns);
        int s4 = (bool ? s3 | 1 : s3) << 1;

        bool = getMatrixBit(oneUp, column, numRows, numColumns);
        int toSet = (bool ? s4 | 1 : s4) << 1;

        bool = getMatrixBit(row, twoLeft, numRows, numColumns);
        int s5 = (bool ? toSet | 1 : toSet) << 1;

        bool = getMatrixBit(row, oneLeft, numRows, numColumns);
        int s6 = (bool ? s5 | 1 : s5) << 1;

        bool = getMatrixBit(row, column, numRows, numColumns);
        if (bool) {
            lastBit = 1;
        }
        return s6 | lastBit;
    }
    */

    // androidx.biometric BiometricManager factory (biometric internals): out of the build.
    /*
    public static MultiPurposeTask forContext(ComponentActivityHost host) {
        return new MultiPurposeTask(new BottomMenuHelper(host,1));
    }
    */

    /**
     * Results share the platform BiometricManager code space, because the API 30 path returns its
     * value directly. Other paths return 0, 1, 11, 12 or -1.
     */
    // androidx.biometric BiometricManager.canAuthenticate (biometric internals): out of the build.
    /*
    public int canAuthenticate2() {
        BottomMenuHelper helper = (BottomMenuHelper) primary;
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= 30) {
            BiometricManager bm = (BiometricManager) secondary;
            if (bm == null) {
                Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                return 1;
            }
            return BiometricApi30Helper.canAuthenticate(bm, 255);
        }

        // Below API 30, a missing keyguard service gives 12 before any other check.
        if (FeatureFlags.getKeyguardService(helper.context) == null) {
            return 12;
        }

        // When device credentials are allowed for 255, only whether the device is secured matters.
        if (AuthenticatorUtil.isDeviceCredentialAllowed(255)) {
            return FeatureFlags.isDeviceSecured(helper.context)
                    ? 0
                    : 11;
        }

        if (sdk == 29) {
            BiometricManager bm = (BiometricManager) secondary;
            if (bm == null) {
                Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                return 1;
            }
            return BiometricApi29Helper.canAuthenticate(bm);
        }

        // On API 28, a missing fingerprint feature gives 12. On a secured device, any fingerprint
        // result other than 0 becomes -1.
        if (sdk == 28) {
            return (sdk < 23 ||
                    helper.context == null ||
                    helper.context.getPackageManager() == null ||
                    !FingerprintFeatureChecker.hasFingerprintFeature(helper.context.getPackageManager()))
                    ? 12
                    : !FeatureFlags.isDeviceSecured(helper.context)
                    ? canAuthenticateFingerprint()
                    : canAuthenticateFingerprint() == 0
                    ? 0
                    : -1;
        }

        return canAuthenticateFingerprint();
    }
    */

    /**
     * owner is only set at API 29 and below, so this logs and returns 1 on later versions.
     */
    // androidx.biometric BiometricManager fingerprint check (biometric internals): out of the build.
    /*
    public int canAuthenticateFingerprint() {

        CredentialProviderFactory obj = (CredentialProviderFactory) this.owner;

        if (obj == null) {
            Log.e("BiometricManager", "Failure in canAuthenticate(). FingerprintManager was null.");
            return 1;
        }

        Context context = obj.context;

        if (Build.VERSION.SDK_INT >= 23) {

            FingerprintManager manager =
                    FingerprintCompat.getFingerprintManager(context);

            // 12 when there is no manager or hardware, 0 with enrolled fingerprints, otherwise 11.
            return
                    manager == null || !FingerprintCompat.isHardwareDetected(manager)
                            ? 12
                            :
                            Build.VERSION.SDK_INT >= 23 &&
                                    (manager = FingerprintCompat.getFingerprintManager(context)) != null &&
                                    FingerprintCompat.hasEnrolledFingerprints(manager)
                                    ? 0
                                    : 11;
        }

        return 12;
    }
    */

    /**
     * Dismisses the PIN dialog and adds the PIN to the shared form map, so later sends with this
     * map carry it.
     */
    @Override
    public void onPinEntered(String pin) {
        ((AlertDialog) this.primary).dismiss();
        HashMap postParams = (HashMap) this.secondary;
        postParams.put("pin", pin);
        SendMoneyFragment fragment = (SendMoneyFragment) this.owner;
        // The progress dialog is created once per fragment and reused. It is shown only if not
        // already visible.
        if (fragment.progressDialog == null) {
            ProgressDialogBuilder builder = new ProgressDialogBuilder(fragment.requireContext());
            builder.message = fragment.getString(R.string.processing);
            builder.cancelable = false;
            fragment.progressDialog = new ProgressDialog(builder);
        }
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
        // Turns the inquiry request into a send. The inquiry flag is dropped and action set to
        // "send".
        postParams.remove("requests[send_money][get_account_inquiry]");
        postParams.remove("requests[send_money][action]");
        postParams.put("requests[send_money][action]", "send");
        postParams.put("requests[0]", "account");
        ApiClient apiClient = fragment.apiClient;
        fragment.currencyFormatter.getClass();
        apiClient.postForm(AppStore.apiUrl("get"), postParams, new ResponseHandler(fragment, 18));
    }

    @Override
    public void onCancel() {
    }


    /**
     * The pending entry is removed under the map's own lock, then the scheduled future is
     * cancelled without interrupting a running task.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // firebase-messaging WithinAppServiceConnection task bookkeeping (firebase-messaging internals, not served): out of the build.
        /*
        MessengerTask messengerTask = (MessengerTask) this.primary;
        String str = (String) this.secondary;
        Future future = (ScheduledFuture) this.owner;
        synchronized (messengerTask.pending) {
            messengerTask.pending.remove(str);
        }
        future.cancel(false);
        */
    }

    /**
     * Parses result as a JSON response. Any JSONException is reported with its message in every
     * branch.
     */
    @Override
    public void onFailure2(String result) {

        // Arrow cases do not fall through. Every kind except 4, 6 and 7 uses the deposit branch.
        switch (this.kind) {
            case 7 -> {
                // For kind 7, primary is the code, secondary the transaction JSON, and owner the
                // PaymentForm.
                String code = (String) primary;
                JSONObject trxnData = (JSONObject) secondary;
                PaymentForm tmpTask = (PaymentForm) owner;
                Activity activity = tmpTask.activity;

                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        JSONObject transactionDetails = json.getJSONObject("transaction_details");
                        if (transactionDetails.getBoolean("success")) {
                            JSONObject trxnResult = transactionDetails.getJSONObject("results");
                            if (trxnResult.getBoolean("is_success")) {
                                // Only a result with both ppob_product and content_details shows
                                // the inquiry. Any other successful result opens the transaction
                                // details.
                                if (trxnResult.has("ppob_product") && trxnResult.has("content_details")) {
                                    tmpTask.inquiryResponse = trxnResult;
                                    tmpTask.showInquiryResult(trxnResult, code);
                                } else {
                                    tmpTask.dismissDialog();
                                    ShippingFormCallback participant = tmpTask.listener;
                                    // Without a listener, this starts the details screen and
                                    // finishes the current activity.
                                    if (participant == null) {
                                        Intent intent = new Intent(activity, TransactionDetailsActivity.class);
                                        intent.putExtra("id", trxnData.getInt("id"));
                                        activity.startActivity(intent);
                                        activity.finish();
                                        tmpTask.detailsShown=true;
                                    } else {
                                        participant.onValueChanged(trxnData.getInt("id"));
                                    }
                                }
                            } else if (trxnResult.getBoolean("is_in_process")) {
                                // A transaction still in process is checked again after 5 seconds
                                // on the main thread.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new PrintTask(this, trxnData, code,22), 5000L);
                            } else {
                                // A result that is neither successful nor in process also opens
                                // the details.
                                tmpTask.dismissDialog();
                                ShippingFormCallback participant = tmpTask.listener;
                                if (participant == null) {
                                    Intent intent = new Intent(activity, TransactionDetailsActivity.class);
                                    intent.putExtra("id", trxnData.getInt("id"));
                                    activity.startActivity(intent);
                                    activity.finish();
                                    tmpTask.detailsShown=true;
                                } else {
                                    participant.onValueChanged(trxnData.getInt("id"));
                                }
                            }
                        } else {
                            tmpTask.dismissDialog();
                            PaymentForm.showMessage(tmpTask,activity.getString(R.string.transaction_not_found));
                        }
                    } else {
                        tmpTask.dismissDialog();
                        PaymentForm.showMessage(tmpTask,json.getString("message"));
                    }
                } catch (JSONException e) {
                    tmpTask.dismissDialog();
                    PaymentForm.showMessage(tmpTask,e.getMessage());
                }
            }
            case 6 -> {
                EtollListener listener =
                        (EtollListener) secondary;
                EtollRequestData requestData =
                        (EtollRequestData) primary;
                ((ProgressDialog) ((PaymentCallback) this.owner).data).dismiss();
                // The progress dialog is dismissed before parsing, so it is closed for every
                // outcome.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject etoll = jsonObject.getJSONObject("etoll");
                        if (etoll.getBoolean("success")) {
                            JSONObject results = etoll.getJSONObject("results");
                            requestData.sm=(results.getString("sm"));
                            requestData.x0=(results.getString("x0"));
                            requestData.x1=(results.getString("x1"));
                            // x2 and br are read only so that a missing key throws and reaches
                            // onError.
                            results.getString("x2");
                            results.getString("br");
                            listener.onResult(requestData);
                        } else {
                            listener.onError(etoll.getString("message"));
                        }
                    } else {
                        listener.onError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    listener.onError(e.getMessage());
                }
            }
            case 4 -> {
                String referenceNumber = (String) this.primary;
                // For kind 4, an empty reference does nothing, and the progress dialog stays open.
                if (!referenceNumber.isEmpty()) {
                    ((ProgressDialog) this.secondary).dismiss();
                    AppStore appStore = AppStore.instanceFromContext(((BannerDialog) this.owner).getContext());
                    appStore.openUrl(referenceNumber);
                }
            }
            default -> {
                ((ProgressDialog) this.primary).dismiss();
                DepositFragment depositFragment = (DepositFragment) this.owner;
                // Skips all handling once the fragment is detached. The progress dialog is still
                // dismissed above.
                if (depositFragment.getActivity() != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getBoolean("success")) {
                            if (json.getBoolean("status")) {
                                ((BottomSheetDialog) this.secondary).dismiss();
                                depositFragment.amountField.setText("");
                                DepositActivity mainActivity = (DepositActivity) depositFragment.requireActivity();
                                json.getJSONObject("results").getInt("id");
                                AppStore session = depositFragment.session;
                                // For example, id 42 opens "akun/deposit/view/42".
                                String str2 = "akun/deposit/view/" + json.getJSONObject("results").getInt("id");
                                session.getClass();
                                session.openUrl(AppStore.resolveUrl(str2));
                            } else {
                                ErrorDialog.show(depositFragment.getContext(), json.getString("message"));
                            }
                        } else {
                            ErrorDialog.show(depositFragment.getContext(), json.getString("message"));
                        }
                    } catch (JSONException e2) {
                        ErrorDialog.show(depositFragment.getContext(), e2.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Treats result as a message to show, not as JSON. Every branch closes its dialog first,
     * except kind 4 with an empty reference.
     */
    @Override
    public void onSuccess2(String result) {

        switch (this.kind) {
            case 7 -> {
                PaymentForm obj = (PaymentForm) this.owner;
                obj.dismissDialog();
                PaymentForm.showMessage(obj,result);
            }
            case 6 -> {
                ((ProgressDialog) ((PaymentCallback) this.owner).data).dismiss();
                ((EtollListener) this.secondary).onError(result);
            }
            case 4 -> {
                String referenceNumber = (String) this.primary;
                if (!referenceNumber.isEmpty()) {
                    ((ProgressDialog) this.secondary).dismiss();
                    AppStore appStore = AppStore.instanceFromContext(((BannerDialog) this.owner).getContext());
                    appStore.openUrl(referenceNumber);
                }
            }
            default -> {
                ((ProgressDialog) this.primary).dismiss();
                ErrorDialog.show(((DepositFragment) this.owner).getContext(),result);
            }
        }
    }
}
