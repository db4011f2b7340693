/*
 * Shows a blocking dialog with a gray twelve-petal spinner and a message, built from a
 * ProgressDialogBuilder's context, title, message and cancelable flag. The first show() starts a
 * Timer whose task ticks every FRAME_MS. Each frame comes back to the spinner through the
 * animator's main-looper handler, which calls setFrame and redraws the wheel. The dismiss
 * listener, DismissHandler kind 2, is given this dialog as its owner.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Timer;

import app.listeners.ActivityTimerTask;
import app.ui.DismissHandler;
import app.widget.ProgressAnimator;

/**
 * Blocking progress dialog: a spinning twelve-petal wheel with the builder's message beside it,
 * shown while a request runs and dismissed by the request's callback. While shown, a timer steps
 * the wheel (ActivityTimerTask kind 3 advances step and hands the frame to the animator); the
 * dismiss listener (DismissHandler kind 2) stops the timer.
 */
public class ProgressDialog extends AlertDialog {

    private static final int PETALS = 12;
    /**
     * Integer division gives 83 ms, so twelve frames take 996 ms and the wheel turns about once a
     * second.
     */
    private static final long FRAME_MS = 1000L / PETALS;

    public final TextView messageView;
    public final ProgressAnimator animator;
    public Timer timer;
    public int step = 1;
    public int count;
    public Object dialog;

    public ProgressDialog(ProgressDialogBuilder builder) {
        super(builder.context);
        Context context = builder.context;
        int padding = dp(24);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        final SpinnerView spinner = new SpinnerView(context);
        layout.addView(spinner, new LinearLayout.LayoutParams(dp(40), dp(40)));

        messageView = new TextView(context);
        messageView.setText(builder.message);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart(padding);
        layout.addView(messageView, textParams);

        animator = new ProgressAnimator();
        // The timer task runs on the Timer's own thread, but views may only be redrawn on the UI
        // thread, so the frame is applied through a handler on the main looper.
        animator.handler = new Handler(Looper.getMainLooper(), message -> {
            spinner.setFrame(animator.frame);
            return true;
        });
        dialog = this;

        if (builder.title != null) {
            setTitle(builder.title);
        }
        setView(layout);
        setCancelable(builder.cancelable);
        // The same flag governs both the back key and a tap outside the dialog.
        setCanceledOnTouchOutside(builder.cancelable);
        setOnDismissListener(new DismissHandler(this, 2));
    }

    @Override
    public void show() {
        super.show();
        // This guard keeps a second show() from scheduling a second timer while one is still set;
        // two timers would make the wheel step twice as fast.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new ActivityTimerTask(this, 3), FRAME_MS, FRAME_MS);
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Converts density-independent pixels to screen pixels, dropping any fraction; on a 2.0
     * density display, dp(24) is 48.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** Twelve petals round a centre; the petal at the current frame is the brightest. */
    static final class SpinnerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF petal = new RectF();
        private int frame;

        SpinnerView(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
        }

        void setFrame(int frame) {
            this.frame = frame;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float width = size / 10f;
            // The petal is a bar one tenth of the view wide. It runs from the top edge down to
            // three tenths of the size above the centre, so the middle of the wheel stays empty.
            petal.set(cx - width / 2f, cy - size / 2f, cx + width / 2f, cy - size / 5f);
            for (int i = 0; i < PETALS; i++) {
                // Age counts how many frames ago this petal was the lit one; adding PETALS keeps
                // the value non-negative, e.g. frame 3 and i 5 give (3 - 5 + 12) % 12 = 10.
                int age = (frame - i + PETALS) % PETALS;
                // 200 / 12 is 16 in integer math, so alpha falls from 255 at age 0 to 255 - 176 =
                // 79 at age 11.
                paint.setAlpha(255 - age * (200 / PETALS));
                canvas.save();
                // Each petal is turned 30 degrees further round the centre, and save/restore keeps
                // the rotations from adding up.
                canvas.rotate(i * 360f / PETALS, cx, cy);
                canvas.drawRoundRect(petal, width / 2f, width / 2f, paint);
                canvas.restore();
            }
        }
    }
}
