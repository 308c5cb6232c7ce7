/*
 * Shows a list of sent gift cards passed in as JSON arguments, or an empty-state message when
 * there are none. newInstance serialises the list with Gson into the arguments. onCreateView
 * inflates the same layout the received-cards screen uses, parses the list back, gives each card a
 * random colour index and installs a GiftCardSentListAdapter with a linear layout manager.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.adapter.GiftCardSentListAdapter;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows sent gift cards from the list newInstance puts in its arguments, each with a random colour.
 */
public class GiftCardSentFragment extends Fragment implements Constants {

    /**
     * Read from the fragment's arguments, so each instance has its own list and a restored
     * fragment gets its list back.
     */
    public List<GiftCardDTO> giftCardSentList = new ArrayList<>();
    /**
     * Inflated layout returned from onCreateView; it stays null if inflation throws.
     */
    private View view;
    private RecyclerView recycleViewGiftCard;
    /**
     * Root of the no-data layout, given a top margin when the list is empty.
     */
    private LinearLayout llNoDataMain;

    /**
     * Puts the list, as JSON, in the fragment's arguments; it is read in onCreateView and must
     * not be null.
     */
    public static GiftCardSentFragment newInstance(List<GiftCardDTO> itemList) {
        GiftCardSentFragment fragment = new GiftCardSentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("gift_card_list", new Gson().toJson(itemList));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_gift_card_recived, container, false);
            setIDs(view);
            // The list is parsed fresh on every view creation, so colours are picked again each
            // time the view is rebuilt.
            giftCardSentList = new Gson().fromJson(getArguments().getString("gift_card_list"), new TypeToken<List<GiftCardDTO>>() {
            }.getType());

            if (giftCardSentList.size() > 0) {

                // Each card stores a random index from 0 to length - 1 of this array, for example
                // 0 to 3 for four colours.
                int[] cardArray = getResources().getIntArray(R.array.array_data_gift_card_color);
                for (int i = 0; i < giftCardSentList.size(); i++) {
                    // A separate Random per card; the draws do not depend on each other.
                    Random rand = new Random();
                    int randomNum = rand.nextInt((cardArray.length));
                    giftCardSentList.get(i).setCardColor(randomNum);
                }

                GiftCardSentListAdapter giftCardAdapter = new GiftCardSentListAdapter(getActivity(), giftCardSentList);
                LayoutManagerUtils.setLinerLayoutManager(getActivity(), recycleViewGiftCard);
                recycleViewGiftCard.setAdapter(giftCardAdapter);
            } else {
                // The empty state uses the same message resource as the received-cards screen.
                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, getString(R.string.message_gift_card_not_received), "", "", recycleViewGiftCard, View.VISIBLE);
                //Change layout attributes
                FrameLayout.LayoutParams constraintParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels, truncated to int and used as the top margin of a
                // full-width, wrap-height layout.
                constraintParam.setMargins(0, (int) getResources().getDimension(R.dimen.dmn_dp_50), 0, 0);
                llNoDataMain.setLayoutParams(constraintParam);
            }
        } catch (Exception e) {
            // Errors are printed and the view built so far, possibly null, is returned.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Looks up the list and the no-data layout in the inflated view.
     */
    private void setIDs(View view) {
        recycleViewGiftCard = (RecyclerView) view.findViewById(R.id.recycle_view_gift_card);
        llNoDataMain = (LinearLayout) view.findViewById(R.id.ll_no_data_found_main);
    }
}
