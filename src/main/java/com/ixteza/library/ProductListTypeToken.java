/*
 * Captures Collection of ProductDTO as a Gson TypeToken, so getType() keeps the element type when
 * deserializing JSON lists.
 */
package com.ixteza.library;

import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.ProductDTO;

import java.util.Collection;

class ProductListTypeToken extends TypeToken<Collection<ProductDTO>> {
    final ProductDetailsBaseActivity activity;

    ProductListTypeToken(ProductDetailsBaseActivity productDetailsBaseActivity) {
        this.activity = productDetailsBaseActivity;
    }
}
