package com.ixteza.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.Utils;

import java.io.File;

/**
 * Takes a photo with the system camera into an app file and hands it to the listener given to
 * newInstance, then closes. A cancelled capture closes it with nothing handed on.
 */
public class CameraCaptureActivity extends Activity {

    private static final int CAPTURE_REQUEST_CODE = 2;
    /**
     * Static because the caller builds the intent from newInstance; the last listener set wins.
     */
    private static CameraCaptureSuccessListener cameraCaptureSuccessListener;
    private String imagePath, imageName;

    /**
     * Keeps the listener and returns the class to start, as in
     * new Intent(context, CameraCaptureActivity.newInstance(listener)).
     */
    public static Class<CameraCaptureActivity> newInstance(CameraCaptureSuccessListener listener) {
        cameraCaptureSuccessListener = listener;
        return CameraCaptureActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera was open: the photo goes to the file chosen before.
            imagePath = savedInstanceState.getString("image_path");
            imageName = savedInstanceState.getString("image_name");
            return;
        }
        try {
            File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (directory == null) {
                directory = getFilesDir();
            }
            imageName = "IMG_" + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(directory, imageName);
            imagePath = imageFile.getAbsolutePath();
            Uri imageUri = Utils.getOutputMediaFileUri(this, imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, CAPTURE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            LogToastUtils.ShowToast("No camera app found", Toast.LENGTH_SHORT);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
        outState.putString("image_name", imageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                MediaManagerDTO.MediaManagerPassDTO mediaManagerDTO = Utils.getFileData(this, imagePath, imageName);
                // getFileData gives null when the camera wrote no file.
                if (mediaManagerDTO != null && cameraCaptureSuccessListener != null) {
                    cameraCaptureSuccessListener.OnCameraCaptureSuccessListener(mediaManagerDTO, imageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public interface CameraCaptureSuccessListener {
        void OnCameraCaptureSuccessListener(MediaManagerDTO.MediaManagerPassDTO mediaManagerDTO, String mImageName);
    }
}
