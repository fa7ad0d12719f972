// Stand-in for the mdroid base library's DrawableDivider (not served by any registry): before each
// row it leaves a gap of the provider's size and paints the provider's drawable (if any) in it,
// inset by the margins of an optional MarginProvider.
package com.mdroid.lib.core.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DrawableDivider extends FlexibleDivider {
    private final DrawableProvider mDrawableProvider;

    public DrawableDivider(DrawableProvider drawableProvider) {
        this(drawableProvider, null, null);
    }

    public DrawableDivider(DrawableProvider drawableProvider, MarginProvider marginProvider,
                           VisibilityProvider visibilityProvider) {
        super(marginProvider, visibilityProvider);
        mDrawableProvider = drawableProvider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = dividerPosition(view, parent);
        outRect.set(0, position < 0 ? 0 : Math.max(0, mDrawableProvider.dividerSize(position, parent)), 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dividerPosition(child, parent);
            if (position < 0) {
                continue;
            }
            int size = mDrawableProvider.dividerSize(position, parent);
            Drawable drawable = mDrawableProvider.dividerDrawable(position, parent);
            if (size <= 0 || drawable == null) {
                continue;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (mMarginProvider != null) {
                left += mMarginProvider.dividerStartMargin(position, parent);
                right -= mMarginProvider.dividerEndMargin(position, parent);
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            drawable.setBounds(left, bottom - size, right, bottom);
            drawable.draw(c);
        }
    }

    public interface DrawableProvider {
        int dividerSize(int position, RecyclerView parent);

        Drawable dividerDrawable(int position, RecyclerView parent);
    }
}
