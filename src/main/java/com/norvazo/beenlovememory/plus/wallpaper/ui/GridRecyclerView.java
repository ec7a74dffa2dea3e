/*
 * Makes grid layout animations work in a RecyclerView by filling each child's grid animation
 * parameters from the GridLayoutManager's span count. setLayoutManager accepts only a
 * GridLayoutManager, so attachLayoutAnimationParameters takes the grid path whenever an adapter is
 * also set.
 */
package com.norvazo.beenlovememory.plus.wallpaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {

  public GridRecyclerView(Context context) {
    super(context);
  }

  public GridRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
      int index, int childCount) {
    // Without an adapter, the default per-child parameters from the superclass are used instead.
    if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
      GridLayoutAnimationController.AnimationParameters
          animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
      // Parameters already attached to the child are reused, so they are allocated only on the
      // child's first layout pass.
      if (animationParams == null) {
        animationParams = new GridLayoutAnimationController.AnimationParameters();
        params.layoutAnimationParameters = animationParams;
      }
      int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
      animationParams.count = childCount;
      animationParams.index = index;
      animationParams.columnsCount = columns;
      // A partly filled last row still counts as a row.
      animationParams.rowsCount = (childCount + columns - 1) / columns;
      // Cells are counted back from the last child, which always lands in the bottom-right cell.
      // With 7 children and 3 columns, rowsCount is 3: index 6 gives inverted 0, column 2, row 2;
      // index 1 gives inverted 5, column 0, row 1; index 0 gives inverted 6, column 2, row 0.
      final int invertedIndex = childCount - 1 - index;
      animationParams.column = columns - 1 - (invertedIndex % columns);
      animationParams.row = animationParams.rowsCount - 1 - (invertedIndex / columns);
    } else {
      super.attachLayoutAnimationParameters(child, params, index, childCount);
    }
  }

  @Override public void setLayoutManager(RecyclerView.LayoutManager layout) {
    // A null layout also fails this check and throws.
    if (!(layout instanceof GridLayoutManager)) {
      throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
    }
    super.setLayoutManager(layout);
  }
}
