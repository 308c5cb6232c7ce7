/*
 * Supplies the customer address row for CustomerAddressBaseListAdapter. The constructor writes the
 * list and the activity into static fields shared by all instances. It keeps the click listener,
 * customer type and add/edit screen class per instance. Each row uses one layout, and
 * CustomerAddressViewHolder looks up the name, address and phone text plus the action icons once,
 * then pairs them with the click listener.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.CustomerAddressBaseListAdapter;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class CustomerAddressListAdapter extends CustomerAddressBaseListAdapter {

    public CustomerAddressListAdapter(Activity mActivity, List<CustomerDataPassDTO.CustomerAddress> customerAddressDataList, CustomerAddressBaseViewHolder.ClickListener clickListener, String customerType) {
        // Both assignments go through the class name, so the list and the activity are static. The
        // most recently built adapter replaces them for every other instance.
        CustomerAddressListAdapter.customerAddressDataList = customerAddressDataList;
        CustomerAddressListAdapter.mActivity = mActivity;
        this.clickListener = clickListener;
        this.customerType = customerType;
        // The add/edit screen reaches the base class as a Class value in an inherited field.
        CustomerAddressAddEditClass = CustomerAddressAddEditActivity.class;
    }

    @Override
    public CustomerAddressBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_address_list, parent, false);
        // The holder gets the listener stored by the constructor, so each row shares that one
        // listener instance.
        return new CustomerAddressViewHolder(view,clickListener);
    }

    public  static class CustomerAddressViewHolder extends CustomerAddressBaseViewHolder{

        /**
         * Package-private constructor, so only classes in com.ixteza.adapter can create this
         * holder.
         */
        CustomerAddressViewHolder(View view,ClickListener clickListener) {
            super(view,clickListener);

            tvCustomerName = (TextView) view.findViewById(R.id.tv_add_edit_customer_address_name);
            tvCustomerAddress = (TextView) view.findViewById(R.id.tv_add_edit_customer_address);
            tvCustomerPhoneNo = (TextView) view.findViewById(R.id.tv_add_edit_customer_phone_no);
            imgCustomerLocation = (ImageView) view.findViewById(R.id.img_add_edit_customer_address_location);
            imgCustomerPhone = (ImageView) view.findViewById(R.id.img_add_edit_customer_address_call);
            imgCustomerAddressEdit = (ImageView) view.findViewById(R.id.img_add_edit_customer_address_edit);
            imgCustomerAddressDelete = (ImageView) view.findViewById(R.id.img_add_edit_customer_address_delete);
            // No cast is written because findViewById is generic here, so the return type is
            // inferred from the field's declared type.
            imgCustomerSelectAddress = view.findViewById(R.id.img_add_edit_customer_select_address);
        }
    }

}
