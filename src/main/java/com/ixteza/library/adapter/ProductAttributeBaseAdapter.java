/*
 * Abstract RecyclerView adapter for a product's specification groups, where each row shows a group
 * name above a list of attribute name/value views built at bind time. Subclasses create holders
 * through CustomOnCreateViewHolder and must assign the four holder views and mActivity. The
 * "pref_app_theme" preference picks the layout style: when it is 1 (the grocery theme), values get
 * a " : " prefix, the header row toggles the attribute list open and closed, and the dropdown
 * arrow is tinted with the stored button color. Otherwise the list is shown plain, with no toggle.
 */
package com.ixteza.library.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductAttributeBaseAdapter extends RecyclerView.Adapter<ProductAttributeBaseAdapter.ProductAttributeBaseViewHolder> implements Constants {
    public List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();
    /**
     * Rewritten from preferences on every bind, so it reflects the theme at the last bind.
     */
    public boolean isGroceryTheme;
    public Activity mActivity;

    @NonNull
    @Override
    public ProductAttributeBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return CustomOnCreateViewHolder(viewGroup, i);
    }

    public abstract ProductAttributeBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull ProductAttributeBaseViewHolder holder, int position) {
        try {
            ProductDTO.ProductGroup productAttributeData = productAttributeDataList.get(position);
            String strGroupName = productAttributeData.getmProductGroupName();

            // Capitalizes the first letter only for names longer than two characters: "color"
            // becomes "Color", while "ab" stays unchanged.
            if (strGroupName.length() > 2) {
                strGroupName = strGroupName.substring(0, 1).toUpperCase() + productAttributeData.getmProductGroupName().substring(1);
            }

            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;
            holder.tvAttributeGroupName.setText(strGroupName.trim());
            // Recycled holders still hold the previous group's attribute views; without clearing
            // them, rows would pile up on every rebind.
            holder.llAttributeList.removeAllViews();
            for (ProductDTO.ProductGroup.ProductAttributeValue model : productAttributeData.getmProductGroupAttribute()) {
                // Inflated without a parent, so the layout params on the item layout's root are
                // not applied.
                @SuppressLint("InflateParams") final View attributeView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_product_specification_attribute, null, false);
                TextView tvAttributeName = (TextView) attributeView.findViewById(R.id.tv_product_specification_attribute_name);
                TextView tvAttributeValue = (TextView) attributeView.findViewById(R.id.tv_product_specification_attribute_value);
                tvAttributeName.setText(model.getmProductAttributeName().trim());
                // With the grocery theme a value "Red" shows as " : Red", otherwise as "Red".
                tvAttributeValue.setText((isGroceryTheme ? " : " : "") + model.getmProductAttributeValue().trim());
                holder.llAttributeList.addView(attributeView);
            }
            if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1) {
                holder.rlProductSpecification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A visible list is hidden and the arrow reset to 0 degrees; a hidden
                            // list is shown and the arrow turned 180 degrees.
                            boolean show = holder.llAttributeList.getVisibility() == View.VISIBLE;
                            holder.imgDropDown.setRotation(show ? 0 : 180);
                            holder.llAttributeList.setVisibility(show ? View.GONE : View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Defaults to colorAccent when no button color has been stored.
                int buttonColor = StoreSharedPreference.getInt("pref_color_button_string",
                        ContextCompat.getColor(mActivity, R.color.colorAccent));
                ThemeUtils.setImageColor(holder.imgDropDown, buttonColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return productAttributeDataList.size();
    }

    public abstract static class ProductAttributeBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAttributeGroupName;
        public LinearLayout llAttributeList;
        public RelativeLayout rlProductSpecification;
        public ImageView imgDropDown;

        /**
         * Sets no views itself; subclass constructors must find and assign them.
         */
        public ProductAttributeBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
