package com.w38s.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Digit-entry view for PINs and OTP codes: a row of dots, one per digit, above a numeric keypad
 * (1-9, 0 and delete). Every key press changes the entered text and hands the whole text to the
 * text-change listener; the listener decides when the code is complete. Five digits unless
 * setDigitLength says otherwise (OTP sheets use five, PIN sheets set four).
 */
public class PassCodeView extends LinearLayout {

    /** Receives the entered text after every key press. */
    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public static final String KEY_DELETE = "\u232b";

    public TextChangeListener textChangeListener;

    private final StringBuilder passCodeText = new StringBuilder();
    private final LinearLayout dotsLayout;
    private final List<TextView> keys = new ArrayList<>();
    private int digitLength = 5;
    private boolean error;
    private int keyTextColor = Color.BLACK;
    private int filledColor = Color.DKGRAY;
    private int errorColor = Color.RED;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(HORIZONTAL);
        dotsLayout.setGravity(Gravity.CENTER);
        int pad = dp(16);
        dotsLayout.setPadding(0, pad, 0, pad);
        addView(dotsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", KEY_DELETE}};
        for (String[] row : rows) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (String label : row) {
                TextView key = new TextView(context);
                key.setText(label);
                key.setTag(label);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                key.setTextColor(keyTextColor);
                key.setPadding(0, dp(12), 0, dp(12));
                if (!label.isEmpty()) {
                    key.setClickable(true);
                    key.setOnClickListener(this::onKeyClick);
                }
                keys.add(key);
                rowLayout.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        drawDots();
    }

    private void onKeyClick(View key) {
        String label = (String) key.getTag();
        // After an error the next key starts a fresh entry.
        if (error) {
            error = false;
            passCodeText.setLength(0);
        }
        if (KEY_DELETE.equals(label)) {
            if (passCodeText.length() == 0) {
                drawDots();
                return;
            }
            passCodeText.deleteCharAt(passCodeText.length() - 1);
        } else {
            if (passCodeText.length() >= digitLength) {
                return;
            }
            passCodeText.append(label);
        }
        drawDots();
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(passCodeText.toString());
        }
    }

    private void drawDots() {
        dotsLayout.removeAllViews();
        int size = dp(14);
        for (int i = 0; i < digitLength; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            int color = error ? errorColor : filledColor;
            if (i < passCodeText.length() || error) {
                shape.setColor(color);
            } else {
                shape.setStroke(dp(2), color);
            }
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(dp(8), 0, dp(8), 0);
            dotsLayout.addView(dot, params);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setDigitLength(int digitLength) {
        this.digitLength = digitLength;
        if (passCodeText.length() > digitLength) {
            passCodeText.setLength(digitLength);
        }
        drawDots();
    }

    public int getDigitLength() {
        return digitLength;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /** Clears the entered digits; an error shown stays until the next key press. */
    public void reset() {
        passCodeText.setLength(0);
        drawDots();
    }

    /** Shows the dots in the error colour; the next key press starts a fresh entry. */
    public void setError(boolean error) {
        this.error = error;
        drawDots();
    }

    /** Stops reporting input and clears the entry (the sheet holding the view is closing). */
    public void cancel() {
        textChangeListener = null;
        error = false;
        reset();
    }

    public void setTypeFace(Typeface typeface) {
        for (TextView key : keys) {
            key.setTypeface(typeface);
        }
    }

    public void setKeyTextColor(int color) {
        keyTextColor = color;
        filledColor = color;
        for (TextView key : keys) {
            key.setTextColor(color);
        }
        drawDots();
    }

    public String getPassCodeText() {
        return passCodeText.toString();
    }
}
