/*
 * Base adapter for customer address rows, where a subclass supplies the holder and the rows come
 * from static fields shared by every instance. Binding fills name, address and phone, tints the
 * icons for the stored theme, then sets the row up by customerType. In edit/delete mode, delete
 * taps go to clickListener and row taps open the add/edit activity with the address attached. In
 * selection mode, a selection mark shows or hides from the inherited isSelected state, styled
 * differently for theme 0 and theme 1. The holder forwards taps and long presses to its own
 * ClickListener by adapter position.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomerAddressBaseListAdapter extends SelectableAdapter<CustomerAddressBaseListAdapter.CustomerAddressBaseViewHolder> implements Constants {


    /**
     * Static, so every instance opens the same activity for editing; it must be set before an edit
     * tap, because the Intent is built from it.
     */
    public static Class CustomerAddressAddEditClass;
    public String customerType;
    /**
     * Static list shared by all instances; getItemCount and binding both read it, so replacing it
     * changes every adapter of this type at once.
     */
    public static List<CustomerDataPassDTO.CustomerAddress> customerAddressDataList = new ArrayList<>();
    /**
     * Static activity used for colours, theme setup and starting the edit screen; it must be set
     * before the first bind.
     */
    public static Activity mActivity;
    /**
     * Receives only delete taps from this class; ordinary row taps go through the holder's own
     * listener.
     */
    public CustomerAddressBaseViewHolder.ClickListener clickListener;
    /**
     * Passed to Utils.firstEnterAnimation on each bind to switch the entry animation off.
     */
    public boolean animationsLocked = false;

    @Override
    public CustomerAddressBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CustomerAddressBaseViewHolder holder, final int position) {
        try {
            // Runs on every bind, so theme state is prepared before the colour lookups below.
            ThemeUtils.init(mActivity);
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

            final CustomerDataPassDTO.CustomerAddress customerAddressData = customerAddressDataList.get(position);

            // A null entry clears all three texts and detaches both click handlers, so a recycled
            // view cannot act on an earlier address. It returns before any icon or mode setup.
            if (customerAddressData != null) {
                holder.tvCustomerName.setText(customerAddressData.getmCustomerFirstName() + " " + customerAddressData.getmCustomerLastName());
                holder.tvCustomerAddress.setText(customerAddressData.getmCustomerAddressString());
                // A missing phone object leaves the phone number empty.
                holder.tvCustomerPhoneNo.setText(customerAddressData.getmCustomerAddressPhone() != null
                        ? customerAddressData.getmCustomerAddressPhone().getmCustomerAddressNumber() : "");
            } else {
                holder.tvCustomerName.setText("");
                holder.tvCustomerAddress.setText("");
                holder.tvCustomerPhoneNo.setText("");
                holder.itemView.setOnClickListener(null);
                holder.imgCustomerAddressDelete.setOnClickListener(null);
                return;
            }

            // Tint failures are caught here on their own, so mode setup below still runs if
            // colouring throws.
            try {
                ThemeUtils.setImageColor(holder.imgCustomerAddressEdit, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));
                ThemeUtils.setImageColor(holder.imgCustomerAddressDelete, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));
                // Only theme 0 also tints the location and phone icons; other themes keep their
                // own colours.
                if (StoreSharedPreference.getInt("pref_app_theme", 0) == 0) {
                    ThemeUtils.setImageColor(holder.imgCustomerLocation, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));
                    ThemeUtils.setImageColor(holder.imgCustomerPhone, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // customerType must be set before binding. A switch on a null String throws
            // NullPointerException, which the outer catch prints, leaving the row with only its
            // texts. Any other value leaves visibility and listeners unchanged.
            switch (customerType) {
                case "customer_address_edit_delete":

                    holder.imgCustomerAddressEdit.setVisibility(View.VISIBLE);
                    holder.imgCustomerAddressDelete.setVisibility(View.VISIBLE);
                    holder.imgCustomerSelectAddress.setVisibility(View.GONE);

                    holder.imgCustomerAddressDelete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // The position is read when the tap happens, so it reflects moves
                            // since binding; the id comes from the address captured at bind time.
                            clickListener.onDeleteAddress(holder.getAdapterPosition(), customerAddressData.get_id());

                        }
                    });

                    // This replaces the listener the holder set on itemView in its constructor, so
                    // in this mode onItemClicked is never called for the row.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, CustomerAddressAddEditClass);
                            intent.putExtra("type", "EditAddress");
                            intent.putExtra("call_api", true);
                            intent.putExtra("customer_address_data", customerAddressData);
                            mActivity.startActivity(intent);
                        }
                    });

                    break;
                case "customer_address_selection":
                    if (StoreSharedPreference.getInt("pref_app_theme", 0) == 0) {
                        int defaultColorAccentInt = mActivity.getResources().getColor(R.color.colorAccent);
                        int mColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", defaultColorAccentInt);
                        int defaultColorPrimaryTextInt = mActivity.getResources().getColor(R.color.colorSmokeBlack);
                        int mColorPrimaryText = StoreSharedPreference.getInt("pref_color_text_string", defaultColorPrimaryTextInt);
                        // An accent equal to Color.WHITE is swapped for the stored text colour, so
                        // the selection mark is not drawn in white.
                        if (mColorAccent == Color.WHITE)
                            mColorAccent = mColorPrimaryText;

                        ThemeUtils.setImageColor((ImageView) holder.imgCustomerSelectAddress, mColorAccent);
                        holder.imgCustomerAddressEdit.setVisibility(View.GONE);
                        holder.imgCustomerAddressDelete.setVisibility(View.GONE);
                        holder.imgCustomerSelectAddress.setVisibility(View.VISIBLE);

                        // Selected rows run the selection animation on the mark and all others run
                        // the deselection animation, so recycled rows are reset each bind.
                        if (!isSelected(position))
                            Utils.DeselectionAnimation(mActivity, (ImageView) holder.imgCustomerSelectAddress, null);
                        else
                            Utils.SelectionAnimation(mActivity, (ImageView) holder.imgCustomerSelectAddress, null);
                    } else if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1) {
                        // Theme 1 colours the mark's background with the stored button colour
                        // (defaulting to colorAccent). Unselected rows use INVISIBLE rather than
                        // GONE, so the mark keeps its space.
                        int themeAccentColor = mActivity.getResources().getColor(R.color.colorAccent);
                        int themeColorButton = StoreSharedPreference.getInt("pref_color_button_string", themeAccentColor);
                        // set selection color
                        holder.imgCustomerSelectAddress.setBackgroundColor(themeColorButton);
                        holder.imgCustomerAddressDelete.setVisibility(View.GONE);
                        holder.imgCustomerSelectAddress.setVisibility(View.VISIBLE);
                        if (!isSelected(position))
                            holder.imgCustomerSelectAddress.setVisibility(View.INVISIBLE);
                        else {
                            holder.imgCustomerSelectAddress.setVisibility(View.VISIBLE);
                            holder.imgCustomerSelectAddress.setBackgroundColor(themeColorButton);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses inflate the row and return a holder whose view fields they have assigned, since
     * the base holder constructor does not look them up.
     */
    public abstract CustomerAddressBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Passing true stops further entry animations on bind.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount() {
        return customerAddressDataList.size();
    }


    /**
     * Registers itself as both click and long-click handler of the row view and passes the current
     * adapter position to its listener.
     */
    public static abstract class CustomerAddressBaseViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public TextView tvCustomerName, tvCustomerAddress, tvCustomerPhoneNo;
        public LayoutRipple lrEditAddress;
        public ImageView imgCustomerLocation, imgCustomerPhone, imgCustomerAddressEdit,
                imgCustomerAddressDelete;
        public View imgCustomerSelectAddress;
        public ClickListener listener;

        public CustomerAddressBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored.
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when there is no listener, so the long press is not consumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        public interface ClickListener {
            void onItemClicked(int position);

            void onDeleteAddress(int position, String addressIdString);

            boolean onItemLongClicked(int position);
        }

    }
}
