/*
 * Stand-in for the expandable-layout library (com.github.aakira:expandable-layout, which no
 * registry here serves): a small working expand/collapse layout written from the app's calls.
 */
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

	@Override
	public void onPreOpen() {
	}

	@Override
	public void onPreClose() {
	}
}
