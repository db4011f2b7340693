/*
 * Builds a horizontal row for a TextInputLayout that holds a checkable start icon followed by a
 * prefix text view, both set up from styled attributes read by index. setStartIconDrawable,
 * setStartIconVisible and updateVisibility keep the icon, the prefix and the row's own visibility
 * consistent. The prefix padding is recomputed whenever the icon's visibility changes and after
 * every measure pass.
 */
package app.callbacks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import app.callback4.ParserUtils;
import app.compat.FingerprintCompat;
import app.ripple.RippleAttrs;
import app.ripple.RippleHelper;
import app.theme.ThemeHelper;
import app.widget.DropdownMenu;
import di.dispatch.FeatureFlags;

public final class StartIconLayout extends LinearLayout {
   public final AppCompatTextView prefixTextView;
   public final TextInputLayout textInputLayout;
   public final CheckableImageButton startIconView;
   public ImageView.ScaleType startIconScaleType;
   public ColorStateList startIconTintList;
   public PorterDuff.Mode startIconTintMode;
   public int startIconSize;
   public View.OnLongClickListener startIconLongClickListener;
   public CharSequence prefixText;
   public boolean hintHidden;

   public StartIconLayout(TextInputLayout layout, DropdownMenu styledAttributes) {
      super(layout.getContext());
      this.textInputLayout = layout;
      // The row starts GONE; updateVisibility at the end of construction decides whether it shows.
      // Its layout params are wrap_content wide, match_parent high, with start gravity.
      this.setVisibility(8);
      this.setOrientation(0);
      this.setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
      this.startIconView = (CheckableImageButton)LayoutInflater.from(this.getContext()).inflate(com.orderkuota.app.R.layout.design_text_input_start_icon, this, false);
      // Below API 23 the icon gets a ripple background created by RippleHelper, with a radius that
      // dpToPx derives from 4.
      if(Build.VERSION.SDK_INT < 23) {
         Context iconContext = this.startIconView.getContext();
         int rippleRadius = (int)ParserUtils.dpToPx(this.startIconView.getContext(), 4);
         int[] rippleAttrs = RippleAttrs.attrs;
         this.startIconView.setBackground(RippleHelper.createRipple(iconContext, rippleRadius));
      }

      this.prefixTextView = new AppCompatTextView(this.getContext(), null);
      // In right-to-left layouts the icon's end margin is set to zero.
      if(ThemeHelper.isRtl(this.getContext())) {
         ((ViewGroup.MarginLayoutParams)this.startIconView.getLayoutParams()).setMarginEnd(0);
      }

      // Detaches the click and long-click listeners and clears the stored long-click listener,
      // calling updateIconClickable after each step. setStartIconDrawable runs the same sequence
      // when the drawable is removed.
      View.OnLongClickListener longClickListener = this.startIconLongClickListener;
      this.startIconView.setOnClickListener(null);
      FeatureFlags.updateIconClickable(this.startIconView, longClickListener);
      this.startIconLongClickListener = null;
      this.startIconView.setOnLongClickListener(null);
      FeatureFlags.updateIconClickable(this.startIconView, null);
      // All attributes below are read by index from the TypedArray held in the styled attributes'
      // extras.
      TypedArray attributes = (TypedArray)styledAttributes.extras;
      if(attributes.hasValue(70)) {
         this.startIconTintList = ThemeHelper.resolveColorStateList(this.getContext(), styledAttributes, 70);
      }

      if(attributes.hasValue(71)) {
         this.startIconTintMode = ParserUtils.parseTintMode(attributes.getInt(71, -1), null);
      }

      // The content description and the checkable flag are applied only when a drawable attribute
      // is present. Checkable defaults to true.
      if(attributes.hasValue(67)) {
         this.setStartIconDrawable(styledAttributes.getDrawable(67));
         if(attributes.hasValue(66)) {
            CharSequence description = attributes.getText(66);
            if(this.startIconView.getContentDescription() != description) {
               this.startIconView.setContentDescription(description);
            }
         }

         this.startIconView.setCheckable(attributes.getBoolean(65, true));
      }

      // The size defaults to the minimum touch-target dimension, and a negative value throws.
      // startIconSize starts at 0, so a size of 0 leaves the icon's minimum width and height
      // unchanged.
      int iconSize = attributes.getDimensionPixelSize(68, this.getResources().getDimensionPixelSize(com.orderkuota.app.R.dimen.mtrl_min_touch_target_size));
      if(iconSize < 0) {
         throw new IllegalArgumentException("startIconSize cannot be less than 0");
      } else {
         if(iconSize != this.startIconSize) {
            this.startIconSize = iconSize;
            this.startIconView.setMinimumWidth(iconSize);
            this.startIconView.setMinimumHeight(iconSize);
         }

         if(attributes.hasValue(69)) {
            this.startIconScaleType = FeatureFlags.toScaleType(attributes.getInt(69, -1));
            this.startIconView.setScaleType(this.startIconScaleType);
         }

         this.prefixTextView.setVisibility(8);
         this.prefixTextView.setId(com.orderkuota.app.R.id.textinput_prefix_text);
         this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
         // Live region 1 is polite, so changes to the prefix are announced without interrupting.
         this.prefixTextView.setAccessibilityLiveRegion(1);
         FingerprintCompat.setTextAppearance(this.prefixTextView, attributes.getResourceId(61, 0));
         if(attributes.hasValue(62)) {
            this.prefixTextView.setTextColor(styledAttributes.getColor(62));
         }

         CharSequence prefix = attributes.getText(60);
         // An empty prefix is stored as null so that updateVisibility hides the prefix view. The
         // view itself still receives the raw text.
         this.prefixText = !TextUtils.isEmpty(prefix) ? prefix : null;
         this.prefixTextView.setText(prefix);
         this.updateVisibility();
         this.addView(this.startIconView);
         this.addView(this.prefixTextView);
      }
   }

   /**
    * Computes where the prefix text begins. It adds the visible icon's measured width and end
    * margin to this row's start padding and the prefix's own start padding. For example, a 48px
    * icon with no margin and 16px row padding gives 64.
    */
   public final int getPrefixTextEndOffset() {
      int iconWidth = 0;
      if(this.startIconView.getVisibility() == 0) {
         ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams)this.startIconView.getLayoutParams();
         iconWidth = 0 + this.startIconView.getMeasuredWidth() + iconParams.getMarginEnd();
      }

      return iconWidth + this.getPaddingStart() + this.prefixTextView.getPaddingStart();
   }

   /**
    * A non-null drawable is tinted and shown. A null drawable hides the icon, removes its
    * listeners and clears its content description.
    */
   public final void setStartIconDrawable(Drawable drawable) {
      this.startIconView.setImageDrawable(drawable);
      if(drawable != null) {
         FeatureFlags.applyIconTint(this.textInputLayout, this.startIconView, this.startIconTintList, this.startIconTintMode);
         this.setStartIconVisible(true);
         FeatureFlags.applyIconTintState(this.textInputLayout, this.startIconView, this.startIconTintList);
      } else {
         this.setStartIconVisible(false);
         View.OnLongClickListener longClickListener = this.startIconLongClickListener;
         this.startIconView.setOnClickListener(null);
         FeatureFlags.updateIconClickable(this.startIconView, longClickListener);
         this.startIconLongClickListener = null;
         this.startIconView.setOnLongClickListener(null);
         FeatureFlags.updateIconClickable(this.startIconView, null);
         if(this.startIconView.getContentDescription() != null) {
            this.startIconView.setContentDescription(null);
         }
      }

   }

   public final void setStartIconVisible(boolean visible) {
      int visibility = 0;
      // Does nothing when the icon is already in the requested state. Otherwise it switches
      // between VISIBLE and GONE, then re-pads the prefix and recomputes visibility.
      if(((this.startIconView.getVisibility() == 0)) != visible) {
         CheckableImageButton iconView = this.startIconView;
         if(!visible) {
            visibility = 8;
         }

         iconView.setVisibility(visibility);
         this.updatePrefixTextPadding();
         this.updateVisibility();
      }

   }

   /**
    * Does nothing until the layout holds an EditText. With the icon visible the prefix gets no
    * start padding; otherwise it copies the EditText's start padding. Top and bottom padding
    * follow the EditText's compound padding.
    */
   public final void updatePrefixTextPadding() {
      EditText editText = this.textInputLayout.e;
      if(editText != null) {
         int paddingStart = this.startIconView.getVisibility() == 0?0:editText.getPaddingStart();
         int paddingTop = editText.getCompoundPaddingTop();
         int paddingEnd = this.getContext().getResources().getDimensionPixelSize(com.orderkuota.app.R.dimen.material_input_text_to_prefix_suffix_padding);
         int paddingBottom = editText.getCompoundPaddingBottom();
         this.prefixTextView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
      }
   }

   /**
    * The prefix shows only when prefixText is non-null and the hint is not hidden. The row shows
    * when either the icon or the prefix is visible. For example, with no icon, a prefix and
    * hintHidden true, both the prefix and the row become GONE.
    */
   public final void updateVisibility() {
      byte layoutVisibility = 8;
      byte prefixVisibility;
      if(this.prefixText != null && !this.hintHidden) {
         prefixVisibility = 0;
      } else {
         prefixVisibility = layoutVisibility;
      }

      if(this.startIconView.getVisibility() == 0 || prefixVisibility == 0) {
         layoutVisibility = 0;
      }

      this.setVisibility(layoutVisibility);
      this.prefixTextView.setVisibility(prefixVisibility);
      this.textInputLayout.s();
   }

   /**
    * Re-pads after every measure so the prefix padding follows the EditText's current padding.
    */
   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.updatePrefixTextPadding();
   }
}
