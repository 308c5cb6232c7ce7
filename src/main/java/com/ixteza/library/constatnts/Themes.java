/*
 * String constants in three groups: a path fragment, slider style identifiers in hyphenated lower
 * case, and slider module keys in snake case. As interface fields they are implicitly public,
 * static and final.
 */
package com.ixteza.library.constatnts;

public interface Themes {
    /**
     * Unlike every other value here, this one starts with a slash, so it can be appended directly
     * to a path.
     */
    String THEME_PROLIST = "/prolist";



    /**
     * sliders
     */

    String SLIDER_ID_PREMIUM_ADVENTURE = "premium-adventure";
    String SLIDER_ID_PREMIUM_TRAVEL = "premium-travel";
    String SLIDER_ID_PREMIUM_FULL_SCREEN_MENU = "premium-fullscreen-menu";
    String SLIDER_ID_PREMIUM_CARS = "premium-cars";
    String SLIDER_ID_PREMIUM_EXPLORATION = "premium-exploration";
    String SLIDER_ID_STANDARD_3D = "standard-3d";
    String SLIDER_ID_BLEND_MODE = "blend-mode";
    String SLIDER_ID_HERO_IMAGE = "hero-image";
    String SLIDER_ID_CAROUSEL_HIGHLIGHT = "carousel-highlight";
    String SLIDER_ID_CAROUSEL_MEDIA = "carousel-media";
    String SLIDER_ID_MERRY_CHRISTMAS_RED = "merry-christmas-red";
    String SLIDER_ID_MERRY_CHRISTMAS_WHITE = "merry-christmas-white";


    String SLIDER_MODULE = "slider_module";
    String SLIDER_MODULE_DEFAULT = "slider_module_default";
    String SLIDER_MODULE_PRODUCTS = "slider_products";
    String SLIDER_MODULE_PRODUCT_TYPES = "slider_product_types";
    String SLIDER_MODULE_CATEGORIES = "slider_categories";
    String SLIDER_MODULE_MANUFACTURER = "slider_manufacturer";

    String SLIDER_MODULE_ID = "slider_module_id";

    /**
     * Endings differ between these keys: the product and collection values end in s, while the
     * type, category and manufacturer values do not, so copy them exactly.
     */
    String SLIDER_MODULE_SINGLE_PRODUCT_TYPE = "slider_single_product_type";
    String SLIDER_MODULE_SINGLE_PRODUCT = "slider_single_products";
    String SLIDER_MODULE_SINGLE_COLLECTION = "slider_single_collections";
    String SLIDER_MODULE_SINGLE_CATEGORY = "slider_single_category";
    String SLIDER_MODULE_SINGLE_MANUFACTURER = "slider_single_manufacturer";

}
