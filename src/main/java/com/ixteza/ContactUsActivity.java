/*
 * Sets up the contact screen: after inflating the layout it binds a web view and the send-inquiry
 * row, button and label, then passes them to the base class's initializeView with GetQuoteActivity
 * as the screen to open. setIDs runs after setContentView so the lookups can find the views.
 */
package com.ixteza;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixteza.library.ContactUsBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class ContactUsActivity extends ContactUsBaseActivity {

    private WebView webViewContactUs;
    private LinearLayout llSendInquiryLayout;
    private LayoutRipple lrSendInquiry;
    private TextView tvSendInquiry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_us);
            setIDs();
            initializeView(GetQuoteActivity.class, webViewContactUs, llSendInquiryLayout, lrSendInquiry, tvSendInquiry);
        } catch (Exception e) {
            // Any setup failure is only logged, and the screen stays as far as setup got.
            e.printStackTrace();
        }
    }

    public void setIDs() {
        webViewContactUs = (WebView) findViewById(R.id.web_view_about_us);
        llSendInquiryLayout = (LinearLayout) findViewById(R.id.ll_send_inquiry_layout);
        lrSendInquiry = (LayoutRipple) findViewById(R.id.lr_send_inquiry);
        tvSendInquiry = (TextView) findViewById(R.id.tv_send_inquiry);
    }
}
