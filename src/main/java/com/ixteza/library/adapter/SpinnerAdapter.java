/*
 * Supplies spinner rows from a string array, using item_spinner for both the closed spinner and
 * its drop-down. Each row gets the array's text and a background colour. Text size and gravity are
 * applied only when set: size when at least 0, gravity when not -1. The constructors differ in
 * which options they set, and two of them use their resource argument both for the superclass and
 * as the background colour.
 */
package com.ixteza.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixteza.library.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private String[] spinnerArray;
    private int mBgColorCode;
    private Context mContext;
    /**
     * -1 means not set, so getCustomView leaves the layout's own size or gravity in place.
     */
    private int mTextSize = -1, textGravity = -1;

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull String[] spinnerArray, int mBgColorCode) {
        super(context, resource, spinnerArray);
        this.spinnerArray = spinnerArray;
        this.mBgColorCode = mBgColorCode;
        this.mContext = context;
    }

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull String[] spinnerArray, int mBgColorCode, int mTextSize) {
        super(context, mBgColorCode, resource, spinnerArray);
        this.spinnerArray = spinnerArray;
        this.mBgColorCode = mBgColorCode;
        this.mContext = context;
        this.mTextSize = mTextSize;
    }

    /**
     * resource goes to the superclass and also becomes the row background colour.
     */
    public SpinnerAdapter(@NonNull Context context, @NonNull String[] spinnerArray, int resource, int textGravity) {
        super(context, resource, spinnerArray);
        this.spinnerArray = spinnerArray;
        this.mBgColorCode = resource;
        this.textGravity = textGravity;
        this.mContext = context;
    }

    public SpinnerAdapter(@NonNull Context context, @NonNull String[] spinnerArray, int resource, int mTextSize, int textGravity) {
        super(context, resource, spinnerArray);
        this.spinnerArray = spinnerArray;
        this.mBgColorCode = resource;
        this.mContext = context;
        this.mTextSize = mTextSize;
        this.textGravity = textGravity;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {

        // Drop-down rows use the same builder as the closed view, so both share one layout.
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int pos, View convertView, @NonNull ViewGroup parent) {

        // The closed spinner view is built the same way as drop-down rows.
        return getCustomView(pos, convertView, parent);
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {

        try {

            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Each call inflates a fresh row from item_spinner.
            View view = layoutInflater.inflate(R.layout.item_spinner, parent, false);
            TextView tvSpinnerTitle = view.findViewById(R.id.tv_spinner_title);
            LinearLayout llSpinnerLayoutMain = view.findViewById(R.id.ll_spinner_layout_main);
            // A null entry leaves the layout's default text.
            if (spinnerArray[position] != null)
                tvSpinnerTitle.setText(spinnerArray[position]);
            // mBgColorCode is used as a colour value, not a resource id, e.g. 0xFFFFFFFF gives
            // white.
            llSpinnerLayoutMain.setBackgroundColor(mBgColorCode);
            // A size of 0 is applied as well; setTextSize uses scaled pixels, so 14 means 14sp.
            if (mTextSize >= 0)
                tvSpinnerTitle.setTextSize(mTextSize);


            // Takes Gravity flags, such as Gravity.CENTER.
            if (textGravity != -1) {
                tvSpinnerTitle.setGravity(textGravity);
            }
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached only when building the row threw, and getView and getDropDownView then pass this
        // null on.
        return null;
    }
}
