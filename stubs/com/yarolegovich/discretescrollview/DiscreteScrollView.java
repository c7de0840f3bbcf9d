// Stand-in for the DiscreteScrollView library (not served by any reachable registry): only its
// item-change listener is used.
package com.yarolegovich.discretescrollview;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Not a view here; the library's class extends RecyclerView.
 */
public class DiscreteScrollView {

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
