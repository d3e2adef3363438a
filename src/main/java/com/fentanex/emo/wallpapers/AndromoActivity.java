package com.fentanex.emo.wallpapers;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass sets its layout in {@link #setContentView()}, and the
 * action bar offers Up only when {@link #isParentReachable()}.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// The parent started this screen, so closing it returns there.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleId);
		}
	}

	protected abstract void setContentView();

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	public void onDelayedAdLoad() {
	}

	/** Tells whether one of the screen's parent classes is part of the app. */
	public static class ParentReachability {

		public boolean isReachable(AndromoActivity activity, String style) {
			for (String name : activity.getParentClassNamesArray()) {
				try {
					Class.forName(name);
					return true;
				} catch (ClassNotFoundException e) {
					// Not in this build; try the next one.
				}
			}
			return false;
		}
	}
}
