/*
 * Shows membership plans as rows with a title, a price, a two-colour gradient background and a
 * nested list of the plan's features. Each bind builds a new MemberShipFeatureListAdapter from
 * that plan's own feature list, so the nested rows always match the bound plan.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.constatnts.GradientConstants;
import com.ixteza.library.dto.MembershipDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.StoreSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends SelectableAdapter<MemberListAdapter.MemberListViewHolder> implements Constants {

    private List<MembershipDTO> membershipList = new ArrayList<>();
    private Activity mActivity;
    private List<MembershipDTO> currentSelectedList;


    /**
     * The lists are stored by reference, so changes made to memberList by the caller appear after
     * the next notify call.
     */
    public MemberListAdapter(Activity mActivity, List<MembershipDTO> memberList, List<MembershipDTO> currentSelectedList) {
        this.membershipList = memberList;
        this.mActivity = mActivity;
        this.currentSelectedList = currentSelectedList;
    }

    @Override
    public MemberListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_membership, parent, false);
        return new MemberListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MemberListViewHolder holder, final int position) {
        // A failure anywhere in the bind, such as a null feature list, is printed and the
        // remaining steps for that row are skipped.
        try {
            final MembershipDTO membershipDTO = membershipList.get(position);
            holder.tvMembershipTitle.setText(membershipDTO.getName());
            // The price text is the stored currency symbol followed by the price with no space
            // between them; if no symbol is stored, only the price shows.
            holder.tvMembershipPrice.setText(StoreSharedPreference.getString("pref_currency_symbol", "") + membershipDTO.getPrice());

            // getBgColor must hold at least two colours, used as the gradient's two ends. A
            // shorter array throws inside the try, which leaves this row's feature list as the
            // recycled holder had it.
            int[] intColors = membershipDTO.getBgColor();
            holder.ll_membership.setBackground(GradientConstants.GetDrawable(intColors[0], intColors[1]));


            // A fresh nested adapter and layout manager are set on every bind. With no features,
            // the nested list is hidden.
            if (membershipDTO.getFeatures().size() > 0) {

                holder.recycleViewMembership.setVisibility(View.VISIBLE);
                MemberShipFeatureListAdapter myOrderListAdapter = new MemberShipFeatureListAdapter(mActivity, membershipDTO.getFeatures());
                LayoutManagerUtils.setLinerLayoutManager(mActivity, holder.recycleViewMembership);
                holder.recycleViewMembership.setAdapter(myOrderListAdapter);

            } else {
                holder.recycleViewMembership.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One row per plan in the list passed to the constructor.
        return membershipList.size();

    }

    public static class MemberListViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMembershipTitle;
        public TextView tvMembershipPrice;
        public RecyclerView recycleViewMembership;
        public LinearLayout ll_membership;

        public MemberListViewHolder(View itemView) {
            super(itemView);

            tvMembershipTitle = (TextView) itemView.findViewById(R.id.tv_membership_title);
            tvMembershipPrice = (TextView) itemView.findViewById(R.id.tv_membership_price);
            recycleViewMembership = (RecyclerView) itemView.findViewById(R.id.recycle_view_membership);
            ll_membership = (LinearLayout) itemView.findViewById(R.id.ll_membership);

        }


    }

}
