/*
 * Shows a permission request screen with Next and Skip buttons, a label and an image. onCreate
 * inflates the layout, finds the views and hands them to the base class with MainActivity as the
 * next screen. The view fields are declared here and passed as arguments, instead of being
 * inherited from the base class.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixteza.library.PermissionGetBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PermissionGetActivity extends PermissionGetBaseActivity{
    /**
     * These fields stay null until setIDs runs after setContentView.
     */
    LayoutRipple lrNext, lrSkip;
    RelativeLayout rlPermissionMain;
    TextView tvPermissionNext, tvPermissionLabel;
    ImageView imgPermission;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_permission_get);
            setIDs();
            // MainActivity is passed as the screen the base class opens after this one.
            initializeView(lrNext, lrSkip, rlPermissionMain, tvPermissionNext, tvPermissionLabel, imgPermission, MainActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        lrNext = (LayoutRipple)findViewById(R.id.lr_permission_next);
        lrSkip = (LayoutRipple)findViewById(R.id.lr_permission_skip);
        rlPermissionMain = (RelativeLayout)findViewById(R.id.rl_permission_main);
        tvPermissionNext = (TextView)findViewById(R.id.tv_permission_next);
        tvPermissionLabel = (TextView)findViewById(R.id.tv_permission_label);
        imgPermission = (ImageView)findViewById(R.id.img_permission);
    }
}
