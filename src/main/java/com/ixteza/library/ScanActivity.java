package com.ixteza.library;

import android.app.Activity;
import android.os.Bundle;

import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.fragment.PickImageFragment;
import com.ixteza.library.helper.IScanner;

/**
 * Picks an image through the system picker (PickImageFragment) and hands the file to the
 * listener given to newInstance, then closes. A cancelled pick closes it with nothing handed on.
 */
public class ScanActivity extends Activity implements IScanner {

    /**
     * Static because the caller builds the intent from newInstance; the last listener set wins.
     */
    private static PickSuccessListener pickSuccessListener;

    /**
     * Keeps the listener and returns the class to start, as in
     * new Intent(context, ScanActivity.newInstance(listener)).
     */
    public static Class<ScanActivity> newInstance(PickSuccessListener listener) {
        pickSuccessListener = listener;
        return ScanActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment is restored by the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new PickImageFragment()).commit();
        }
    }

    @Override
    public void onBitmapSelect(MediaManagerDTO.MediaManagerPassDTO mediaManagerPassDTO, String mImageName) {
        try {
            if (pickSuccessListener != null) {
                pickSuccessListener.OnPickSuccessListener(mediaManagerPassDTO, mImageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    public interface PickSuccessListener {
        void OnPickSuccessListener(MediaManagerDTO.MediaManagerPassDTO mediaManagerPassDTO, String mImageName);
    }
}
