// Stand-in for the CouponView widget library (yyydjk.com.library.CouponView), which the registry does not
// serve. Only the members the app calls: a LinearLayout holding the coupon content, drawn like any view
// (the app snapshots it with draw(Canvas)).
package yyydjk.com.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CouponView extends LinearLayout {
    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }
}
