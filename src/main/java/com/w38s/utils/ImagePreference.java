/*
 * A preference row that shows a bitmap in its widget frame beside the title and summary.
 * onBindViewHolder keeps the last bound holder, which setImage and updateSummary use to change the
 * visible row at once. Before the first bind, these methods only store the value, and the next
 * bind applies it.
 */
package com.w38s.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;

import com.orderkuota.app.R;

import androidx.preference.PreferenceViewHolder;

public class ImagePreference extends Preference {
	public Bitmap image;
	public PreferenceViewHolder viewHolder;
	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public final void setImage(Bitmap image) {
		this.image = image;
		// Without a bound holder the bitmap waits in the field until onBindViewHolder uses it.
		if (this.viewHolder != null) {
			LinearLayout container = (LinearLayout) this.viewHolder.findViewById(android.R.id.widget_frame);
			if (image != null) {
				// Old views are removed first, so repeated calls replace the image instead of
				// stacking it. A null image only hides the frame and leaves the previous image
				// view in it.
				container.removeAllViews();
				ImageView imageView = (ImageView) View.inflate(this.getContext(), R.layout.preference_widget_image, null);
				imageView.setImageBitmap(image);
				container.addView(imageView);
				container.setVisibility(View.VISIBLE);
			} else {
				container.setVisibility(View.GONE);
			}
		}
	}
	public final void updateSummary(SpannableString span) {
		this.setSummary(span);
		if (this.viewHolder != null) {
			TextView summaryView = (TextView) this.viewHolder.findViewById(android.R.id.summary);
			// The text is read back through getSummary, so the view shows what the preference
			// holds.
			summaryView.setText(this.getSummary());
		}
	}
	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		this.viewHolder = holder;
		TextView titleView = (TextView) holder.findViewById(android.R.id.title);
		titleView.setText(this.getTitle());
		TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
		summaryView.setText(this.getSummary());
		LinearLayout container = (LinearLayout) holder.findViewById(android.R.id.widget_frame);
		// Clearing on every bind keeps a reused row from showing an earlier image.
		container.removeAllViews();
		if (this.image != null) {
			ImageView imageView = (ImageView) View.inflate(this.getContext(), R.layout.preference_widget_image, null);
			imageView.setImageBitmap(this.image);
			container.addView(imageView);
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
	}
}
