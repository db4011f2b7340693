/*
 * Backs an expandable list in which each element of items is a Credential. Each group row shows
 * the credential's user as its title. Each group has a single child row, which shows the
 * credential's secret rendered as HTML.
 */
package app.listing;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.model3.Credential;

import com.orderkuota.app.R;

import java.util.ArrayList;

public final class FaqAdapter extends BaseExpandableListAdapter {

	/**
	 * Raw list whose elements are cast to Credential in both view methods, so any other element
	 * type fails with a ClassCastException when its row is drawn.
	 */
	public final ArrayList items;

	public FaqAdapter(ArrayList paymentAccounts) {
		items = paymentAccounts;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because every group has only child 0, which is backed by the
		// group's own item.
		return items.get(groupPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
		// A recycled row is reused as is; a new row is inflated with no parent.
		if (view == null) {
			view = View.inflate(viewGroup.getContext(), R.layout.faq_list_child, null);
		}

		TextView labelText = (TextView) view.findViewById(R.id.content);

		// API 24 and later take the explicit compact flag; older releases only offer the
		// one-argument fromHtml.
		if (Build.VERSION.SDK_INT >= 24) {
			labelText.setText(Html.fromHtml(((Credential) items.get(groupPosition)).secret, Html.FROM_HTML_MODE_COMPACT));
		} else {
			labelText.setText(Html.fromHtml(((Credential) items.get(groupPosition)).secret));
		}


		return view;
	}

	// every group holds exactly one answer
	@Override
	public final int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return items.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

		if (view == null) {
			view = View.inflate(viewGroup.getContext(), R.layout.faq_list_group, null);
		}

		((TextView) view.findViewById(R.id.title)).setText(((Credential) items.get(groupPosition)).user);

		return view;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are plain positions, so they shift when items are inserted or removed and cannot be
		// reported as stable.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
