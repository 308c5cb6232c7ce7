package com.ixteza.library.views;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose lines are justified to both edges. Justification needs API 26, so older
 * devices show the text left aligned.
 */
public class TextViewJustify extends AppCompatTextView {

    public TextViewJustify(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
