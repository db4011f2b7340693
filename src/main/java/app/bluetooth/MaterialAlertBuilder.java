/*
 * Builds AndroidX alert dialogs whose window background is a Material shape drawable inset from
 * the window edges. The constructor wraps the context in the alert dialog theme, then reads the
 * four insets and the fill colour from the MaterialAlertDialog style and, on API 28 and up, the
 * platform dialog corner radius. create applies that drawable and inset to each dialog it builds.
 * The other methods set title, message and buttons, the message in the app's asset font.
 */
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
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialAlertBuilder extends AlertDialog.Builder {
    /**
     * Background inset in pixels, already resolved from start/end into left/right for the current
     * layout direction.
     */
    public final Rect insets;
    public final MaterialShapeDrawable backgroundDrawable;

    public MaterialAlertBuilder(Context context) {
        // wrapContext is static because no instance method can run before the superclass
        // constructor returns; getContext below gives the builder's themed context built on the
        // wrapped one.
        super(wrapContext(context), R.style.AlertDialogTheme);

        Context context2 = getContext();
        Resources.Theme theme = context2.getTheme();

        int defStyleAttr = R.attr.alertDialogStyle;
        int[] emptyAttrs = new int[0];
        int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;
        int[] styleable = R.styleable.MaterialAlertDialog;
        // Checks the theme and the text appearance before the attributes are read.
        TypedArray obtainStyledAttributes = ThemeEnforcement.obtainStyledAttributes(context2, null, styleable, defStyleAttr, defStyleRes, emptyAttrs);
        // Indices 2, 3, 1 and 0 of the styleable are read as start, top, end and bottom insets;
        // any inset the style leaves unset falls back to the library's default dimension.
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(2, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(3, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int dimensionPixelSize3 = obtainStyledAttributes.getDimensionPixelSize(1, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int dimensionPixelSize4 = obtainStyledAttributes.getDimensionPixelSize(0, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // recycle hands the TypedArray back to the framework, so every value must be read before
        // this line.
        obtainStyledAttributes.recycle();
        // Start and end insets swap for right-to-left layouts.
        int layoutDirection = context2.getResources().getConfiguration().getLayoutDirection();
        // Example with start 24 and end 16: left-to-right gives left 24, right 16; right-to-left
        // gives left 16, right 24. Direction value 1 is the right-to-left constant.
        int left = layoutDirection == 1 ? dimensionPixelSize3 : dimensionPixelSize;
        if (layoutDirection != 1) {
            dimensionPixelSize = dimensionPixelSize3;
        }
        insets = new Rect(left, dimensionPixelSize2, dimensionPixelSize, dimensionPixelSize4);

        TypedValue resolveColorAttribute = MaterialAttributes.resolveTypedValueOrThrow(context2, R.attr.colorSurface, getClass().getCanonicalName());
        int surfaceResId = resolveColorAttribute.resourceId;
        // A colour attribute that points at a resource is loaded through ContextCompat; an inline
        // colour value is taken from data directly.
        int color = surfaceResId != 0 ? ContextCompat.getColor(context2, surfaceResId) : resolveColorAttribute.data;
        TypedArray obtainStyledAttributes2 = context2.obtainStyledAttributes(null, styleable, defStyleAttr, defStyleRes);
        // Index 4 of the style, when set, replaces the surface colour as the fill; otherwise
        // colorSurface is used.
        int color2 = obtainStyledAttributes2.getColor(4, color);
        obtainStyledAttributes2.recycle();

        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(context2, null, defStyleAttr, defStyleRes);
        materialShapeDrawable.initializeElevationOverlay(context2);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(color2));
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float dimension = typedValue.getDimension(getContext().getResources().getDisplayMetrics());
            // Type 5 is TypedValue.TYPE_DIMENSION; a radius of another type, or a negative one,
            // keeps the corners from the style.
            if (typedValue.type == 5 && dimension >= 0.0f) {
                ShapeAppearanceModel.Builder toBuilder = materialShapeDrawable.getShapeAppearanceModel().toBuilder();
                toBuilder.setAllCornerSizes(dimension);
                materialShapeDrawable.setShapeAppearanceModel(toBuilder.build());
            }
        }
        backgroundDrawable = materialShapeDrawable;
    }

    // Applies the alert dialog theme overlay to the given context.
    private static Context wrapContext(Context context) {
        // A missing materialAlertDialogTheme attribute yields themeResId 0, and then only the
        // style overlay applies.
        TypedValue attr = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        int themeResId = attr == null ? 0 : attr.data;
        Context wrap = MaterialThemeOverlay.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (themeResId != 0) {
            // The theme from materialAlertDialogTheme is layered over the overlay, so its values
            // win where both set the same attribute.
            wrap = new ContextThemeWrapper(wrap, themeResId);
        }
        return wrap;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        final Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        MaterialShapeDrawable materialShapeDrawable = this.backgroundDrawable;
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setElevation(decorView.getElevation());
        }
        Rect rect = this.insets;
        // The inset leaves a transparent margin between the window edge and the drawn background.
        window.setBackgroundDrawable(new InsetDrawable(materialShapeDrawable, rect.left, rect.top, rect.right, rect.bottom));
        // Touches landing in that transparent margin are handled as touches outside the dialog
        // rather than on it.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, rect));
        return dialog;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(charSequence, onClickListener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        return super.setMultiChoiceItems(items, checkedItems, listener);
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return super.setSingleChoiceItems(items, checkedItem, listener);
    }

    public final void setMessageWithFont(CharSequence charSequence) {
        Context context = getContext();
        if (charSequence != null) {
            SpannableString spannableString = new SpannableString(charSequence);
            // The typeface is loaded again from the asset path in R.string.font on every call;
            // flag 34 is SPAN_EXCLUSIVE_INCLUSIVE, and the span covers the whole text.
            spannableString.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font))), 0, charSequence.length(), 34);
            setMessage(spannableString);
            return;
        }
        setMessage(null);
    }

    public final void setNegativeButtonResource(int textId, DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(textId, onClickListener);
    }

    public final void setNegativeButtonLabel(String str, DialogInterface.OnClickListener onClickListener) {
        // These wrappers call the parent directly, so the setNegativeButton override above is
        // bypassed; the resulting button is the same.
        super.setNegativeButton(str, onClickListener);
    }

    public final void setPositiveButtonLabel(String str, DialogInterface.OnClickListener onClickListener) {
        setPositiveButton(str, onClickListener);
    }

    public final void setPositiveButtonResource(int textId, DialogInterface.OnClickListener onClickListener) {
        setPositiveButton(textId, onClickListener);
    }

    /**
     * Sets the positive button (the parent's g, its callers' confirm actions: "yes", "OK", "Aktifkan"...).
     */
    public final void applyPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
        // Like setPositiveButtonLabel, this replaces any earlier positive label and listener; only
        // the last one set reaches the dialog.
        super.setPositiveButton(str, onClickListener);
    }

    public final void setTitleResource(int textId) {
        setTitle(textId);
    }
}
