// Stand-in for com.yarolegovich:discrete-scrollview (not served by the registry): the scroll
// direction of DiscreteScrollView.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum Orientation {
    HORIZONTAL(RecyclerView.HORIZONTAL), VERTICAL(RecyclerView.VERTICAL);

    final int recyclerViewOrientation;

    Orientation(int recyclerViewOrientation) {
        this.recyclerViewOrientation = recyclerViewOrientation;
    }
}
