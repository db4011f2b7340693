/*
 * A ViewPager whose height follows the child at the current index instead of filling its parent. A
 * listener added in the constructor reacts to page changes.
 */
package com.w38s.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.network.PagerRelayoutListener;

public class WrapContentViewPager extends ViewPager {
	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addOnPageChangeListener(new PagerRelayoutListener(this));
	}
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height follows the current page's measured height; 32 is added to the spec either way
		View child = this.getChildAt(this.getCurrentItem());
		if (child != null) {
			// An UNSPECIFIED height lets the page report its natural height, for example 400,
			// which is then forced as an exact height.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		};
		// The size sits in the low bits of the spec, so an exact 400 becomes 432 here. With no
		// child, the parent's spec is used with the same 32 added.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec + 32);
	}
}
