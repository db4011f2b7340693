package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.w38s.RekapTransaksiActivity;

/**
 * Watches one text field in one of two modes: mode 0 for the field of a TextInputLayout, mode 1
 * for the period fields of RekapTransaksiActivity.
 */
public final class InputWatcher implements TextWatcher {


   public final int mode;

   public final KeyEvent.Callback owner;
   public final EditText editor;
   /**
    * In mode 0, the last line count seen. In mode 1, the value 1 marks the start field and any
    * other value marks the end field.
    */
   public int state;
   
   
   

   public InputWatcher(TextInputLayout layout, EditText field) {
      this.mode=0;
      this.owner=layout;
      this.editor=field;
      
      // Starts from the current line count so the first edit is compared against it.
      state=field.getLineCount();
   }
   
   public InputWatcher(RekapTransaksiActivity activity, int check, TextInputEditText field) {
      this.mode=1;
      this.owner=activity;
      this.state=check;   
      this.editor=field;
   }

   @Override
   public final void afterTextChanged(Editable s) {
   
      switch(mode) {
      
         case 0: {
            /* Material TextInputLayout internal text watcher:
            TextInputLayout layout=(TextInputLayout)owner;
            layout.w(!layout.H0, false);
            
            if (layout.r) {
               layout.p(s);
            }
         
            if (layout.z) {
               layout.x(s);
            }
         
            EditText field=editor;
            int lineCount=field.getLineCount();
            int previousCount=state;
            if (lineCount != previousCount) {
               if (lineCount < previousCount) {
                  // Restore the layout's minimum height when lines were removed
                  int minimumHeight=layout.A0;
                  if (field.getMinimumHeight() != minimumHeight) {
                     field.setMinimumHeight(minimumHeight);
                  }
               }
               // The count is stored on every change, growth included, so the next shrink is
               // measured from the latest value.
               this.state=lineCount;   
            }
            */
            // Mode 0 was Material's TextInputLayout internal text watcher (label state, counter,
            // placeholder, minimum height); TextInputLayout installs and runs its own.
            break;
         }

         default: {
            TextInputEditText endField=(TextInputEditText)editor;
            RekapTransaksiActivity activity=(RekapTransaksiActivity)owner;
            if (state == 1) {
               activity.filter.fromDate=s.toString();
               // The second field is only usable while the first one has text
               if (s.length() == 0) {
                  // Clearing the start also clears and disables the end, so no end value is kept
                  // without a start.
                  activity.filter.toDate="";
                  endField.setText("");
                  endField.setEnabled(false);               
               } else {
                  endField.setEnabled(true);               
               }
            } else {
               activity.filter.toDate=s.toString();
            }   
            break;
         }
      }   
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Nothing is done before or during a change; all handling happens in afterTextChanged.
      switch(mode) {
         case 0: {
            break;
         }
         default: {
         }
      }
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      switch(mode) {
         case 0: {
            break;
         }
         default: {
         }
      }
   }

   private void onTextRemoved(int start, int before, int count, CharSequence s) {
   }
   
   private void onTextInserted(int start, int before, int count, CharSequence s) {
   }
   
   private void onTextReplaced(int start, int before, int count, CharSequence s) {
   }
   
   private void onTextEdited(int start, int before, int count, CharSequence s) {
   }

}
