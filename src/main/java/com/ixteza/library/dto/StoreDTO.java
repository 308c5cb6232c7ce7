/*
 * Holds a store's configuration as read by Gson, with each field filled from the JSON key named in
 * its @SerializedName annotation and exposed through a getter. The nested static types follow the
 * nested JSON objects. CustomDTO carries colours and pages of sliders, and SettingsDTO carries
 * currency, payment, display, collection, social-share and wallet settings. AppStringDTO supplies
 * interface labels whose getters fall back to string resources of a given Activity when the server
 * sends no value. HomeSlider has no JSON mapping and is filled through its constructor and
 * setters. A missing key leaves an object field null and a primitive at false or 0, so callers
 * must check each nested object before reading into it.
 */
package com.ixteza.library.dto;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Root object of the response. Its fields are package-private and are read through the getters
 * below. A missing key leaves the matching getter returning null.
 */
public class StoreDTO {

    @SerializedName("theme")
    ThemeDTO mTheme;
    @SerializedName("custom")
    CustomDTO mCustomData;
    @SerializedName("settings")
    SettingsDTO mSettingsData;
    @SerializedName("coverImage")
    MediaFileDTO coverImage;
    /**
     * The root-level "website" object is read separately from the "website" key inside
     * SettingsDTO, even though both use the same type. getWebSiteDTO here returns only the
     * root-level copy.
     */
    @SerializedName("website")
    SettingsDTO.WebSiteDTO webSiteDTO;

    /**
     * Unlike the "" fallbacks in some nested getters, description has no default, so
     * getDescription returns null when the key is absent.
     */
    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }

    public CustomDTO getmCustomData() {
        return mCustomData;
    }

    public SettingsDTO getmSettingsData() {
        return mSettingsData;
    }

    public ThemeDTO getmTheme() {
        return mTheme;
    }

    public SettingsDTO.WebSiteDTO getWebSiteDTO() {
        return webSiteDTO;
    }

    public MediaFileDTO getCoverImage() {
        return coverImage;
    }

    /**
     * Two groups of interface labels. Callers read them either directly through the public fields
     * or through getters that take an Activity and resolve a string resource when the server value
     * is missing.
     */
    public static class AppStringDTO {

        @SerializedName("navigationArray")
        public NavigationArray navigationArray;
        @SerializedName("buttonsArray")
        public ButtonsArray buttonsArray;

        /**
         * Each JSON key matches its field name exactly, including capitalisation, so a renamed key
         * on the server leaves that field null and its getter switches to the resource text.
         */
        public static class NavigationArray {
            @SerializedName("Home")
            public String Home;
            @SerializedName("Categories")
            public String Categories;
            @SerializedName("Products")
            public String Products;
            @SerializedName("Collections")
            public String Collections;
            @SerializedName("Notification")
            public String Notification;
            @SerializedName("MyOrders")
            public String MyOrders;
            @SerializedName("ShoppingCart")
            public String ShoppingCart;
            @SerializedName("Whishlist")
            public String Whishlist;
            @SerializedName("Chat")
            public String Chat;

            @SerializedName("MyAccount")
            public String MyAccount;
            @SerializedName("Brands")
            public String Brands;
            @SerializedName("Wallet")
            public String Wallet;
            @SerializedName("Login")
            public String Login;
            @SerializedName("SignUp")
            public String SignUp;


            /**
             * Falls back only on null: an empty string from the server is returned as is. For
             * example, {"SignUp":""} gives "" here, while {"AddToCart":""} in ButtonsArray gives
             * the resource text. The activity is touched only on the fallback path. The other
             * navigation getters below follow the same pattern, each with its own resource.
             */
            public String getSignUp(Activity activity) {
                if (SignUp ==null)
                    return activity.getString(R.string.label_signup);
                else return SignUp;
            }

            public String getLogin(Activity activity) {
                if (Login ==null)
                    return activity.getString(R.string.label_login_signup_caps);
                else return Login;
            }

            public String getWallet(Activity activity) {
                if (Wallet ==null)
                    return activity.getString(R.string.label_payment_title_wallet);
                else return Wallet;
            }

            public String getBrands(Activity activity) {
                if (Brands ==null)
                    return activity.getString(R.string.label_menu_brand);
                else return Brands;
            }

            public String getMyAccount(Activity activity) {
                if (MyAccount ==null)
                    return activity.getString(R.string.label_menu_account);
                else return MyAccount;
            }

            public String getChat(Activity activity) {
                if (Chat ==null)
                    return activity.getString(R.string.label_menu_chats);
                else return Chat;
            }

            public String getWhishlist(Activity activity) {
                if (Whishlist ==null)
                    return activity.getString(R.string.label_menu_wishlist);
                else return Whishlist;
            }

            public String getShoppingCart(Activity activity) {
                if (ShoppingCart ==null)
                    return activity.getString(R.string.label_menu_my_cart);
                else return ShoppingCart;
            }

            public String getMyOrders(Activity activity) {
                if (MyOrders ==null)
                    return activity.getString(R.string.label_menu_my_order);
                else return MyOrders;
            }

            public String getNotification(Activity activity) {
                if (Notification ==null)
                    return activity.getString(R.string.label_menu_notification);
                else return Notification;
            }

            public String getCollections(Activity activity) {
                if (Collections ==null)
                    return activity.getString(R.string.label_menu_collection);
                else return Collections;
            }

            public String getProducts(Activity activity) {
                if (Products ==null)
                    return activity.getString(R.string.label_menu_Product);
                else return Products;
            }

            public String getCategories(Activity activity) {
                if (Categories ==null)
                    return activity.getString(R.string.label_menu_categories);
                else return Categories;
            }

            public String getHome(Activity activity) {
                if (Home ==null)
                    return activity.getString(R.string.label_menu_home);
                else return Home;
            }
        }

        /**
         * Button labels. Unlike NavigationArray, these getters treat both null and an empty string
         * as missing and then return a resource string.
         */
        public static class ButtonsArray {
            /**
             * The "" initial value, kept when the JSON omits the key, makes getLoginPrompt's
             * equals call work on the absent-key path.
             */
            @SerializedName("LoginPrompt")
            public String LoginPrompt = "";
            @SerializedName("AddToCart")
            public String AddToCart;
            @SerializedName("BuyNow")
            public String BuyNow;
            @SerializedName("GetAQuote")
            public String GetAQuote;
            @SerializedName("PlaceOrder")
            public String PlaceOrder;

            /**
             * Calls equals on the field with no null check, so it relies on LoginPrompt being
             * non-null. An empty string selects the prompt_login_email_number resource.
             */
            public String getLoginPrompt(Activity activity) {
                if (!LoginPrompt.equals(""))
                    return LoginPrompt;
                else return activity.getString(R.string.prompt_login_email_number);
            }

            /**
             * The null test comes first so that the short-circuit && never calls equals on null.
             * Both null and "" lead to the resource label. The three getters below repeat this
             * check.
             */
            public String getAddToCart(Activity activity) {
                if (AddToCart != null && !AddToCart.equals(""))
                    return AddToCart;
                else return activity.getString(R.string.label_single_product_add_to_cart);
            }

            public String getBuyNow(Activity activity) {
                if (BuyNow != null && !BuyNow.equals(""))
                    return BuyNow;
                else return activity.getString(R.string.label_single_product_buy_now);
            }

            public String getGetAQuote(Activity activity) {
                if (GetAQuote != null && !GetAQuote.equals(""))
                    return GetAQuote;
                else return activity.getString(R.string.title_activity_get_quotes);
            }

            public String getPlaceOrder(Activity activity) {
                if (PlaceOrder != null && !PlaceOrder.equals(""))
                    return PlaceOrder;
                else return activity.getString(R.string.label_cart_place_order);
            }
        }
    }

    /**
     * One slider entry of a custom page: the slider content plus an active flag. isActive is false
     * when the key is absent.
     */
    public static class SliderDTO {
        @SerializedName("slider")
        SlidDTO mCustomData;
        @SerializedName("isActive")
        boolean isActive;

        public SlidDTO getmCustomData() {
            return mCustomData;
        }

        public void setmCustomData(SlidDTO mCustomData) {
            this.mCustomData = mCustomData;
        }

        public boolean isActive() {
            return isActive;
        }

        /**
         * A slider's identity object and its slides. The list starts empty through the implicit
         * no-argument constructor, so an absent "slides" key gives an empty list rather than null.
         */
        public static class SlidDTO {
            @SerializedName("id")
            SliderIdDTO sliderIdDTO;
            @SerializedName("slides")
            List<SlideDTO> mListSlide = new ArrayList<>();

            public SliderIdDTO getSliderIdDTO() {
                return sliderIdDTO;
            }

            public List<SlideDTO> getmListSlide() {
                return mListSlide;
            }

            /**
             * One slide: an image, an ordered priority, content attributes and an optional colour.
             * The two-argument constructor also lets code build slides directly.
             */
            public static class SlideDTO {
                @SerializedName("image")
                MediaFileDTO mediaFileDTO;
                /**
                 * Stays 0 when the key is absent or when the slide is built with the constructor,
                 * because 0 is also the int default.
                 */
                @SerializedName("priority")
                int priority = 0;
                @SerializedName("attributes")
                List<SliderAttributeDTO> sliderAttributeDTO;
                @SerializedName("color")
                String color;

                /**
                 * Sets only the image and attributes, so a slide built this way has a null colour
                 * (read as "" through getColor) and priority 0.
                 */
                public SlideDTO(MediaFileDTO mediaFileDTO, List<SliderAttributeDTO> sliderAttributeDTO) {
                    this.mediaFileDTO = mediaFileDTO;
                    this.sliderAttributeDTO = sliderAttributeDTO;
                }

                public MediaFileDTO getMediaFileDTO() {
                    return mediaFileDTO;
                }

                public int getPriority() {
                    return priority;
                }

                public List<SliderAttributeDTO> getSliderAttributeDTO() {
                    return sliderAttributeDTO;
                }

                /**
                 * Maps null to "" so callers can compare or test for emptiness without a null
                 * check. For example, a slide from the constructor returns "".
                 */
                public String getColor() {
                    if (color == null)
                        return "";
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                /**
                 * One piece of slide content with a type, text, link and colour. The constructor
                 * sets only type and text, leaving link and colour null.
                 */
                public static class SliderAttributeDTO {
                    @SerializedName("type")
                    String mAttributeType;
                    @SerializedName("text")
                    String mAttributeText;
                    @SerializedName("link")
                    String mAttributeLink;
                    @SerializedName("color")
                    String mAttributeColor;

                    public SliderAttributeDTO(String mAttributeType, String mAttributeText) {
                        this.mAttributeType = mAttributeType;
                        this.mAttributeText = mAttributeText;
                    }

                    public String getmAttributeType() {
                        return mAttributeType;
                    }

                    public String getmAttributeText() {
                        return mAttributeText;
                    }

                    public String getmAttributeLink() {
                        return mAttributeLink;
                    }

                    public String getmAttributeColor() {
                        return mAttributeColor;
                    }
                }
            }

            /**
             * The slider's "id" key holds an object with its own sliderId and name, not a plain
             * string.
             */
            public static class SliderIdDTO {
                @SerializedName("sliderId")
                String sliderId;
                @SerializedName("name")
                String name;

                public String getSliderId() {
                    return sliderId;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }

    /**
     * A link item with an icon, text, link and an external-link flag. The constructor sets only
     * text and link, so icon stays null and hasExternalLink stays false.
     */
    public static class AppItemDTO {

        @SerializedName("icon")
        MediaFileDTO icon;
        @SerializedName("text")
        String text;
        @SerializedName("link")
        String link;
        @SerializedName("hasExternalLink")
        boolean hasExternalLink;

        public AppItemDTO(String text, String link) {
            this.text = text;
            this.link = link;
        }

        public String getText() {
            return text;
        }

        public boolean isHasExternalLink() {
            return hasExternalLink;
        }

        public String getLink() {
            return link;
        }

        public MediaFileDTO getIcon() {
            return icon;
        }
    }

    /**
     * Store-specific styling and pages. useCustomColors is a separate flag from the colour object,
     * and it is false when absent. Pages start as an empty list when the key is missing.
     */
    public static class CustomDTO {

        @SerializedName("useCustomColors")
        boolean useCustomColors;
        @SerializedName("colors")
        CustomColorsDTO customColorsDTO;
        @SerializedName("pages")
        List<CustomPagesDTO> customPagesDTO = new ArrayList<>();


        public boolean isUseCustomColors() {
            return useCustomColors;
        }

        public List<CustomPagesDTO> getCustomPagesDTO() {
            return customPagesDTO;
        }

        public CustomColorsDTO getCustomColorsDTO() {
            return customColorsDTO;
        }

        /**
         * A custom page as a list of sliders, empty rather than null when the "sliders" key is
         * absent.
         */
        public static class CustomPagesDTO {
            @SerializedName("sliders")
            List<SliderDTO> mListStoreSlider = new ArrayList<>();

            public List<SliderDTO> getmListStoreSlider() {
                return mListStoreSlider;
            }
        }

        /**
         * Maps the JSON keys primaryBg and primaryColor to the toolbar and button colours. The
         * values are kept as the raw strings sent. setButtonColor lets code replace the button
         * colour after parsing.
         */
        public static class CustomColorsDTO {
            @SerializedName("primaryBg")
            String colorToolbar;
            @SerializedName("primaryColor")
            String colorButton;

            public String getToolbarColor() {
                return colorToolbar;
            }

            public String getButtonColor() {
                return colorButton;
            }

            public void setButtonColor(String buttonColor) {
                this.colorButton = buttonColor;
            }
        }
    }

    public static class HomeSlider {
        MediaFileDTO mImage;
        String mTitleText;
        String mSubTitleText;
        String mButtonText;
        String mTitleColor;
        String mSubTitleColor;
        String mButtonColor;
        /**
         * mSliderColor and mSlideColor are separate fields with their own accessors, so setting
         * one leaves the other unchanged.
         */
        String mSliderColor;

        String mYearText;
        String mYearColor;

        String mVideoText;
        String mVideoColor;
        String mVideoLink;
        String mSlideColor;
        String mTitleLink;
        String mSubTitleLink;
        String mButtonLink;
        /**
         * Stays 0 until setmPriority is called.
         */
        int mPriority = 0;

        public HomeSlider(MediaFileDTO mImage) {
            this.mImage = mImage;
        }

        public MediaFileDTO getmImage() {
            return mImage;
        }

        public String getmTitleText() {
            return mTitleText;
        }

        public void setmTitleText(String mTitleText) {
            this.mTitleText = mTitleText;
        }

        public String getmSubTitleText() {
            return mSubTitleText;
        }

        public void setmSubTitleText(String mSubTitleText) {
            this.mSubTitleText = mSubTitleText;
        }

        public String getmButtonText() {
            return mButtonText;
        }

        public void setmButtonText(String mButtonText) {
            this.mButtonText = mButtonText;
        }

        public String getmTitleColor() {
            return mTitleColor;
        }

        public void setmTitleColor(String mTitleColor) {
            this.mTitleColor = mTitleColor;
        }

        public String getmSubTitleColor() {
            return mSubTitleColor;
        }

        public void setmSubTitleColor(String mSubTitleColor) {
            this.mSubTitleColor = mSubTitleColor;
        }

        public void setmPriority(int mPriority) {
            this.mPriority = mPriority;
        }

        public int getmPriority() {
            return mPriority;
        }

        public String getmButtonColor() {
            return mButtonColor;
        }

        public void setmButtonColor(String mButtonColor) {
            this.mButtonColor = mButtonColor;
        }

        public void setmTitleLink(String mTitleLink) {
            this.mTitleLink = mTitleLink;
        }

        public void setmSubTitleLink(String mSubTitleLink) {
            this.mSubTitleLink = mSubTitleLink;
        }

        public String getmButtonLink() {
            return mButtonLink;
        }

        public void setmButtonLink(String mButtonLink) {
            this.mButtonLink = mButtonLink;
        }

        public String getmSliderColor() {
            return mSliderColor;
        }

        public void setmSliderColor(String mSliderColor) {
            this.mSliderColor = mSliderColor;
        }

        public void setmYearText(String mYearText) {
            this.mYearText = mYearText;
        }

        public String getmYearText() {
            return mYearText;
        }

        public String getmYearColor() {
            return mYearColor;
        }

        public void setmYearColor(String mYearColor) {
            this.mYearColor = mYearColor;
        }

        public void setmVideoText(String mVideoText) {
            this.mVideoText = mVideoText;
        }

        public void setmVideoColor(String mVideoColor) {
            this.mVideoColor = mVideoColor;
        }

        public String getmVideoLink() {
            return mVideoLink;
        }

        public void setmVideoLink(String mVideoLink) {
            this.mVideoLink = mVideoLink;
        }

        public String getmSlideColor() {
            return mSlideColor;
        }

        public void setmSlideColor(String mSlideColor) {
            this.mSlideColor = mSlideColor;
        }
    }

    /**
     * Theme settings hold only a directory string, which is null when absent.
     */
    public static class ThemeDTO {
        @SerializedName("directory")
        String directory;

        public String getDirectory() {
            return directory;
        }
    }

    /**
     * The store's settings block. Each nested setting object is null when its key is absent, so
     * every getter result needs a null check before use.
     */
    public static class SettingsDTO {

        /**
         * Raw string from "androidAppStrings", defaulting to "" through the initializer when the
         * key is absent. The field is public, so callers may read it without the getter.
         */
        @SerializedName("androidAppStrings")
        public String androidAppStrings = "";
        @SerializedName("currency")
        String mCurrency;
        @SerializedName("store")
        StoreSettingDTO mStore;
        @SerializedName("payment")
        PaymentSettingDTO mPayment;
        @SerializedName("wallet")
        public WalletDTO walletDTO;
        @SerializedName("display")
        DisplaySettingDTO mDisplay;
        @SerializedName("collectionSettings")
        CollectionSettingDTO mCollectionSettingData;
        @SerializedName("socialShare")
        SocialShareDTO mSocialShareData;
        @SerializedName("website")
        WebSiteDTO webSiteDTO;
        @SerializedName("currencyOptions")
        CurrencyOptionsSettingDTO currencyOptionsSetting;
        /**
         * Null when the key is absent. getTrendingSearch returns this same array, so changes a
         * caller makes to its elements show up in this object.
         */
        @SerializedName("trendingSearch")
        String[] trendingSearch;


        public String getAndroidAppStrings() {
            return androidAppStrings;
        }

        public CurrencyOptionsSettingDTO getCurrencyOptionsSetting() {
            return currencyOptionsSetting;
        }

        public String getmCurrency() {
            return mCurrency;
        }

        public DisplaySettingDTO getmDisplay() {
            return mDisplay;
        }

        public PaymentSettingDTO getmPayment() {
            return mPayment;
        }

        public StoreSettingDTO getmStore() {
            return mStore;
        }

        public CollectionSettingDTO getmCollectionSettingData() {
            return mCollectionSettingData;
        }

        public WalletDTO getWalletDTO() {
            return walletDTO;
        }

        public SocialShareDTO getmSocialShareData() {
            return mSocialShareData;
        }

        public WebSiteDTO getWebSiteDTO() {
            return webSiteDTO;
        }

        public String[] getTrendingSearch() {
            return trendingSearch;
        }

        /**
         * This nested WalletDTO is a different class from the top-level
         * com.ixteza.library.dto.WalletDTO. Inside SettingsDTO the simple name WalletDTO means
         * this nested class.
         */
        public static class WalletDTO {
            @SerializedName("name")
            public String name;
        }

        /**
         * Website state: an app string and two flags, useStatic and isDown, both false when
         * absent.
         */
        public static class WebSiteDTO {
            @SerializedName("app")
            String app;
            @SerializedName("useStatic")
            boolean useStatic;
            @SerializedName("isDown")
            boolean isDown;

            public boolean isUseStatic() {
                return useStatic;
            }

            public boolean isDown() {
                return isDown;
            }

            /**
             * Maps null to "" so callers can compare the value without a null check.
             */
            public String getApp() {
                if (app == null)
                    return "";
                return app;
            }
        }

        /**
         * Currency display options. asSuffix is false when the key is absent.
         */
        public static class CurrencyOptionsSettingDTO {
            @SerializedName("currencyText")
            String currencyText;
            @SerializedName("asSuffix")
            boolean asSuffix;

            public String getCurrencyText() {
                return currencyText;
            }

            public boolean isAsSuffix() {
                return asSuffix;
            }
        }

        public static class SocialShareDTO {
            /**
             * The field has the same name as its type. In getTwitterDTO's return statement the
             * name resolves to the field, because Java prefers a variable over a type of the same
             * name.
             */
            @SerializedName("twitter")
            TwitterDTO TwitterDTO;
            @SerializedName("facebook")
            FacebookDTO facebookDTO;

            public FacebookDTO getFacebookDTO() {
                return facebookDTO;
            }

            public TwitterDTO getTwitterDTO() {
                return TwitterDTO;
            }

            public static class TwitterDTO {
                @SerializedName("twitterLinkEnabled")
                boolean twitterLinkEnabled;
                @SerializedName("twitterShare")
                boolean twitterShare;
                @SerializedName("twitterPageLink")
                String twitterPageLink;

                public String getTwitterPageLink() {
                    return twitterPageLink;
                }


                public boolean isTwitterLinkEnabled() {
                    return twitterLinkEnabled;
                }
            }

            public static class FacebookDTO {
                @SerializedName("facebookLinkEnabled")
                boolean facebookLinkEnabled;
                @SerializedName("facebookShare")
                boolean facebookShare;
                @SerializedName("facebookPageLink")
                String facebookPageLink;

                public String getFacebookPageLink() {
                    return facebookPageLink;
                }

                public boolean isFacebookLinkEnabled() {
                    return facebookLinkEnabled;
                }
            }
        }


        /**
         * Visibility for three product collections, each of which may be null when its key is
         * absent.
         */
        public static class CollectionSettingDTO {
            @SerializedName("trending")
            VisibilityDTO mTrendingProducts;
            @SerializedName("onSaleProducts")
            VisibilityDTO mOnSaleProducts;
            @SerializedName("newArrivals")
            VisibilityDTO mNewArrivals;

            public VisibilityDTO getmNewArrivals() {
                return mNewArrivals;
            }

            public VisibilityDTO getmOnSaleProducts() {
                return mOnSaleProducts;
            }

            public VisibilityDTO getmTrendingProducts() {
                return mTrendingProducts;
            }

            /**
             * A collection's display name and an on/off flag, which is false when the key is
             * missing.
             */
            public static class VisibilityDTO {
                @SerializedName("name")
                String mName;
                @SerializedName("isEnable")
                boolean mIsEnable;

                public String getmName() {
                    return mName;
                }

                public boolean ismIsEnable() {
                    return mIsEnable;
                }
            }

        }

        /**
         * Public flags read directly by callers. Each is false when its key is absent, but a
         * missing "display" object leaves mDisplay itself null.
         */
        public static class DisplaySettingDTO {
            @SerializedName("showProductPrice")
            public boolean showProductPrice;
            @SerializedName("showProductSKU")
            public boolean showProductSKU;
            @SerializedName("showProductRating")
            public boolean showProductRating;
            @SerializedName("showProductDescription")
            public boolean showProductDescription;
            @SerializedName("showInstantBuyButton")
            public boolean showInstantBuyButton;
            @SerializedName("showProductQuestionsAsModal")
            public boolean showProductQuestionsAsModal;
            @SerializedName("requireLoginToViewProducts")
            public boolean requireLoginToViewProducts;
            @SerializedName("showFacetInProducts")
            public boolean showFacetInProducts;
            @SerializedName("showSortingOptions")
            public boolean showSortingOptions;
            @SerializedName("redirectToProductPage")
            public boolean redirectToProductPage;
            @SerializedName("showVariantAsDropDown")
            public boolean showVariantAsDropDown;
            @SerializedName("showPriceFilter")
            public boolean showPriceFilter;
        }

        /**
         * Payment settings. The methods object is null when absent.
         */
        public static class PaymentSettingDTO {
            @SerializedName("defaultMethod")
            String defaultMethod;
            @SerializedName("methods")
            PaymentMethodsDTO methods;

            public PaymentMethodsDTO getMethods() {
                return methods;
            }

            public static class PaymentMethodsDTO {
                @SerializedName("paytm")
                boolean paytm;
                @SerializedName("credit-debit-card")
                boolean creditDebitCard;
                @SerializedName("net-banking")
                boolean netBanking;
                @SerializedName("cash-on-delivery")
                boolean cashOnDelivery;
                @SerializedName("paisa-pay")
                boolean paisaPay;
                @SerializedName("pay-in-store")
                boolean payInStore;
                @SerializedName("freecharge")
                boolean freecharge;

                public boolean isCashOnDelivery() {
                    return cashOnDelivery;
                }

                public boolean isCreditDebitCard() {
                    return creditDebitCard;
                }

                public boolean isNetBanking() {
                    return netBanking;
                }

                public boolean isPaytm() {
                    return paytm;
                }
            }
        }

        /**
         * allowPurchase is false when the key is absent.
         */
        public static class StoreSettingDTO {
            @SerializedName("allowPurchase")
            boolean allowPurchase;

            public boolean isAllowPurchase() {
                return allowPurchase;
            }
        }

    }

}
