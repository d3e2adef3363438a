/*
 * Puts the same spacing on all four sides of each RecyclerView item, converting dp to pixels once
 * when the decoration is built.
 */
package com.fentanex.emo.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves the given number of dp around each grid cell. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacingPx;

	public SpacingItemDecoration(Context context, float spacingDp) {
		// Rounds to whole pixels: 3 dp at density 1.5 is 4.5, which becomes 5 px.
		spacingPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics()));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacingPx, spacingPx, spacingPx, spacingPx);
	}
}
