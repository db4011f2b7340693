/*
 * Lists payment accounts in a dialog, one PaymentAccount per row. Binding loads the row's logo,
 * masks or shows the balance, and styles the row by its selected and locked flags. It also
 * attaches a click dispatcher and may post a BalanceUpdater to refresh a stale balance.
 * findSelectedItem uses the same locked-and-selected rule that drives the highlighted icon and the
 * refresh.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import dispatch.BalanceUpdater;
import app.listeners.DispatchClickListener;
import app.model3.AppStore;
import app.model3.PaymentAccount;
import app.ui.LinkTouchListener;

import app.util.ViewUtils;

import com.orderkuota.app.R;

import fb.ui.MultiTypeCallback;

import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;

public final class PaymentAdapter extends RecyclerView.Adapter {

	public final ArrayList payments;
	public final Activity activity;
	public final MultiTypeCallback callback;

	public PaymentAdapter(Activity activity, ArrayList payments, MultiTypeCallback callback) {
		this.activity = activity;
		this.payments = payments;
		this.callback = callback;
	}

	@Override
	public final int getItemCount() {
		return payments.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
		PaymentMethodHolder holder = (PaymentMethodHolder) holder0;

		// The account is looked up by the holder's own position, while the BalanceUpdater below
		// receives the bind position argument.
		int adapterPosition = holder.getPosition();
		PaymentAccount pd = (PaymentAccount) payments.get(adapterPosition);

		// An empty logo falls back to the launcher icon. Otherwise a bundled asset is tried first,
		// and only if that returns null is the image loaded with the broken-image drawable as
		// fallback.
		if (!pd.logo.isEmpty()) {
			Drawable d = AppStore.instanceFromContext(holder.logoView.getContext()).loadAssetDrawable(pd.logo);
			if (d != null)
				holder.logoView.setImageDrawable(d);
			else
				AppStore.instanceFromContext(holder.logoView.getContext()).loadImage(pd.logo, holder.logoView, 0, R.drawable.image_broken);
		} else {
			holder.logoView.setImageResource(R.mipmap.ic_launcher);
		}

		holder.nameText.setText(pd.name);

		// balances in rupiah are masked unless the account is enabled
		if (pd.enabled || !pd.balance.startsWith("Rp")) {
			holder.balanceText.setText(pd.balance);
		} else {
			if (!pd.balance.isEmpty()) holder.balanceText.setText("******");
		}

		// The HTML description and its link touch listener are set only when there is text; an
		// empty description leaves the recycled view's previous content and is hidden below.
		if (!pd.description.isEmpty()) {
			if (Build.VERSION.SDK_INT >= 24) {
				holder.descriptionText.setText(Html.fromHtml(pd.description, 0));
			} else {
				holder.descriptionText.setText(Html.fromHtml(pd.description));
			}
			AppStore store = AppStore.instanceFromActivity(activity);
			holder.descriptionText.setOnTouchListener(new LinkTouchListener(store, holder.descriptionText, 2));
		}

		// Unselected rows are greyed out in both the name and the balance.
		if (pd.selected) {
			holder.nameText.setTextColor(MaterialColors.getColor(holder.nameText.getContext(), R.attr.colorOnSurface, Color.BLACK));
			holder.balanceText.setTextColor(holder.balanceText.getContext().getResources().getColor(R.color.textInWhite));
		} else {
			holder.nameText.setTextColor(Color.parseColor("#CCCCCC"));
			holder.balanceText.setTextColor(Color.parseColor("#CCCCCC"));
		}

		holder.itemView.setOnClickListener(new DispatchClickListener(this, holder, pd, 7));

		// The icon takes the primary tint only when the account is both locked and selected; every
		// other row gets grey.
		if (pd.locked && pd.selected) holder.iconView.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorPrimary)));
		else holder.iconView.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.gray)));

		// The description is visible only for locked accounts that have one.
		if (pd.locked && !pd.description.isEmpty()) {
			holder.descriptionText.setVisibility(View.VISIBLE);
		} else {
			holder.descriptionText.setVisibility(View.GONE);
		}

		holder.iconView.setVisibility(View.VISIBLE);

		// A refresh is requested only when the account asks for balance updates, is locked and
		// selected, and its last update is more than 10000 ms old. For example, 12 s since the
		// last update shows the shimmer and posts the updater, while 5 s shows the cached balance.
		if (pd.updateBalance && pd.locked && pd.selected) {
			if (System.currentTimeMillis() - pd.balanceLastUpdate > 10000) {
				holder.shimmerLayout.setVisibility(View.VISIBLE);
				holder.balanceText.setVisibility(View.GONE);

				holder.itemView.post(new BalanceUpdater(this, position, 2, pd));
			} else {
				holder.shimmerLayout.setVisibility(View.GONE);
				if (!pd.balance.isEmpty()) holder.balanceText.setVisibility(View.VISIBLE);
				else holder.balanceText.setVisibility(View.GONE);
			}
		} else {
			// An empty balance hides its text view in both branches, so no blank line is left.
			holder.shimmerLayout.setVisibility(View.GONE);
			if (!pd.balance.isEmpty()) holder.balanceText.setVisibility(View.VISIBLE);
			else holder.balanceText.setVisibility(View.GONE);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new PaymentMethodHolder(ViewUtils.inflate(viewGroup, R.layout.custom_payment_dialog_item, viewGroup, false));
	}

	/**
	 * Returns the first account that is both locked and selected, or null when none matches,
	 * including on an empty list.
	 */
	public final PaymentAccount findSelectedItem() {
		for (Object o : payments) {
			PaymentAccount account = (PaymentAccount) o;
			if (account.locked && account.selected)
				return account;
		}
		return null;
	}
}
