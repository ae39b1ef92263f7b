/*
 * Handles drag gestures for ItemTouchHelper on the image grid of a new post. A drag swaps entries
 * in images and originImages together and tells the adapter. Letting go of a picture over the area
 * below the list removes it from both lists. The last entry of images is never moved or deleted.
 * An optional DragListener hears when a drag starts, on each frame whether the item is over the
 * delete area, and when the drag ends.
 */
package com.bratanor.weike.views;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.adapter.PostArticleImgAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drags the picked images of a new post: moves them, and drops one on the bottom bar to delete it.
 */
public class MyCallBack extends ItemTouchHelper.Callback {

    private final PostArticleImgAdapter adapter;
    /**
     * images and originImages are parallel: every swap and removal is applied to both at the same
     * index, so they must start out in matching order.
     */
    private final ArrayList<String> images;
    private final ArrayList<String> originImages;
    private DragListener dragListener;

    public MyCallBack(PostArticleImgAdapter adapter, ArrayList<String> images, ArrayList<String> originImages) {
        this.adapter = adapter;
        this.images = images;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Items can be dragged in all four directions; the swipe flags are zero, so rows can't be
        // swiped away.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // the "+" tile stays last
        if (to == images.size() - 1 || from == images.size() - 1) {
            // Example: 3 pictures plus the tile give a size of 4, so a move from or onto position
            // 3 is refused.
            return false;
        }
        // Both lists are swapped before the notify, so the adapter binds the new order.
        Collections.swap(images, from, to);
        Collections.swap(originImages, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here; its end arrives in clearView.
        if (dragListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(android.graphics.Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The super call keeps the default translation of the dragged item.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (dragListener == null) {
            // Without a listener, nothing is deleted.
            return;
        }
        // below the list's bottom edge is the delete bar
        boolean delete = viewHolder.itemView.getBottom() + dY >= recyclerView.getHeight() + recyclerView.getTop();
        // Example: a list top of 100 and a height of 600 give 700, and an item with its bottom at
        // 500 dragged down by 200 reaches it. Removal waits until isCurrentlyActive is false, that
        // is, until the finger has let go over the delete area.
        if (delete && !isCurrentlyActive) {
            int position = viewHolder.getAdapterPosition();
            // The guard skips NO_POSITION (-1), which a removed holder reports on later frames,
            // and it skips the last tile.
            if (position >= 0 && position < images.size() - 1) {
                images.remove(position);
                originImages.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
        // Sent on every frame: true while the item is over the delete area.
        dragListener.deleteState(delete);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Ends the drag for the listener after the default reset of the view.
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    /**
     * Callbacks for the screen that hosts the grid.
     */
    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);

        void clearView();
    }
}
