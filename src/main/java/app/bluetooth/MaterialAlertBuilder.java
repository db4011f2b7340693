package app.bluetooth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.orderkuota.app.R;

import app.network.CustomTypefaceSpan;

/**
 * Alert builder that draws the dialog background as a shape drawable, using the theme surface
 * colour, the dialog corner radius and the inset dimensions.
 */
public final class MaterialAlertBuilder extends d6.c_2 {
    public final Rect insets;
    public final v6.i_2 backgroundDrawable;

    public MaterialAlertBuilder(Context context) {
        // The context is wrapped before the parent constructor runs, so the theme overlay applies
        // to everything the builder creates.
        super(wrapContext(context), R.style.AlertDialogTheme);

        Context context2 = ((g.h) c).a;
        Resources.Theme theme = context2.getTheme();

        int defStyleAttr = R.attr.alertDialogStyle;
        int[] emptyAttrs = new int[0];
        int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;
        p6.c0_2.a(context2, null, defStyleAttr, defStyleRes);
        int[] styleable = w5.a_2.p;
        p6.c0_2.b(context2, null, styleable, defStyleAttr, defStyleRes, emptyAttrs);
        TypedArray obtainStyledAttributes = context2.obtainStyledAttributes(null, styleable, defStyleAttr, defStyleRes);
        // Styleable indexes 2, 3, 1 and 0 give the start, top, end and bottom insets. Each falls
        // back to the matching default dimension.
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(2, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(3, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int dimensionPixelSize3 = obtainStyledAttributes.getDimensionPixelSize(1, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int dimensionPixelSize4 = obtainStyledAttributes.getDimensionPixelSize(0, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // The array must not be read after recycle.
        obtainStyledAttributes.recycle();
        // Start and end insets swap for right-to-left layouts.
        int layoutDirection = context2.getResources().getConfiguration().getLayoutDirection();
        // 1 is LAYOUT_DIRECTION_RTL. Example: start 24 and end 16 give left 16 and right 24 in
        // RTL, and left 24 and right 16 otherwise.
        int left = layoutDirection == 1 ? dimensionPixelSize3 : dimensionPixelSize;
        if (layoutDirection != 1) {
            dimensionPixelSize = dimensionPixelSize3;
        }
        insets = new Rect(left, dimensionPixelSize2, dimensionPixelSize, dimensionPixelSize4);

        TypedValue resolveColorAttribute = q7.h.x(R.attr.colorSurface, context2, getClass().getCanonicalName());
        int surfaceResId = resolveColorAttribute.resourceId;
        // A colour attribute that references a resource is looked up; otherwise its raw data is
        // the colour. Styleable index 4 can override the result.
        int color = surfaceResId != 0 ? g0.d_2.getColor(context2, surfaceResId) : resolveColorAttribute.data;
        TypedArray obtainStyledAttributes2 = context2.obtainStyledAttributes(null, styleable, defStyleAttr, defStyleRes);
        int color2 = obtainStyledAttributes2.getColor(4, color);
        obtainStyledAttributes2.recycle();

        v6.i_2 materialShapeDrawable = new v6.i_2(context2, null, defStyleAttr, defStyleRes);
        materialShapeDrawable.m(context2);
        materialShapeDrawable.q(ColorStateList.valueOf(color2));
        // android.R.attr.dialogCornerRadius exists only from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float dimension = typedValue.getDimension(((g.h) c).a.getResources().getDisplayMetrics());
            // 5 is TypedValue.TYPE_DIMENSION. Only a non-negative dimension replaces the corner
            // size.
            if (typedValue.type == 5 && dimension >= 0.0f) {
                v6.l_2 toBuilder = materialShapeDrawable.b.a.g();
                toBuilder.b(dimension);
                materialShapeDrawable.setShapeAppearanceModel(toBuilder.a());
            }
        }
        backgroundDrawable = materialShapeDrawable;
    }

    // Applies the alert dialog theme overlay to the given context.
    private static Context wrapContext(Context context) {
        TypedValue attr = q7.h.v(context, R.attr.materialAlertDialogTheme);
        // A missing attribute gives 0, and 0 means no overlay is added.
        int themeResId = attr == null ? 0 : attr.data;
        Context wrap = c7.a_2.b(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, new int[0]);
        if (themeResId != 0) {
            wrap = new l.c_2(wrap, themeResId);
        }
        return wrap;
    }

    @Override
    public g.l_2 a() {
        // Builds the dialog, then replaces the window background with the inset shape drawable.
        g.l_2 dialog = super.a();
        final Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        v6.i_2 materialShapeDrawable = this.backgroundDrawable;
        if (materialShapeDrawable != null) {
            // The drawable takes its elevation from the decor view.
            materialShapeDrawable.p(decorView.getElevation());
        }
        Rect rect = this.insets;
        window.setBackgroundDrawable(new InsetDrawable(materialShapeDrawable, rect.left, rect.top, rect.right, rect.bottom));
        decorView.setOnTouchListener(new k6.a_2(dialog, rect));
        return dialog;
    }

    @Override
    public final void g(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        applyNegativeButton(null, null);
    }

    @Override
    public final  void f(CharSequence[] items, boolean[] checkedItems, y1.h listener) {
        super.f(items, checkedItems, listener);
    }

    @Override
    public final  void h(CharSequence[] items, int checkedItem, q.t_2 listener) {
        super.h(items, checkedItem, listener);
    }

    /**
     * The app font from assets covers the whole message; 34 is SPAN_INCLUSIVE_INCLUSIVE. A null
     * message clears it.
     */
    public final void setMessageWithFont(CharSequence charSequence) {
        g.h alertParams = (g.h) this.c;
        if (charSequence != null) {
            SpannableString spannableString = new SpannableString(charSequence);
            spannableString.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(alertParams.a.getAssets(), alertParams.a.getString(R.string.font))), 0, charSequence.length(), 34);
            alertParams.g = spannableString;
            return;
        }
        alertParams.g = null;
    }

    /**
     * Only stores the text and listener; the button is created when the dialog is built.
     */
    public final void setNegativeButtonResource(int textId, DialogInterface.OnClickListener onClickListener) {
        g.h alertParams = (g.h) this.c;
        alertParams.j = alertParams.a.getText(textId);
        alertParams.k = onClickListener;
    }

    public final void setNegativeButtonLabel(String str, DialogInterface.OnClickListener onClickListener) {
        g.h alertParams = (g.h) this.c;
        alertParams.j = str;
        alertParams.k = onClickListener;
    }

    public final void setPositiveButtonResource(int textId, DialogInterface.OnClickListener onClickListener) {
        g.h alertParams = (g.h) this.c;
        alertParams.h = alertParams.a.getText(textId);
        alertParams.i = onClickListener;
    }

    /**
     * Calls the parent's g directly, bypassing this class's override, which would discard the
     * arguments.
     */
    public final void applyNegativeButton(String str, DialogInterface.OnClickListener onClickListener) {
        super.g(str, onClickListener);
    }

    public final void setTitleResource(int textId) {
        g.h alertParams = (g.h) this.c;
        alertParams.e = alertParams.a.getText(textId);
    }
}
