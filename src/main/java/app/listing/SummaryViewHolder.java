package app.listing;

import android.view.View;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

public final class SummaryViewHolder extends BaseViewHolder {

  public TextView income;
  public TextView expense;
  public TextView balance;

  public SummaryViewHolder(View item) {
    super(item);
  }
}
