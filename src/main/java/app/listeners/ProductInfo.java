package app.listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the blog post's search bar: it takes the touches, so they do not reach the
 * page below it.
 */
public final class ProductInfo implements View.OnTouchListener {

    public ProductInfo() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
