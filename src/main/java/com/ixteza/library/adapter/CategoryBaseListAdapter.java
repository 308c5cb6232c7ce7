/*
 * Binds a list of categories into RecyclerView rows, leaving view creation to a subclass through
 * CustomOnCreateViewHolder, which onCreateViewHolder forwards to. onBindViewHolder picks a path by
 * adapterType. The home horizontal path fills name, description and image. Every other type fills
 * the name and image and, only when the stored app theme is 1, runs an expand and collapse state
 * kept on each CategoryDTO through isOpen and setOpen. Expanding a row recolours it, turns its
 * arrow and hands the holder to the SubCategoryAdapterSet callback to fill the nested list. A row
 * tap either opens the CategoryDetailActivity class with the category slug or, when clickListener
 * is set, reports the position instead.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryBaseListAdapter extends RecyclerView.Adapter<CategoryBaseListAdapter.CategoryBaseViewHolder> implements Constants {

    public Activity mActivity;
    /**
     * Being static, this list is shared by every instance of every subclass, so replacing or
     * changing it affects all of them; getItemCount and every bind read it directly.
     */
    public static List<CategoryDTO> categoryDataList = new ArrayList<>();
    public boolean animationsLocked = false;
    public String adapterType;
    /**
     * Activity class that a row tap starts when clickListener is null.
     */
    public Class CategoryDetailActivity;

    /**
     * When non-null, row taps report the adapter position here instead of launching
     * CategoryDetailActivity.
     */
    public CategoryBaseViewHolder.ClickListener clickListener;

    /**
     * May be null; it is called only when an open row has sub-categories, to fill that row's
     * nested list.
     */
    public SubCategoryAdapterSet subCategoryAdapterSet;

    /**
     * Subclasses inflate the row layout and assign the holder fields that the chosen adapterType
     * path below reads.
     */
    public abstract CategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewtype);

    @NonNull
    @Override
    public CategoryBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryBaseViewHolder holder, int position) {
        // The whole bind is guarded, so an exception only prints a stack trace and leaves the row
        // as far as it got, including without a fresh item click listener.
        try {
            final CategoryDTO categoryData = categoryDataList.get(position);

            ThemeUtils.init(mActivity);

            // A null adapterType throws on this String switch and lands in the outer catch.
            switch (adapterType) {
                case "category_home_horizontal_adapter":

                    try {
                        // A null name shows as blank, and the description and image are still
                        // bound.
                        holder.tvCategoryName.setText(categoryData.getmCategoryName() != null ? categoryData.getmCategoryName().trim() : "");
                        // The description view is optional in this layout; a null description
                        // prints as the text null because of the string concatenation.
                        if (holder.tvCategoryDescription != null) {
                            holder.tvCategoryDescription.setText("" + categoryData.getmCategoryDescription());
                        }
                        CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCategory, categoryData.getmCategoryImage(), 0, 200);
                    } catch (Exception e) {
                        // A failure here, for instance from the image helper, blanks the name but
                        // keeps whatever was already set on the other views.
                        holder.tvCategoryName.setText("");
                    }
                    break;

                default:

                    try {
                        // trim on a null name throws, so the catch at the end blanks the name and
                        // the image step below is skipped.
                        holder.tvCategoryName.setText(String.format("%s", categoryData.getmCategoryName().trim()));

                        // Only app theme 1 uses the description, divider and expandable
                        // sub-category list; other themes leave those views as they were.
                        if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1) {
                            holder.tvCategoryDescription.setText(String.format("%s", categoryData.getmCategoryDescription()));

                            // getmListSubCategory must not be null here; an empty list hides both
                            // the divider and the tap area.
                            boolean isSubCategoryAvailable = categoryData.getmListSubCategory().size() > 0;
                            holder.viewCategoryList.setVisibility(isSubCategoryAvailable ? View.VISIBLE : View.GONE);
                            holder.llCategoryList.setVisibility(isSubCategoryAvailable ? View.VISIBLE : View.GONE);

                            // Reads the open flag through the holder's current adapter position
                            // rather than position, which during a normal bind point at the same
                            // item.
                            if (categoryDataList.get(holder.getAdapterPosition()).isOpen()) {

                                // An open row with no sub-categories falls back to the collapsed
                                // divider and list visibility but keeps its arrow rotation and
                                // background.
                                if (categoryDataList.get(holder.getAdapterPosition()).getmListSubCategory().size() > 0) {

                                    holder.llCategoryListMain.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorCategoryDisplay));
                                    // 180 degrees turns the drop-down arrow to show the open
                                    // state; the collapsed branch resets it to 0 because holders
                                    // are reused for other rows.
                                    holder.imgCategoryDropDown.setRotation(180);
                                    holder.recycleViewSubCategory.setVisibility(View.VISIBLE);
                                    holder.viewCategoryList.setVisibility(View.GONE);

                                    if (subCategoryAdapterSet != null) {
                                        subCategoryAdapterSet.onSubCategoryAdapterSet(holder, categoryDataList.get(holder.getAdapterPosition()));
                                    }

                                } else {
                                    holder.viewCategoryList.setVisibility(View.VISIBLE);
                                    holder.recycleViewSubCategory.setVisibility(View.GONE);

                                }

                            } else {
                                holder.imgCategoryDropDown.setRotation(0);
                                holder.viewCategoryList.setVisibility(View.VISIBLE);
                                holder.recycleViewSubCategory.setVisibility(View.GONE);

                                holder.llCategoryListMain.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                            }

                            // A new listener is attached on each bind, and it reads the open state
                            // through the holder position at tap time rather than the bound item.
                            holder.llCategoryList.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // NO_POSITION means the holder is no longer tied to a row, for
                                    // instance after removal, so there is nothing to toggle.
                                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    if (categoryDataList.get(holder.getAdapterPosition()).isOpen()) {
                                        categoryDataList.get(holder.getAdapterPosition()).setOpen(false);
                                    } else {
                                        // A closed row opens only when it has sub-categories, so
                                        // one with an empty list stays closed.
                                        if (categoryDataList.get(holder.getAdapterPosition()).getmListSubCategory().size() > 0) {
                                            categoryDataList.get(holder.getAdapterPosition()).setOpen(true);
                                        }
                                    }
                                    // Rebinds every row so the toggled row redraws with its new
                                    // state and colours.
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        try {

                            // A null image shows the error image; an exception from the loader
                            // does the same after printing the trace.
                            if (categoryData.getmCategoryImage() != null) {

                                MediaFileDTO mediaFileDTO = categoryData.getmCategoryImage();
                                CloudinaryImageSetUtils.setImageUrl(mActivity, holder.imgCategory, mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(),700,0);
                            } else {
                                ThemeUtils.ErrorImage(holder.imgCategory);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ThemeUtils.ErrorImage(holder.imgCategory);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.tvCategoryName.setText("");
                    }
                    break;
            }

            // Replaces the listener set in the holder constructor, so after binding, row taps go
            // through this one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener == null) {
                        Intent intent = new Intent(mActivity, CategoryDetailActivity);
                        // The detail screen receives the category slug and the type
                        // category_type_main.
                        intent.putExtra("category_slug", categoryData.getmCategorySlug());
                        intent.putExtra("category_type", "category_type_main");
                        mActivity.startActivity(intent);
                        Utils.setActivityTransitionAnimation(mActivity);
                    } else {
                        clickListener.onItemClicked(holder.getAdapterPosition());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    /**
     * Holds the row views that subclasses assign after calling a constructor; both constructors
     * set the holder itself as the item view's click listener, which onBindViewHolder later
     * replaces.
     */
    public static abstract class CategoryBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ClickListener listener;
        public ImageView imgCategory;
        public LinearLayout llNoImageLayout;
        public ImageView imgNoImageFound;
        public TextView tvCategoryName;
        public TextView tvCategoryDescription;

        public LinearLayout llCategoryList;
        public LinearLayout llCategoryListMain;
        public ImageView imgCategoryDropDown;
        public View viewCategoryList;
        public RecyclerView recycleViewSubCategory;

        public CategoryBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * This constructor leaves listener null, so onClick does nothing until listener is
         * assigned.
         */
        public CategoryBaseViewHolder(View itemView, String type) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }

    /**
     * Implemented by the owner to populate recycleViewSubCategory for the given category while its
     * row is open.
     */
    public interface SubCategoryAdapterSet {
        void onSubCategoryAdapterSet(CategoryBaseViewHolder holder, CategoryDTO category);

    }

}
