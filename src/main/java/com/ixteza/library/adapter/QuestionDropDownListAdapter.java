/*
 * Spinner adapter over a string array whose last entry is a placeholder hint. Both the closed
 * spinner and the drop-down rows are built by getCustomView, which inflates item_view_drop_down
 * and writes the string at the given index into its title. The array passed to the constructor is
 * kept and read directly by index, including the placeholder slot that getCount leaves out of the
 * list.
 */
package com.ixteza.library.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixteza.library.R;
import com.ixteza.library.helper.Constants;

public class QuestionDropDownListAdapter extends ArrayAdapter<String> implements Constants {
    private Activity mActivity;
    private String[] spinnerArray;

    public QuestionDropDownListAdapter(int resource, Activity context, String[] objects) {
        super(context, resource, objects);
        mActivity = context;
        spinnerArray = objects;
    }

    // The last item is the placeholder, so it is not counted
    @Override
    public int getCount() {
        return super.getCount() - 1;
    }


    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = getCustomView(position, convertView, parent);
        // The closed spinner shows the same row as the list, but with its left and right padding
        // removed and only its top and bottom padding kept.
        v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
        return v;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        try {
            // A new row is inflated on every call and convertView is never reused. Null is
            // returned only if the inflation itself throws.
            @SuppressLint("ViewHolder") View spinnerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_drop_down, parent, false);
            try {

                String mSpinnerItem = spinnerArray[position];// Spinner Item Object
                TextView txtSpinnerItem = spinnerView.findViewById(R.id.tv_spinner_title);
                txtSpinnerItem.setText(String.valueOf(mSpinnerItem));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return spinnerView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
