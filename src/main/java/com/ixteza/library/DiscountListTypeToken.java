/*
 * Captures Collection of DiscountDTO as a Gson TypeToken, so getType() keeps the element type when
 * deserializing JSON lists.
 */
package com.ixteza.library;

import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.DiscountDTO;

import java.util.Collection;

class DiscountListTypeToken extends TypeToken<Collection<DiscountDTO>> {
    final ProductDetailsBaseActivity activity;

    DiscountListTypeToken(ProductDetailsBaseActivity productDetailsBaseActivity) {
        this.activity = productDetailsBaseActivity;
    }
}
