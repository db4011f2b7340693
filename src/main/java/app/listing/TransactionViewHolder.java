package app.listing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

public final class TransactionViewHolder extends BaseViewHolder {

  public TextView editButton;
  public LinearLayout body;
  public TextView voucher;
  public TextView date;
  public TextView price;
  public TextView help;
  public TextView help2;

  public TransactionViewHolder(View item) {
    super(item);
  }
}
