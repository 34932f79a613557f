/*
 * Draws a horizontal divider under each visible child of a RecyclerView, on top of the children
 * once they are drawn. The drawable is loaded once in the constructor and reused for every child,
 * with its bounds reset before each draw.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivorix.liveline2019.R;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration2(Context context) {
        divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.madhurupayai_list_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right edges follow the list's horizontal padding, so dividers span only the
        // content area.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height; for example, a child ending at 200 with margin 4 and a
            // 2-high drawable gets a divider from 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
