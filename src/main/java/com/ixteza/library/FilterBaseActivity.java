/*
 * Drives a filter screen with two linked lists: tapping a filter name rebuilds the static values
 * list from every data entry whose filter name matches, or, for the price label, shows a min/max
 * slider seeded from the sorted price values. The price, slider and selected-filter views must be
 * assigned before initializeView runs, because initializeView calls bindViews, which reads them.
 * bindViews loads names and values from LayoutViewUtils and restores earlier selections. Apply
 * gathers flagged entries plus a changed price range into filterSelectedList and records in shared
 * preferences that filters apply. Clear resets every flag.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixteza.library.adapter.FilterNamesListAdapter;
import com.ixteza.library.adapter.FilterSelectedListAdapter;
import com.ixteza.library.adapter.FilterValuesListAdapter;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterBaseActivity extends AppCompatActivity implements Constants, FilterNamesListAdapter.FilterNamesViewHolder.ClickListener {
    public Activity mActivity;
    public FilterNamesListAdapter mAdapterFilterName;
    public FilterSelectedListAdapter filterSelectedListAdapter;
    public static FilterValuesListAdapter mAdapterFilterValues;
    /**
     * Static, so the lists outlive any one instance and other classes can reach them; onDestroy
     * nulls the static views only when they belong to this activity.
     */
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    /**
     * Holds the filters chosen on Apply; bindViews clears it unless the apply_filter_data
     * preference is true.
     */
    public static List<FilterDTO.FilterValuesDTO> filterSelectedList = new ArrayList<>();
    public List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    /**
     * bindViews points this at LayoutViewUtils.filterDataList itself, so apply flags set on its
     * entries are seen by getSelectedIds and getClearFilter, which iterate that list.
     */
    public List<FilterDTO.FilterValuesDTO> filterDataList = new ArrayList<>();
    public TextInputEditText etFilterMinPrice, etFilterMaxPrice;
    public LayoutRipple lrFilterApply, lrFilterClear;
    /**
     * minSalePrice and maxSalePrice are the baseline range the price fields started at;
     * getSelectedIds adds a price filter only when the fields differ from them. selectedPosition
     * indexes filterNamesList for the name currently shown.
     */
    public int minSalePrice, maxSalePrice, selectedPosition = 0;
    public TextView tvFilterApply;
    public MultiSlider priceRangeBar;
    public static RecyclerView recyclerViewFilterName, recyclerViewFilterValue, recyclerViewSelectedFilters;
    public static LinearLayout llFilterSalePriceLayout, llSelectedFilter;

    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        String themeName = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
        ThemeUtils.changeToTheme(mActivity, themeName);

        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        // Comparing the view's context with this instance keeps an older activity's destruction
        // from nulling views that a newer instance has already stored in these static fields.
        if (recyclerViewFilterName != null && recyclerViewFilterName.getContext() == this) {
            recyclerViewFilterName = null;
            recyclerViewFilterValue = null;
            recyclerViewSelectedFilters = null;
            llFilterSalePriceLayout = null;
            llSelectedFilter = null;
            mAdapterFilterValues = null;
        }
        super.onDestroy();
    }

    public void initializeView(RecyclerView recyclerViewFilterName,
                               RecyclerView recyclerViewFilterValue,
                               LayoutRipple lrFilterApply,
                               LayoutRipple lrFilterClear,
                               TextView tvFilterApply) {

        // The price fields, slider, price layout and selected-filter views are not set here; they
        // must already be assigned, as bindViews uses them.
        FilterBaseActivity.recyclerViewFilterName = recyclerViewFilterName;
        FilterBaseActivity.recyclerViewFilterValue = recyclerViewFilterValue;
        this.lrFilterApply = lrFilterApply;
        this.lrFilterClear = lrFilterClear;
        this.tvFilterApply = tvFilterApply;

        bindViews();
    }

    public void bindViews() {
        try {
            filterNamesList.clear();
            // filterValuesList is static, so entries left by an earlier instance must be dropped
            // before values are appended again.
            filterValuesList.clear();
            filterDataList.clear();

            setThemeColor();

            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_filter_by), false);

            // if not filter apply than clear the selected list
            if (!StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                filterSelectedList.clear();
            }

            // Takes the list objects themselves, not copies, so flags set on entries here are
            // shared with LayoutViewUtils.
            filterNamesList = LayoutViewUtils.filterNamesList;
            if (filterNamesList != null && filterNamesList.size() > 0) {
                setFilterNamesData(filterNamesList);
                // Assigned only after setFilterNamesData has run, so the values for the first name
                // are added by the next call rather than inside setFilterNamesData.
                filterDataList = LayoutViewUtils.filterDataList;
                setFilterValuesData(filterDataList, filterNamesList.get(0).getmFilterName());
                // The first name decides the initial panel: the price label swaps the value list
                // for the slider layout, and any other name shows the value list.
                if (filterNamesList.get(0).getmFilterName().equals(getString(R.string.label_price))) {
                    setPriceFilterValue(0);
                } else {
                    llFilterSalePriceLayout.setVisibility(View.GONE);
                    recyclerViewFilterValue.setVisibility(View.VISIBLE);
                }
                setSelectFilterData();
            }

            lrFilterApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple lrview) {
                    // here storepreference set when go back with all filter values
                    StoreSharedPreference.init(getApplicationContext());

                    // Rebuilds filterSelectedList from the flags before checking it, so Apply with
                    // no flagged value and an unchanged price range shows the toast instead of
                    // closing.
                    getSelectedIds();

                    if (filterSelectedList != null && filterSelectedList.size() > 0) {
                        // Lets the next bindViews keep filterSelectedList instead of clearing it.
                        StoreSharedPreference.putBoolean("apply_filter_data", true);
                        finish();
                        Utils.setActivityBackAnimation(mActivity);
                    } else {
                        LogToastUtils.ShowToast(getString(R.string.message_filter_selection), Toast.LENGTH_SHORT);
                    }
                }
            });

            lrFilterClear.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple lrview) {
                    getClearFilter();
                }
            });

            priceRangeBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                @Override
                public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                    // Thumb 0 is the lower bound and writes the min field; any other index writes
                    // the max field.
                    if (thumbIndex == 0) {
                        etFilterMinPrice.setText("" + value);
                    } else {
                        etFilterMaxPrice.setText("" + value);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception stops the rest of the listener setup and is only printed.
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {

            // Colors come from preferences, falling back to the accent and white color resources.
            lrFilterApply.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvFilterApply.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFilterNamesData(List<FilterDTO.FilterNamesDTO> mFilterNamesList) {
        try {
            // Passing this as click listener routes taps on a name to onItemClicked.
            mAdapterFilterName = new FilterNamesListAdapter(mActivity, mFilterNamesList, this);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerViewFilterName);
            recyclerViewFilterName.setAdapter(mAdapterFilterName);
            mAdapterFilterName.setSelection(0);

            filterValuesList.clear();
            setFilterValuesData(filterDataList, mFilterNamesList.get(selectedPosition).getmFilterName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFilterValuesData(List<FilterDTO.FilterValuesDTO> fixFilterValuesList, String selectedFilterName) {
        try {
            // Appends rather than replaces, so callers clear filterValuesList first. Example:
            // entries Color/Red, Size/M, Color/Blue with name Color add Red and Blue.
            for (int i = 0; i < fixFilterValuesList.size(); i++) {
                FilterDTO.FilterValuesDTO mFilterValuesDto = fixFilterValuesList.get(i);
                if (mFilterValuesDto.getmFilterName().equals(selectedFilterName)) {
                    filterValuesList.add(mFilterValuesDto);
                }
            }

            // A new adapter is attached only when something matched; with no match the value list
            // keeps its previous adapter.
            if (filterValuesList != null && filterValuesList.size() > 0) {
                mAdapterFilterValues = new FilterValuesListAdapter(mActivity, filterValuesList);
                LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerViewFilterValue);
                recyclerViewFilterValue.setAdapter(mAdapterFilterValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean setSelectFilterData() {
        try {
            int selectSize = filterSelectedList.size();


            // This inner catch keeps a malformed price string from skipping the visibility and
            // flag updates below.
            try {
                for (int j = 0; j < selectSize; j++) {

                    final FilterDTO.FilterValuesDTO mSelectedDto = filterSelectedList.get(j);
                    // A stored price selection carries both bounds in one string, e.g. "150,500",
                    // which sets the fields and the baseline to 150 and 500; a zero or negative
                    // bound leaves them unchanged.
                    if (mSelectedDto.getmFilterName().equals("salePrice")) {
                        String salePriceStr[] = mSelectedDto.getmFilterValue().split(",");
                        int priceMin = Integer.parseInt(salePriceStr[0]);
                        int priceMax = Integer.parseInt(salePriceStr[1]);
                        if (priceMin > 0 && priceMax > 0) {
                            etFilterMinPrice.setText(String.valueOf(priceMin));
                            etFilterMaxPrice.setText(String.valueOf(priceMax));
                            minSalePrice = priceMin;
                            maxSalePrice = priceMax;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            selectSize = filterSelectedList.size();
            if (selectSize > 0) {

                llSelectedFilter.setVisibility(View.VISIBLE);

                // An existing adapter is only told about the last position; apply flags are
                // restored only when the adapter is first created.
                if (filterSelectedListAdapter != null) {
                    filterSelectedListAdapter.notifyItemInserted(selectSize - 1);
                } else {
                    filterSelectedListAdapter = new FilterSelectedListAdapter(mActivity);
                    LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSelectedFilters);
                    recyclerViewSelectedFilters.setAdapter(filterSelectedListAdapter);

                    // Marks each data entry applied when its id equals any selected id, and resets
                    // the rest to false. Example: selected id x over data ids x and y gives true,
                    // false.
                    for (int j = 0; j < filterDataList.size(); j++) {
                        boolean selectedStatus = false;
                        for (int i = 0; i < selectSize; i++) {
                            if (filterSelectedList.get(i).getmFilterId().equals(filterDataList.get(j).getmFilterId())) {
                                selectedStatus = true;
                            }
                        }
                        filterDataList.get(j).setmFilterApply(selectedStatus);
                    }
                }

            } else {
                llSelectedFilter.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case; bindViews ignores the result.
        return true;
    }

    private void getSelectedIds() {
        try {
            // Starts empty each time, so the list reflects only the flags set when Apply is
            // pressed.
            filterSelectedList.clear();
            for (FilterDTO.FilterValuesDTO mFilterValuesDto : LayoutViewUtils.filterDataList) {
                if (mFilterValuesDto.ismFilterApply()) {
                    filterSelectedList.add(mFilterValuesDto);
                }
            }

            String minPrice = etFilterMinPrice.getText().toString();
            String maxPrice = etFilterMaxPrice.getText().toString();
            // Parsing runs before the emptiness checks, so an empty or non-numeric field throws
            // here and the catch keeps only the flagged entries. Example: baseline 100–500 with
            // fields 150 and 500 adds id salePrice_150 with value "150,500", the format
            // setSelectFilterData parses back.
            boolean isValueChanged = minSalePrice != Integer.parseInt(minPrice) || maxSalePrice != Integer.parseInt(maxPrice);
            if (!minPrice.equals("") && !maxPrice.equals("") && isValueChanged) {
                String mPrice = minPrice + "," + maxPrice;
                FilterDTO.FilterValuesDTO mFilterDTO = new FilterDTO.FilterValuesDTO("salePrice_" + minPrice, "salePrice", mPrice, "", true, "");
                filterSelectedList.add(mFilterDTO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // button filter names listener
    @Override
    public void onItemClicked(int position) {
        try {
            // Values are cleared before either branch, so neither panel shows entries from the
            // previous name.
            mAdapterFilterName.singleSelection(position);

            selectedPosition = position;
            filterValuesList.clear();

            if (filterNamesList.get(position).getmFilterName().equals(getString(R.string.label_price))) {
                setPriceFilterValue(position);
            } else {
                llFilterSalePriceLayout.setVisibility(View.GONE);
                recyclerViewFilterValue.setVisibility(View.VISIBLE);
                setFilterValuesData(filterDataList, filterNamesList.get(position).getmFilterName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPriceFilterValue(int position) {
        try {
            if (SplashBaseActivity.displaySettingDTO.showPriceFilter) {
                List<Integer> listIntegerValue = new ArrayList<>();
                llFilterSalePriceLayout.setVisibility(View.VISIBLE);
                recyclerViewFilterValue.setVisibility(View.GONE);

                // Each price entry's value must parse as an integer; a non-numeric one throws, and
                // the catch leaves the slider layout already shown.
                for (int i = 0; i < filterDataList.size(); i++) {
                    FilterDTO.FilterValuesDTO mFilterValuesDto = filterDataList.get(i);
                    if (mFilterValuesDto.getmFilterName().equals(filterNamesList.get(position).getmFilterName())) {
                        listIntegerValue.add(Integer.parseInt("" + mFilterValuesDto.getmFilterValue()));
                    }
                }

                // Sorted ascending so the first and last elements are the bounds. Example: 300,
                // 100, 500 become 100, 300, 500, giving min 100 and max 500 for the fields, slider
                // and baseline.
                Collections.sort(listIntegerValue, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });

                // With no price entries get(0) throws, which the catch below absorbs.
                etFilterMinPrice.setText(String.valueOf(listIntegerValue.get(0)));
                etFilterMaxPrice.setText(String.valueOf(listIntegerValue.get(listIntegerValue.size() - 1)));

                priceRangeBar.setMin(listIntegerValue.get(0));
                priceRangeBar.setMax(listIntegerValue.get(listIntegerValue.size() - 1), true, true);

                // Stored as the baseline, so Apply adds a price filter only after a bound changes.
                minSalePrice = listIntegerValue.get(0);
                maxSalePrice = listIntegerValue.get(listIntegerValue.size() - 1);
            } else {
                llFilterSalePriceLayout.setVisibility(View.GONE);
                recyclerViewFilterValue.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getClearFilter() {
        try {
            // Clears only in memory; the apply_filter_data preference and the price fields keep
            // their values.
            filterSelectedList.clear();

            if (filterSelectedListAdapter != null) {
                filterSelectedListAdapter.notifyDataSetChanged();
            }

            llSelectedFilter.setVisibility(View.GONE);

            // Resets flags through LayoutViewUtils.filterDataList, the same objects filterDataList
            // refers to after bindViews.
            for (FilterDTO.FilterValuesDTO mFilterValuesDto : LayoutViewUtils.filterDataList) {
                mFilterValuesDto.setmFilterApply(false);
            }

            // Rebuilds the values for the current name so its list reflects the cleared flags.
            filterValuesList.clear();
            setFilterValuesData(filterDataList, filterNamesList.get(selectedPosition).getmFilterName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
