/*
 * Captures Collection of MediaFileDTO as a Gson TypeToken, so getType() keeps the element type
 * when deserializing JSON arrays.
 */
package com.ixteza.library;

import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.MediaFileDTO;

import java.util.Collection;

class MediaFileListTypeToken extends TypeToken<Collection<MediaFileDTO>> {
    final ProductDetailsBaseActivity activity;

    MediaFileListTypeToken(ProductDetailsBaseActivity productDetailsBaseActivity) {
        this.activity = productDetailsBaseActivity;
    }
}
