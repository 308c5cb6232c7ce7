/*
 * Abstract RecyclerView adapter that shows one prepared template bitmap per row for the product
 * detail screen. Subclasses create holders through CustomOnCreateViewHolder and assign
 * imgDescriptionTemplate. Binding copies each DTO's edited template image into that view, and the
 * row count follows productTemplateDataList.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.dto.ProductDescriptionTemplateDTO;
import com.ixteza.library.helper.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Product Detail Screen Template List
 */
public abstract class ProductDescriptionTemplateBaseListAdapter extends RecyclerView.Adapter<ProductDescriptionTemplateBaseListAdapter.TemplateBaseViewHolder> implements Constants {
    public List<ProductDescriptionTemplateDTO> productTemplateDataList = new ArrayList<>();
    public String adapterType;
    public Activity mActivity;

    @NonNull
    @Override
    public TemplateBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return CustomOnCreateViewHolder(viewGroup, i);
    }

    public abstract TemplateBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull TemplateBaseViewHolder holder, int position) {
        try {
            ProductDescriptionTemplateDTO model = productTemplateDataList.get(position);
            // A failed lookup or an unset image view is printed and leaves the row unbound.
            holder.imgDescriptionTemplate.setImageBitmap(model.getmProductEditedTemplateImage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return productTemplateDataList.size();
    }

    /**
     * As a non-static inner class, each holder needs an enclosing adapter instance, so holders are
     * created from within a subclass instance.
     */
    public abstract class TemplateBaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgDescriptionTemplate;

        public TemplateBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
