/*
 * Drives the home screen's category and subcategory sections through static state.
 * initCategoryViews must run first: it stores the activity and looks up the views that both
 * setCategoryData overloads read. The list overload hides the progress bar, fills a two-column
 * category grid, then hands the first category that has subcategories to the single-category
 * overload, which fills a horizontal subcategory list.
 */
package com.ixteza.component;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.R;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.adapter.SubCategoryListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;

import java.util.List;

public class CategoryComponent implements Constants {

    /**
     * These static fields are shared by all calls and are replaced on each initCategoryViews.
     */
    private static Activity mActivity;
    private static LinearLayout llCategoryTitle,llSubcategoryTitle;
    private static TextView tvSubcategoryTitle;
    private static RecyclerView recyclerViewSubcategory, recyclerViewCategory;

    /**
     * Initialise the views
     */
    public static void initCategoryViews(Activity activity,View main_layout) {
        mActivity = activity;
        llCategoryTitle = main_layout.findViewById(R.id.ll_home_category_title);
        llSubcategoryTitle = main_layout.findViewById(R.id.ll_home_subcategory_title);
        tvSubcategoryTitle = main_layout.findViewById(R.id.tv_home_subcategory_title);
        recyclerViewSubcategory = main_layout.findViewById(R.id.recycle_view_sub_cat);
        recyclerViewCategory = main_layout.findViewById(R.id.recycler_view_category);
    }

    /**
     * Set the category data
     */
    public static boolean setCategoryData(boolean isSubCatShown, NestedScrollView nestedScrollView, View progressbar, List<CategoryDTO> categoryDTOList) {
        try {
            //Set progressbar
            ProgressUtils.initProgressbar(mActivity, progressbar, nestedScrollView);
            // The progress bar is hidden before any data is shown, even if the list turns out
            // empty.
            ProgressUtils.setProgressbar(false);
            // The parameter is overwritten, so the caller's value comes back only if the progress
            // calls throw first. Otherwise the method returns true.
            isSubCatShown = true;

            if (categoryDTOList.size() > 0) {

                //Category layout
                llCategoryTitle.setVisibility(View.VISIBLE);
                recyclerViewCategory.setVisibility(View.VISIBLE);
                // "category_home_horizontal_adapter" selects the adapter's layout mode, and no
                // click callback is passed.
                final CategoryListAdapter mAdapterCategoryList = new CategoryListAdapter(mActivity, categoryDTOList, "category_home_horizontal_adapter", null);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewCategory, 2);
                recyclerViewCategory.setAdapter(mAdapterCategoryList);

                //Category Scroll listener
                recyclerViewCategory.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mAdapterCategoryList.setAnimationsLocked(true);
                        }
                    }
                });

                //Set subcategory data
                for (CategoryDTO mCategoryDTO : categoryDTOList) {
                    // A null subcategory list counts as size 0. For categories [A (none), B (3
                    // subs), C (2 subs)], A hides the subcategory section, B is shown, and the
                    // loop stops before C.
                    if ((mCategoryDTO.getmListSubCategory() != null ? mCategoryDTO.getmListSubCategory().size() : 0) > 0) {
                        setCategoryData(mCategoryDTO);
                        break;
                    } else {
                        // When no category has subcategories, each pass hides the section, so it
                        // ends hidden.
                        llSubcategoryTitle.setVisibility(View.GONE);
                        recyclerViewSubcategory.setVisibility(View.GONE);
                    }
                }

            } else {
                // An empty list hides both sections.
                llSubcategoryTitle.setVisibility(View.GONE);
                recyclerViewSubcategory.setVisibility(View.GONE);
                llCategoryTitle.setVisibility(View.GONE);
                recyclerViewCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On failure only the category section is hidden, and the subcategory views keep
            // whatever state they had.
            e.printStackTrace();
            llCategoryTitle.setVisibility(View.GONE);
            recyclerViewCategory.setVisibility(View.GONE);
        }
        return isSubCatShown;
    }

    /**
     * Set the subcategory data
     */
    public static void setCategoryData(CategoryDTO mCategoryDTO) {
        try {
            //Set Subcategory data
            if (mCategoryDTO.getmListSubCategory().size() > 0) {
                llSubcategoryTitle.setVisibility(View.VISIBLE);
                // The title is the localized prefix, a space, then the category name.
                tvSubcategoryTitle.setText(mActivity.getString(R.string.label_home_sub_cat_prefix) + " " + mCategoryDTO.getmCategoryName());

                recyclerViewSubcategory.setVisibility(View.VISIBLE);
                SubCategoryListAdapter mAdapterSubCategoryList = new SubCategoryListAdapter(mActivity, mCategoryDTO.getmListSubCategory());
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSubcategory);
                recyclerViewSubcategory.setAdapter(mAdapterSubCategoryList);
            } else {
                // Only the title is hidden here, and the subcategory RecyclerView keeps its
                // current visibility.
                llSubcategoryTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
