package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * Row maths in this class assumes every row is exactly rowHeight pixels tall.
 */
public class PositionScrollListView extends ListView {

	boolean isScrolling = false;
	int rowHeight = 60; // Height of every row in pixels
	String logTag = "ISenseTag";

	public PositionScrollListView(Context context) {
		super(context);
		setScrollContainer(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// No scroll bars; edges fade instead
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(true);
		setHorizontalScrollBarEnabled(false);

		setScrollingCacheEnabled(false);
		// With no divider, row N starts at N * rowHeight, which the pixel maths below relies on.
		setDividerHeight(0);
		setSmoothScrollbarEnabled(true);
	}

	/**********************************************************************
	 * Scrolls the list to the given Y position in pixels, using the set row
	 * height to find the row to select.
	 *
	 * @param y
	 **********************************************************************/
	public void scrollToRow(int y) {
		// Example with rowHeight 60: y = 150 gives row 2.
		int listY = y / rowHeight;
		if (listY < 0) {
			listY = 0; // TOP ROW
		}
		// The offset is zero or negative, so the row's top sits above the list top. For y = 150
		// that is 120 - 150 = -30.
		setSelectionFromTop(listY, rowHeight * listY - y);
	} // void scrollToRow

	/**********************************************************************
	 * Scrolls the list view by specified pixels.
	 *
	 * @param pixels
	 **********************************************************************/
	public void scrollByPixels(int pixels) {
		// A scroll of 200 from position 0 gives row 3 with offset 180 - 200 = -20. A target above
		// the top is the top, so the row is never negative.
		int listY = Math.max(0, getListScrollY() + pixels);
		int listRow = listY / rowHeight;
		setSelectionFromTop(listRow, rowHeight * listRow - listY);
	}

	/**********************************************************************
	 * Get the scroll position of the list in pixels, assuming every row has
	 * the set row height.
	 *
	 * @return
	 **********************************************************************/
	public int getListScrollY() {
		int val = 0;
		try {
			// getChildAt returns null when no rows are shown. The resulting exception is caught
			// and 0 is returned.
			View c = getChildAt(0); // this is the first visible row
			int posFirst = getFirstVisiblePosition();
			int topY = c.getTop();
			int fullY = posFirst * rowHeight;
			// Example: first visible position 5 with top at -20 gives 300 + 20 = 320.
			val = fullY - topY;
		} catch (Exception e) {

		}
		return val;
	}

} // PositionScrollListView class
