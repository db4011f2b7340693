/*
 * Handles two buttons on TopUpMaderaActivity: kind 0 opens a search form in a bottom sheet, and
 * any other kind triggers back navigation through the activity's back dispatcher.
 */
package app.ui;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.madera.TopUpMaderaActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class TopUpMaderaClickListener implements View.OnClickListener {
   public final int kind;
   public final TopUpMaderaActivity activity;

   public TopUpMaderaClickListener(TopUpMaderaActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      int i = this.kind;
      TopUpMaderaActivity topUpActivity = this.activity;
      switch(i) {
      case 0:
         i = TopUpMaderaActivity.DEFAULT_CODE;
         View dialogView = View.inflate(topUpActivity.activity, R.layout.madera_topup_search_dialog, null);
         BottomSheetDialog dialog = new BottomSheetDialog(topUpActivity.activity);
         dialog.setContentView(dialogView);
         // The DialogShowListener with kind 4 receives the activity and the inflated form view and
         // runs when the sheet is shown.
         dialog.setOnShowListener(new DialogShowListener(topUpActivity, dialogView, 4));
         dialog.show();
         break;
      default:
         i = TopUpMaderaActivity.DEFAULT_CODE;
         topUpActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      }

   }
}
