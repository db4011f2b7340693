package app.callbacks;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.orderkuota.app.R;

// Copy of Material's PasswordToggleEndIconDelegate (com.google.android.material.textfield, package-private);
// TextInputLayout's password toggle end icon does this itself, and no app code creates it.
/*
public final class PasswordToggleDelegate extends PaymentPickerDialog {
   public final ClickHandler clickHandler = new ClickHandler(this, 2);
   public int iconResId;
   public EditText editText;

   /**
    * A zero iconResId keeps the default eye drawable; any other value replaces it.
    */
/*
   public PasswordToggleDelegate(EndIconHost endIconHost, int iconResId) {
      super(endIconHost);
      this.iconResId = R.drawable.design_password_eye;
      if (iconResId != 0) {
         this.iconResId = iconResId;
      }
   }

   @Override
   public final void initialize() {
      refreshIcon();
   }

   @Override
   public final int getIconContentDescriptionResId() {
      return R.string.password_toggle_content_description;
   }

   @Override
   public final int getIconResId() {
      return this.iconResId;
   }

   @Override
   public final View.OnClickListener getOnIconClickListener() {
      return this.clickHandler;
   }

   @Override
   public final boolean shouldTintIcon() {
      return true;
   }

   // Checked while the password is shown (no password transformation applied).
   @Override
   public final boolean isIconChecked() {
      // Also reports checked when no EditText is attached yet, since there is no password mask to
      // find.
      return !(this.editText != null && this.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
   }

   @Override
   public final void setEditText(EditText editText) {
      this.editText = editText;
      // The icon's checked state depends on the attached field, so it is re-read after every
      // attach.
      refreshIcon();
   }

   @Override
   public final void applyPasswordTransformationIfNeeded() {
      // Masks only when the input type equals one of these exact values; other input types keep
      // their current transformation.
      if (this.editText != null && (this.editText.getInputType() == 16 || this.editText.getInputType() == 128 || this.editText.getInputType() == 144 || this.editText.getInputType() == 224)) {
         this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

   }

   @Override
   public final void hidePassword() {
      if (this.editText != null) {
         this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

   }
}
*/
