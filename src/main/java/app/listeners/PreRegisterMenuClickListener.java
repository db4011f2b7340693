package app.listeners;

import androidx.appcompat.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.PreRegisterActivity;

public final class PreRegisterMenuClickListener implements View.OnClickListener {
   public final int kind;
   public final PreRegisterActivity activity;


   public PreRegisterMenuClickListener(PreRegisterActivity paramActivity, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            int i = PreRegisterActivity.DEFAULT_FLAG;
            this.activity.getOnBackPressedDispatcher().onBackPressed();
            return;
         case 1:
            int j = PreRegisterActivity.DEFAULT_FLAG;
            // The popup is anchored on the clicked view. Its entries are terms (TosMenuItemListener
            // kind 0), then privacy policy (kind 1), in the order they are added.
            PopupMenu popup = new PopupMenu(this.activity.activity, view);
            Menu menu = popup.getMenu();
            MenuItem item = menu.add(R.string.tos);
            TosMenuItemListener tosListener = new TosMenuItemListener(this.activity, 0);
            item.setOnMenuItemClickListener(tosListener);
            MenuItem item2 = menu.add(R.string.privacy_policy);
            TosMenuItemListener privacyListener = new TosMenuItemListener(this.activity, 1);
            item2.setOnMenuItemClickListener(privacyListener);
            // Shows the popup unless it is already showing; it needs an anchor view.
            /* AppCompat MenuPopupHelper internals, replaced by PopupMenu.show():
            if (popupHelper.b() == false) {
               if (popupHelper.e == null) {
                  throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
               }
               popupHelper.d(0, 0, false, false);
               return;
            }
            */
            popup.show();
            return;
         default:
            // Resets the pass code, drops the activity's reference to it, then dismisses the OTP
            // dialog. Later reads of activity.passCodeView see null.
            this.activity.passCodeView.reset();
            this.activity.passCodeView = null;
            this.activity.otpDialog.dismiss();
      }
   }
}
