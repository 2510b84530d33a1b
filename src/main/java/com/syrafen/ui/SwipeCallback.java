/*
 * Lets rows of a RecyclerView be swiped away through an ItemTouchHelper, refuses drags, and
 * reports each swipe's adapter position to a listener. While a row moves, it paints a red
 * rectangle over the space the row has uncovered on its right, then lets the base class draw the
 * row on top.
 */
package com.syrafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.syrafen.R;

/** Tells its listener which row was swiped away, and shows red behind a row while it is swiped. */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface RecyclerViewSwipeCallbackListener {
        void onSwipe(int position);
    }

    private final RecyclerViewSwipeCallbackListener mListener;
    private final Paint mBackground = new Paint();

    public SwipeCallback(Context context, RecyclerViewSwipeCallbackListener listener, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        mListener = listener;
        mBackground.setColor(ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every drag move, so only swipes act.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The callback changes no data; what happens to the swiped row is up to the listener.
        mListener.onSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View row = viewHolder.itemView;
        // The rectangle runs from row.getRight() + dX to row.getRight(); dX is negative on a left
        // swipe, so a swipe of -120 px fills the 120 px freed on the right.
        canvas.drawRect(row.getRight() + dX, row.getTop(), row.getRight(), row.getBottom(), mBackground);
        // Called after the rectangle, so the row is drawn over the red.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
