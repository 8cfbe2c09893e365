package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a vertical list and fills each space with a drawable.
 */
public class PostItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean vertical;
    private final int space;
    private final boolean afterLast;
    private final Drawable divider;

    /**
     * @param vertical  rows are stacked vertically (the space goes below each row)
     * @param space     the space in pixels
     * @param afterLast the last row gets a space too
     * @param divider   drawn in each space
     */
    public PostItemDecoration(boolean vertical, int space, boolean afterLast, Drawable divider) {
        this.vertical = vertical;
        this.space = space;
        this.afterLast = afterLast;
        this.divider = divider;
    }

    private boolean hasSpace(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION
                && (afterLast || position < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasSpace(view, parent)) {
            if (vertical) {
                outRect.bottom = space;
            } else {
                outRect.right = space;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasSpace(child, parent)) {
                if (vertical) {
                    divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space);
                } else {
                    divider.setBounds(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom());
                }
                divider.draw(canvas);
            }
        }
    }
}
