/*
 * Builds the home screen and connects it to the data flow run by HomeBaseFragment. On creation it
 * inflates the home layout and fills the inherited view fields from it. It then registers itself
 * as the base class's ComponentListener and passes initializeView the fragments and activities the
 * home screen links to. Next it has each static component helper (slider, product, category,
 * collection) set up its section of the same root view. When data arrives, the listener callbacks
 * forward it to the matching component setter and return that setter's boolean result unchanged.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ixteza.ProfileActivity;
import com.ixteza.R;
import com.ixteza.component.CategoryComponent;
import com.ixteza.component.CollectionComponent;
import com.ixteza.component.ProductComponent;
import com.ixteza.component.SliderComponent;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.HomeBaseFragment;

import java.util.List;

public class HomeFragment extends HomeBaseFragment implements HomeBaseFragment.ComponentListener {

    private View view;

    @Override
    @Nullable
    public View HomeCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A failure at any step skips every later init call. The method still returns view: null
        // if inflation threw, otherwise a partly initialized layout.
        try {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // Runs before initializeView and the component helpers so the inherited fields they
            // may read are already set rather than null.
            setIDs(view);
            // Assigned before initializeView so that any callback made while it runs already
            // reaches this fragment.
            componentListener = this;
            // Passes the R.id.fragment_main container, a new ProductListFragment and
            // CategoryListFragment, and the Search and Profile activity classes to the base setup.
            initializeView(view, R.id.fragment_main, new ProductListFragment(), new CategoryListFragment(), SearchActivity.class, ProfileActivity.class);
            SliderComponent.initSliderViews(getActivity(), view);
            // Each product and collection helper takes getActivity() in two parameters, while the
            // slider and category helpers take it once.
            ProductComponent.initNewArrivalProductViews(getActivity(), getActivity(), view);
            ProductComponent.initOnSaleProductViews(getActivity(), getActivity(), view);
            ProductComponent.initTrendingProductViews(getActivity(), getActivity(), view);
            CategoryComponent.initCategoryViews(getActivity(), view);
            CollectionComponent.initFirstCollectionViews(getActivity(), getActivity(), view);
            CollectionComponent.initSecondCollectionViews(getActivity(), getActivity(), view);
            CollectionComponent.initThirdCollectionViews(getActivity(), getActivity(), view);
            // Five collection sections are set up, one call each, in fixed first-to-fifth order.
            CollectionComponent.initFourCollectionViews(getActivity(), getActivity(), view);
            CollectionComponent.initFifthCollectionViews(getActivity(), getActivity(), view);
        } catch (Exception e) {
            // The exception is only printed, so a broken home screen shows no error to the user.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Looks up every view only in the inflated home layout, so each id must exist in
     * fragment_home. A missing id leaves its field null without failing here.
     */
    private void setIDs(View view) {
        llTestimonial = view.findViewById(R.id.ll_home_testimonial);
        llSubCategoryLayout = view.findViewById(R.id.ll_home_subcategory_title);
        scrollViewHome = view.findViewById(R.id.sc_home);
        imgNoDataFound = view.findViewById(R.id.img_no_data_found);
        imgSocialLinksFacebook = view.findViewById(R.id.img_home_social_links_facebook);
        imgSocialLinksTwitter = view.findViewById(R.id.img_home_social_links_twitter);
        tvSaleProductTitle = view.findViewById(R.id.tv_home_sale_product_title);
        tvNewArrivalTitle = view.findViewById(R.id.tv_home_new_arrival_title);
        tvTrendingProductTitle = view.findViewById(R.id.tv_home_trending_product_title);
        tvTestimonialUserName = view.findViewById(R.id.tv_home_testimonial_user_name);
        tvTestimonialDescription = view.findViewById(R.id.tv_home_testimonial_description);
        tvSubscribe = view.findViewById(R.id.tv_home_subscribe);
        tvSingleArrivalView = view.findViewById(R.id.tv_home_single_new_arrival_view);
        lrSecondCollectionViewMore = view.findViewById(R.id.lr_home_second_collection_view_more);
        lrSubscribe = view.findViewById(R.id.lr_home_subscribe);
        lrSingleArrivalView = view.findViewById(R.id.lr_home_single_new_arrival_view);
        imgTestimonialUser = view.findViewById(R.id.img_home_testimonial);
        llSubscribeLayout = view.findViewById(R.id.ll_home_subscribe);
        llSocialLinks = view.findViewById(R.id.ll_home_social_links);
        llCategoryTitle = view.findViewById(R.id.ll_home_category_title);
        llCollectionFirstLayout = view.findViewById(R.id.ll_home_collection_first_layout);
        llSaleOnProduct = view.findViewById(R.id.ll_home_sale_product_title);

        llCollectionSecondLayout = view.findViewById(R.id.ll_home_collection_second_layout);
        etSubscribe = view.findViewById(R.id.et_home_subscribe);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_home);
        recyleviewCategory = view.findViewById(R.id.recycler_view_category);
        recycleviewThirdCollectionLayout = view.findViewById(R.id.recycler_view_home_third_collection);
        recyclerViewSubCategory = view.findViewById(R.id.recycle_view_sub_cat);
    }

    @Override
    public void SliderComponent(String slider, NestedScrollView scrollView) {
        SliderComponent.setSliderView(slider, scrollView);
    }

    @Override
    public void ProductNewArrivalComponent(NestedScrollView scrollView, View rootview, List<ProductDTO> newArrivalProductList) {
        ProductComponent.setNewArrivalProductData(scrollView, rootview, newArrivalProductList);
    }

    /**
     * rootView is not used; only saleList reaches the sale product component.
     */
    @Override
    public void ProductSaleComponent(View rootView, List<ProductDTO> saleList) {
        ProductComponent.setSaleProductData(saleList);
    }

    /**
     * no_data is accepted but not forwarded. The boolean comes straight from
     * setTrendingProductData, with pagination and loading flags passed through.
     */
    @Override
    public boolean ProductTrendingComponent(View no_data, boolean noPagging, boolean isProductLoading, NestedScrollView scrollView, View rootview, List<ProductDTO> trendingProductList) {
        return ProductComponent.setTrendingProductData(noPagging, isProductLoading, scrollView, rootview, trendingProductList);
    }

    @Override
    public boolean CategoryComponent(boolean noPagging, NestedScrollView scrollView, View rootView, List<CategoryDTO> categoryList) {
        return CategoryComponent.setCategoryData(noPagging, scrollView, rootView, categoryList);
    }

    @Override
    public boolean CollectionComponent(boolean noPaging, NestedScrollView scrollView, View rootView, List<CollectionDTO> collectionDTOList) {
        return CollectionComponent.setCollectionData(noPaging, scrollView, rootView, collectionDTOList);
    }

}
