package app.listeners;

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
            this.activity.l().c();
            return;
         case 1:
            int j = PreRegisterActivity.DEFAULT_FLAG;
            // The popup is anchored on the clicked view. Its entries are terms (MenuItemListener
            // kind 0), then privacy policy (kind 1), in the order they are added.
            n.c0_2 popup = new n.c0_2(this.activity.activity, view);
            m.l_2 menu = (m.l_2)popup.b;
            MenuItem item = menu.add(R.string.tos);
            MenuItemListener tosListener = new MenuItemListener(this.activity, 0);
            ((m.n_2)item).p = tosListener;
            MenuItem item2 = menu.add(R.string.privacy_policy);
            MenuItemListener privacyListener = new MenuItemListener(this.activity, 1);
            ((m.n_2)item2).p = privacyListener;
            m.v_2 popupHelper = (m.v_2)popup.c;
            // Shows the popup unless it is already showing; it needs an anchor view.
            if (popupHelper.b() == false) {
               if (popupHelper.e == null) {
                  throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
               }
               popupHelper.d(0, 0, false, false);
               return;
            }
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
