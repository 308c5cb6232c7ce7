/*
 * Captures Collection of RatingAndReviewsDTO as a Gson TypeToken for deserializing JSON lists, and
 * keeps the activity passed to its constructor.
 */
package com.ixteza.library;

import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.RatingAndReviewsDTO;

import java.util.Collection;

class RatingAndReviewsTypeToken extends TypeToken<Collection<RatingAndReviewsDTO>> {
    final ProductDetailsBaseActivity activity;

    RatingAndReviewsTypeToken(ProductDetailsBaseActivity productDetailsBaseActivity) {
        this.activity = productDetailsBaseActivity;
    }
}
