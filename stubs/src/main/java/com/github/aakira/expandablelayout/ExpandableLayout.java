/*
 * Stand-in for the expandable-layout library (com.github.aakira:expandable-layout, which no
 * registry here serves): a small working expand/collapse layout written from the app's calls.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;

public interface ExpandableLayout {

	void toggle();

	void setExpanded(boolean expanded);

	void setInterpolator(TimeInterpolator interpolator);

	void setListener(ExpandableLayoutListener listener);
}
