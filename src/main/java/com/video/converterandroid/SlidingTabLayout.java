/*
 * setViewPager builds one TextView per adapter page and links the two both ways. A tab click calls
 * setCurrentItem, and the pager's page-selected callback flips every tab's selected state through
 * selectTab. onDraw paints the bar from the pager's current item, so the indicator moves only when
 * a page is selected, not while a swipe is in progress.
 */
package com.video.converterandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip above a ViewPager: one tab a page, titled by the pager's adapter. A tap on a tab
 * shows its page and swiping the pager moves the selection. The selected tab is underlined in the
 * colorizer's primary colour, above a divider line in its secondary colour.
 */
public class SlidingTabLayout extends LinearLayout {

	public interface TabColorizer {
		int getPrimaryColor(int position);

		int getSecondaryColor(int position);
	}

	private boolean distributeEvenly;
	private TabColorizer tabColorizer;
	private ViewPager viewPager;
	private final Paint paint = new Paint();

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default; without this the divider and underline are never
		// painted.
		setWillNotDraw(false);
	}

	/**
	 * Read only inside setViewPager, so it must be set before that call to change the tab widths.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
	}

	/**
	 * The pager must already have its adapter. Old tabs are removed first, so calling this again
	 * rebuilds the strip.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER_VERTICAL);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip equally, e.g. two tabs on a 720 px strip get
			// 360 px each; otherwise each tab is as wide as its title.
			addView(tab, distributeEvenly ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Marks the starting page, because onPageSelected fires only on later changes.
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		// Redraws so the underline follows the newly selected page.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// setViewPager and setCustomTabColorizer must both have run before the first draw, since
		// neither field is checked here.
		int selected = viewPager.getCurrentItem();
		float density = getResources().getDisplayMetrics().density;
		paint.setColor(tabColorizer.getSecondaryColor(selected));
		// A 1 dp divider across the whole bottom edge; with density 2 it is 2 px tall.
		canvas.drawRect(0, getHeight() - density, getWidth(), getHeight(), paint);
		View tab = getChildAt(selected);
		paint.setColor(tabColorizer.getPrimaryColor(selected));
		// A 3 dp underline under the selected tab only, painted after the divider so it covers
		// that stretch of it; with density 2 it fills the bottom 6 px.
		canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), paint);
	}
}
