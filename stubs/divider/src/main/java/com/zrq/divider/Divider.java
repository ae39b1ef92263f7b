/*
 * Small replacement for Divider of the zrq RecyclerView divider library, written from the app's
 * callers: Divider.builder().color(c).width(w).height(h).headerCount(n).footerCount(m).build(),
 * an item decoration for a vertical list or grid: `width` pixels between columns and `height`
 * pixels between rows, painted in `color`; the first headerCount and the last footerCount items
 * get no gaps.
 */
package com.zrq.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Divider extends RecyclerView.ItemDecoration {
    private final int width;
    private final int height;
    private final int headerCount;
    private final int footerCount;
    private final Paint paint = new Paint();

    private Divider(Builder b) {
        width = b.width;
        height = b.height;
        headerCount = b.headerCount;
        footerCount = b.footerCount;
        paint.setColor(b.color);
        paint.setStyle(Paint.Style.FILL);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Whether the item at this adapter position gets gaps (headers and footers do not). */
    private boolean divided(int position, int itemCount) {
        return position >= headerCount && position < itemCount - footerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || !divided(position, itemCount)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int index = position - headerCount;
        int dividedCount = itemCount - headerCount - footerCount;
        int column = index % spanCount;
        // Spread the column gaps so every column keeps the same width: column c gives up
        // c * width / spanCount on its left and the rest of its share on its right.
        int left = column * width / spanCount;
        int right = width - (column + 1) * width / spanCount;
        boolean lastRow = index / spanCount == (dividedCount - 1) / spanCount;
        outRect.set(left, 0, right, lastRow ? 0 : height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !divided(position, itemCount)) {
                continue;
            }
            Rect offsets = new Rect();
            parent.getDecoratedBoundsWithMargins(child, offsets);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // The gaps around the child: left, right, and the strip under it.
            c.drawRect(offsets.left, t, l, b, paint);
            c.drawRect(r, t, offsets.right, b, paint);
            c.drawRect(offsets.left, b, offsets.right, offsets.bottom, paint);
        }
    }

    public static class Builder {
        private int color;
        private int width;
        private int height;
        private int headerCount;
        private int footerCount;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder headerCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Builder footerCount(int footerCount) {
            this.footerCount = footerCount;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
