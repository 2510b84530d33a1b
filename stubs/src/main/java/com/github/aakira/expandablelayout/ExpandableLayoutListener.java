/*
 * Stand-in for the expandable-layout library (com.github.aakira:expandable-layout, which no
 * registry here serves): a small working expand/collapse layout written from the app's calls.
 */
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {

	/** Called before the layout starts to open. */
	void onPreOpen();

	/** Called before the layout starts to close. */
	void onPreClose();
}
