package com.ixteza.library.helper;

import com.ixteza.library.dto.MediaManagerDTO;

/**
 * Implemented by the activity that hosts PickImageFragment; it receives the picked and cropped
 * image.
 */
public interface IScanner {
    void onBitmapSelect(MediaManagerDTO.MediaManagerPassDTO mediaManagerDTO, String imageName);
}
