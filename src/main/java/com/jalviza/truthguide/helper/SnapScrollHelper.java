package com.jalviza.truthguide.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the start edge of an item of a horizontal list to the list's start, instead of its center.
 */
public class SnapScrollHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // Scrolls the item's start edge onto the padded start; for example, a start at 30 with
        // padding 16 scrolls by 14. The vertical distance is always 0.
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }

    /**
     * The first visible item while at least half of it shows, else the one after it; none once the
     * last item is fully in view, since the list cannot scroll further.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only works with a LinearLayoutManager; any other manager makes this cast throw.
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // NO_POSITION means the list is empty. At the end, returning null keeps the snap from
        // pulling the last item away from the edge.
        if (first == RecyclerView.NO_POSITION || manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        View firstView = manager.findViewByPosition(first);
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // The decorated end measures how far the item still reaches into the list. For example, a
        // 200-wide item ending at 120 is kept (120 ≥ 100), while one ending at 80 gives way to the
        // next.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        // Can be null if the next item is not laid out.
        return manager.findViewByPosition(first + 1);
    }
}
