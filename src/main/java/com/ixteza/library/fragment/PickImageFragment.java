/*
 * Lets the user pick an image, crops it to a square and hands the result to the hosting activity.
 * The first time the view is built it opens the system content picker; the picked image is decoded
 * at reduced size, saved by Utils.getUri as a temporary image, and that URI is given to the crop
 * activity, which writes a new PNG file in the app's external folder. When the crop returns, the
 * temporary image is deleted from the media store and the file's data goes to the activity's
 * IScanner.onBitmapSelect. A result other than OK from either step finishes the activity.
 */
package com.ixteza.library.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixteza.library.R;
import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.helper.IScanner;
import com.ixteza.library.utils.Utils;

import java.io.File;
import java.io.IOException;

public class PickImageFragment extends Fragment {

    /**
     * Request code for the picker; the crop result comes back with PIC_CROP.
     */
    public static final int PICKFILE_REQUEST_CODE = 1;
    /**
     * Path of the crop output file, set in performCrop and read when the crop result arrives.
     */
    String imagePath;
    final int PIC_CROP = 5;
    private View view;
    private IScanner scanner;
    private ImageButton galleryButton;
    /**
     * Static name of the crop output file, set by getOutputMediaFile and passed to the scanner
     * with the file data.
     */
    public static String mImageName;
    /**
     * The temporary image made from the picked bitmap; its uri is the crop input and is deleted
     * after cropping.
     */
    Utils.GetURI selectedImage;
    /**
     * Keeps the picker from opening again when the fragment is recreated from saved state.
     */
    private boolean pickerOpened;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            scanner = (IScanner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IScanner");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pick_image_fragment, null);
        scanner = (IScanner) getActivity();
        // A non-null saved state means the fragment is being recreated and the picker was already
        // opened.
        if (savedInstanceState != null) {
            pickerOpened = true;
        }
        init();
        return view;
    }

    private void init() {
        galleryButton = (ImageButton) view.findViewById(R.id.selectButton);
        galleryButton.setOnClickListener(new GalleryClickListener());
        // The picker opens the first time the view is built. The button reopens it.
        if (!pickerOpened) {
            pickerOpened = true;
            openMediaContent();
        }
    }

    /**
     * Asks for any openable image with ACTION_GET_CONTENT; the result comes back in
     * onActivityResult with PICKFILE_REQUEST_CODE.
     */
    public void openMediaContent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, PICKFILE_REQUEST_CODE);
    }

    private class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openMediaContent();
        }
    }

    /**
     * Launches the crop action for a 1:1 crop scaled to 512 by 512, written to a new output file
     * instead of returned as data; a device with no crop handler shows a toast.
     */
    private void performCrop(Uri picUri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 512);
            cropIntent.putExtra("outputY", 512);
            cropIntent.putExtra("return-data", false);
            File imagefile = getOutputMediaFile();
            imagePath = imagefile.getAbsolutePath();
            Uri imageUri = Uri.fromFile(new File(imagefile.getAbsolutePath()));
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cropIntent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(getActivity(), "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICKFILE_REQUEST_CODE:
                    try {
                        Uri actualUri;
                        // The picked image is decoded at reduced size before it is copied to a
                        // temporary image for cropping.
                        Bitmap bitmap = getBitmap(imageData.getData());
                        selectedImage = Utils.getUri(getActivity(), bitmap);
                        actualUri = selectedImage.uri;
                        performCrop(actualUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PIC_CROP:
                    try {
                        if (imageData != null) {
                            // Uses the crop result's data URI when present, otherwise the output
                            // file chosen in performCrop.
                            Bitmap CropImage = getBitmap(imageData.getData() != null ? imageData.getData() : Uri.fromFile(new File(imagePath)));
                            Cursor cursor = null;
                            try {
                                String[] proj = {MediaStore.Images.Media._ID};
                                // Only the temporary image handed to the crop activity is deleted.
                                cursor = getActivity().getContentResolver().query(selectedImage.uri, proj, null, null, null);
                                // Nothing to delete when the temporary image is not found
                                if (cursor.getCount() > 0) {
                                    int column_index_id;
                                    cursor.moveToFirst();
                                    column_index_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column_index_id);
                                    getActivity().getContentResolver().delete(deleteUri, null, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            try {
                                MediaManagerDTO.MediaManagerPassDTO mediaManagerDto = Utils.getFileData(getActivity(), imagePath, mImageName);
                                // The scanner is called only when the cropped image could be
                                // decoded.
                                if (CropImage != null) {
                                    scanner.onBitmapSelect(mediaManagerDto, mImageName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Builds the folder Android/data/<package>/Files under external storage, creating it when
     * missing, and returns null if it cannot be created. The current time in milliseconds gives
     * each crop a new file name.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Files");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        mImageName = "MI_" + System.currentTimeMillis() + ".png";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    /**
     * Reads the image twice from one descriptor: first only its bounds, then the pixels with a
     * sample size aimed at 500 by 500. The descriptor is closed in the finally block even when
     * decoding fails.
     */
    private Bitmap getBitmap(Uri data) throws IOException {
        AssetFileDescriptor assetFileDescriptor = getActivity().getContentResolver().openAssetFileDescriptor(data, "r");
        try {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
        options.inSampleSize = calculateInSampleSize(options, 500, 500);
        options.inJustDecodeBounds = false;

        Bitmap scaleBitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0,
                scaleBitmap.getWidth(), scaleBitmap.getHeight());
        return rotatedBitmap;
        } finally {
            assetFileDescriptor.close();
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. Example: 4000 by 3000 against 500 by 500 gives halves 2000 and 1500; the size goes 1
     * to 2 to 4, then 1500 / 4 = 375 is below 500, so 4 is returned and the image decodes at 1000
     * by 750. Images no larger than the request get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
