/*
 * Lists a plan's features inside a membership row, one feature per item. MemberListAdapter creates
 * a new instance for each plan it binds and passes that plan's feature list, which this adapter
 * keeps by reference.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.MembershipDTO;
import com.ixteza.library.helper.Constants;

import java.util.ArrayList;
import java.util.List;

public class MemberShipFeatureListAdapter extends SelectableAdapter<MemberShipFeatureListAdapter.FeatureViewHolder> implements Constants {

    private List<MembershipDTO.MembershipFeatureDTO> membershipList = new ArrayList<>();
    private Activity mActivity;


    public MemberShipFeatureListAdapter(Activity mActivity, List<MembershipDTO.MembershipFeatureDTO> membershipList) {
        this.membershipList = membershipList;
        this.mActivity = mActivity;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_membership_features, parent, false);
        return new FeatureViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(FeatureViewHolder holder, final int position) {
        // An exception from a null entry is printed and the row keeps the text from its previous
        // bind.
        try {
            MembershipDTO.MembershipFeatureDTO membershipDTO = membershipList.get(position);
            // The name view shows both parts joined by " : ", so name "Storage" with value "5 GB"
            // gives "Storage : 5 GB"; the value view below shows the value alone.
            holder.tvFeatureName.setText(membershipDTO.name + " : " + membershipDTO.value);

            holder.tvFeatureValue.setText(membershipDTO.value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One item per feature in the list passed to the constructor.
        return membershipList.size();

    }

    public static class FeatureViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFeatureValue;
        public TextView tvFeatureName;
        public View view_feature;


        public FeatureViewHolder(View itemView) {
            super(itemView);

            tvFeatureName = (TextView) itemView.findViewById(R.id.tv_feature_name);
            tvFeatureValue = (TextView) itemView.findViewById(R.id.tv_feature_value);
            view_feature = itemView.findViewById(R.id.view_feature);

        }


    }

}
