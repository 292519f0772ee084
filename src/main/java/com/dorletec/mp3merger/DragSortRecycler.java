/*
 * Has to be registered both as item decoration, so onDrawOver paints the floating row, and as item
 * touch listener, with getScrollListener added as scroll listener. onInterceptTouchEvent starts a
 * drag and snapshots the row; onTouchEvent moves the snapshot and, on release, hands the listener
 * the start position and the one under the finger. Moving the data and notifying the adapter is
 * left to the listener.
 */
package com.dorletec.mp3merger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder: a press on a row's handle (setViewHandleId) starts a drag, the row is drawn
 * following the finger, and the release reports the row's position and the position under the
 * finger to the OnItemMovedListener. A press anywhere else is left to the list.
 */
public class DragSortRecycler extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    /**
     * With the default NO_ID, View.findViewById returns null, so no drag starts until
     * setViewHandleId is called.
     */
    private int viewHandleId = View.NO_ID;
    private OnItemMovedListener moveInterface;
    private int selectedDragItemPos = RecyclerView.NO_POSITION;
    private Bitmap floatingItem;
    private float floatingItemLeft;
    /**
     * Distance from the row's top to the press, so the snapshot stays under the finger at the spot
     * it was grabbed.
     */
    private float fingerOffsetInRow;
    private float fingerY;
    private final Paint floatingItemPaint = new Paint();

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    public void setViewHandleId(int id) {
        viewHandleId = id;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        moveInterface = listener;
    }

    /**
     * Keeps the floating row redrawn while the list scrolls under it.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (selectedDragItemPos != RecyclerView.NO_POSITION) {
                    recyclerView.invalidate();
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // During a drag every later event is claimed, so moves and the release reach
            // onTouchEvent instead of scrolling the list.
            return selectedDragItemPos != RecyclerView.NO_POSITION;
        }
        View itemView = rv.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return false;
        }
        View handle = itemView.findViewById(viewHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The handle's bounds in the list's coordinates.
        float left = itemView.getLeft() + itemView.getTranslationX();
        float top = itemView.getTop() + itemView.getTranslationY();
        // Walks from the handle up to the row, adding each view's left and top: a handle at left
        // 300 inside a layout at left 16 in a row at left 0 gives 316.
        for (View view = handle; view != itemView; view = (View) view.getParent()) {
            left += view.getLeft();
            top += view.getTop();
        }
        if (e.getX() < left || e.getX() > left + handle.getWidth() || e.getY() < top || e.getY() > top + handle.getHeight()) {
            return false;
        }
        selectedDragItemPos = rv.getChildAdapterPosition(itemView);
        if (selectedDragItemPos == RecyclerView.NO_POSITION) {
            return false;
        }
        // Drawn once, so the floating image does not change while it is dragged.
        floatingItem = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(floatingItem));
        floatingItemLeft = itemView.getLeft();
        // A press at y 230 on a row whose top is 200 gives 30; with the finger at 100 the image is
        // drawn with its top at 70.
        fingerOffsetInRow = e.getY() - itemView.getTop();
        fingerY = e.getY();
        rv.invalidate();
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            fingerY = e.getY();
            rv.invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // CANCEL ends the drag without reporting a move; UP reports even when the row lands on
            // its own position.
            if (action == MotionEvent.ACTION_UP && moveInterface != null) {
                fingerY = e.getY();
                moveInterface.onItemMoved(selectedDragItemPos, positionUnderFinger(rv));
            }
            selectedDragItemPos = RecyclerView.NO_POSITION;
            floatingItem = null;
            rv.invalidate();
        }
    }

    /**
     * Above the first row gives the first position, below the last row the last one.
     */
    private int positionUnderFinger(RecyclerView rv) {
        // Probes the list's horizontal centre, so only the finger's height matters.
        View under = rv.findChildViewUnder(rv.getWidth() / 2f, fingerY);
        if (under == null && rv.getChildCount() > 0) {
            View first = rv.getChildAt(0);
            // A finger in a gap or beyond the rows snaps to the first row if above its top,
            // otherwise to the last.
            under = fingerY < first.getTop() ? first : rv.getChildAt(rv.getChildCount() - 1);
        }
        int position = under == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(under);
        // An unresolved position falls back to the dragged row's own, which reaches the listener
        // as a move onto itself.
        return position == RecyclerView.NO_POSITION ? selectedDragItemPos : position;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (floatingItem != null) {
            // 200 of 255 lets the list show faintly through the floating row.
            floatingItemPaint.setAlpha(200);
            c.drawBitmap(floatingItem, floatingItemLeft, fingerY - fingerOffsetInRow, floatingItemPaint);
        }
    }
}
