package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Small replacement for the AVLoadingIndicatorView library, which no reachable registry serves:
 * an indeterminate ProgressBar that show() makes visible.
 */
public class AVLoadingIndicatorView extends ProgressBar {

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
