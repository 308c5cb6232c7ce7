/*
 * Shows sort options, highlights the selected one, and on a tap maps the row position to a sort
 * field and order. It then hides the sort panel and its blur overlay in the host activity and
 * reports the choice through ClickListener. selectedPosition starts at row 0, and after a change
 * every row is redrawn so only one stays highlighted. The labels in sortName must be ordered to
 * match the position mapping in the listener.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;

public class SortListAdapter extends SelectableAdapter<SortListAdapter.SortViewHolder> implements Constants {

    /**
     * Row index drawn with the gray background; row 0 stays highlighted until a listener-backed
     * tap changes it.
     */
    private int selectedPosition = 0;

    private String[] sortName;
    private Activity mActivity;
    private SortViewHolder.ClickListener clickListener;

    public SortListAdapter(Activity mActivity, String[] sortName, SortViewHolder.ClickListener clickListener) {

        this.sortName = sortName;
        this.mActivity = mActivity;
        this.clickListener = clickListener;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_sort, viewGroup, false);
        return new SortViewHolder(itemLayoutView);

    }

    /**
     * position is captured at bind time, and the listener uses it both for the sort mapping and as
     * the new selection.
     */
    @Override
    public void onBindViewHolder(SortViewHolder sortViewHolder, final int position) {
        try {
            sortViewHolder.tvSortName.setText(sortName[position]);
            // Both branches set a colour so a recycled row never keeps an earlier highlight.
            if (selectedPosition == position) {
                sortViewHolder.lrSort.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorGrayShade));
            } else {
                sortViewHolder.lrSort.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            }

            sortViewHolder.lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple rippleView) {

                    // Defaults equal case 0, so any position beyond 3 sorts by createdAt,
                    // descending.
                    String sortingorder = "desc";
                    String sortingField = "createdAt";

                    StoreSharedPreference.init(mActivity);

                    // Mapping: 0 is createdAt desc, 1 is salePrice asc, 2 is salePrice desc and 3
                    // is priority desc; e.g. tapping the third row sends ("desc", "salePrice").
                    switch (position) {
                        case 0:

                            sortingorder = "desc";
                            sortingField = "createdAt";

                            break;
                        case 1:


                            sortingorder = "asc";
                            sortingField = "salePrice";
                            break;
                        case 2:


                            sortingorder = "desc";
                            sortingField = "salePrice";
                            break;
                        case 3:


                            sortingorder = "desc";
                            sortingField = "priority";

                            break;


                    }

                    // Both ids must exist in the host activity's layout; a null lookup would throw
                    // inside the listener, outside the bind's try block.
                    mActivity.findViewById(R.id.ll_blur_layout).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_sort).setVisibility(View.GONE);
                    // Without a listener, the panel still closes, but the selection and highlight
                    // stay as they were.
                    if (clickListener != null) {
                        selectedPosition = position;
                        clickListener.onSortClick(sortingorder, sortingField);
                        // Redraws every row so the old highlight clears and the new one shows.
                        notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return sortName.length;
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSortName;
        public LayoutRipple lrSort;

        public SortViewHolder(View itemView) {
            super(itemView);
            tvSortName = itemView.findViewById(R.id.tv_sort);
            lrSort = itemView.findViewById(R.id.lr_sort);
        }

        /**
         * Receives the order, "asc" or "desc", and the field name chosen by the tapped row.
         */
        public interface ClickListener {

            void onSortClick(String order, String fieldName);
        }
    }
}
