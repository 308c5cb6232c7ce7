/*
 * Collects a customer's answers to product or checkout questions and then either sends the product
 * to the shopping cart server or moves on to payment. onCreate reads the "type" extra to choose
 * between the product buttons (add to cart, buy now) and a single checkout button. The product
 * buttons send a cart request through callSocketAsyncUtils, and onSuccessListener continues the
 * chain when the server replies. Rows in the question list call DateTimeListener or FileListener.
 * The calendar, time picker and file pickers then write back through the shared startDate,
 * tvDateTimeSelected, tvFileUpload and selectedTimeDialogPosition fields, so each picker reports
 * to the row that opened it.
 */
package com.ixteza.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.Gson;
import com.ixteza.library.adapter.QuestionsListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.QuestionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener, QuestionsListAdapter.QuestionsListHolder.ViewListener,
        TimePickerDialog.OnTimeSetListener {
    /**
     * These are static and shared across instances. The adapter is built over questionList, and
     * questionAnswersList holds the checkout answers alone; the checkout button reassigns it.
     */
    public static List<QuestionDTO> questionList = new ArrayList<>();
    public static List<QuestionDTO.QuestionAnswersDTO> questionAnswersList = new ArrayList<>();
    /**
     * This is static so the pick and capture listeners can set it. It holds the file chosen on
     * this screen.
     */
    private static MediaManagerDTO.MediaManagerPassDTO mediaManagerPassDTO;
    /**
     * The activity itself, kept so the lambdas and inner listeners below can pass a context to the
     * helper utilities.
     */
    private Activity mActivity;
    private RecyclerView recycleViewPopUpMenu, recycleViewQuestions;
    private LinearLayout llDialogPopUpMenu, llBlur;
    private CardView cardViewDialogPopUpMenu;
    private LinearLayout llProductBottomLayout, llPersonalize;
    private LayoutRipple lrProductAddToCart, lrProductBuyNow, lrCheckoutAddToCart;
    private TextView tvAddToCart, tvBuyNow, tvCheckoutAddToCart,tvFileUpload,tvDateTimeSelected;
    /**
     * Adapter position of the row whose date or time is being picked; SetStartDate writes the
     * answer into that entry of QuestionsListAdapter.questionList.
     */
    private int selectedTimeDialogPosition;
    /**
     * Date being picked. setCalendar resets it to null, a day click or SetStartDate fills it, and
     * onTimeSet reads its day and replaces its hour and minute.
     */
    private Date startDate = null;
    /**
     * Product parsed from the "objectString" extra. In checkout mode objectString stays "", Gson
     * returns null for empty input, and this stays null, but the buttons that use it are hidden in
     * that mode.
     */
    private ProductDTO.CartItemsDTO itemDTO;
    /**
     * objectString also carries the serialized item between the two cart requests, since
     * onSuccessListener reads this field when it chains the add-item call.
     */
    private String objectString = "", buyNowLabel = "";
    private TimePickerDialog timePickerDialog1;
    /**
     * Receives the file picked in ScanActivity, stores it in the static field for the buy-now
     * answers, and shows its name in the row that FileListener recorded.
     */
    ScanActivity.PickSuccessListener pickSuccessListener=(mediaManagerPassDTO, mImageName) -> {
        QuestionActivity.mediaManagerPassDTO=mediaManagerPassDTO;
        LogToastUtils.ShowLog("PickImageFragment.mImageName="+mImageName);
        tvFileUpload.setText(String.valueOf(mImageName));
    };
    /**
     * Same job as pickSuccessListener for a camera capture, without the log line.
     */
    CameraCaptureActivity.CameraCaptureSuccessListener cameraCaptureSuccessListener = new
            CameraCaptureActivity.CameraCaptureSuccessListener() {
                @Override
                public void OnCameraCaptureSuccessListener(MediaManagerDTO.MediaManagerPassDTO mediaManagerDTO,
                                                           String mImageName) {
                    QuestionActivity.mediaManagerPassDTO=mediaManagerDTO;
                    tvFileUpload.setText(String.valueOf(mImageName));
                }
            };
    /**
     * Set by the button that started the cart request: true for buy now, which opens the cart
     * afterwards, and false for add to cart, which closes this screen. redirectToCart reads it.
     */
    boolean isRedirectToCart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            // Preferences are set up before the theme is read, since the theme name comes from
            // them.
            StoreSharedPreference.init(mActivity);
            // Called before super.onCreate and setContentView, so any theme it applies is in place
            // before the layout is inflated.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type",
                    "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_questions);
            // The static file field can still hold a file from an earlier visit to this screen, so
            // it is cleared and a new screen starts with no file.
            mediaManagerPassDTO = null;
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE,
                    View.GONE, View.GONE, getString(R.string.label_menu_personalize), false);
            setIDs();
            setThemeColor();
            Intent intent = getIntent();
            // A missing extras bundle or "type" throws here, and the outer catch then skips all
            // remaining setup, including adapter and button listeners.
            String type = intent.getExtras().getString("type");
            LogToastUtils.ShowLog("type==" + type);
            // Any type other than "checkout_questions" is treated as product mode and reads the
            // product JSON and buy-now label.
            if (!type.equals("checkout_questions")) {
                objectString = intent.getExtras().getString("objectString");
                buyNowLabel = intent.getExtras().getString("buy_now_label");
                llProductBottomLayout.setVisibility(View.VISIBLE);
                lrCheckoutAddToCart.setVisibility(View.GONE);
            } else {
                lrCheckoutAddToCart.setVisibility(View.VISIBLE);
                llProductBottomLayout.setVisibility(View.GONE);
            }
            itemDTO = new Gson().fromJson(objectString,
                    ProductDTO.CartItemsDTO.class);
            // The adapter gets the static questionList, so the questions must be placed in that
            // list before this activity starts.
            QuestionsListAdapter questionsListAdapter = new QuestionsListAdapter(mActivity,
                    questionList, this);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewQuestions);
            recycleViewQuestions.setAdapter(questionsListAdapter);
            LayoutViewUtils.SetAddToCartButtonViews(mActivity, tvBuyNow, tvAddToCart, null);
            LayoutViewUtils.SetAddToCartButtonThemeColor(mActivity, lrProductBuyNow, tvBuyNow);
            // Null or empty labels leave the button text as SetAddToCartButtonViews set it. "Pre
            // Order" hides add to cart and stretches buy now to full width at a fixed height. Any
            // other label shows "Buy Now".
            if (buyNowLabel != null && !buyNowLabel.equals("")) {
                if (buyNowLabel.equals("Pre Order")) {
                    tvBuyNow.setText("Pre Order");
                    lrProductAddToCart.setVisibility(View.GONE);
                    lrProductBuyNow.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dmn_dp_50);
                    lrProductBuyNow.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    lrProductBuyNow.requestLayout();
                } else {
                    tvBuyNow.setText("Buy Now");
                }
            }
            // Tapping the pop-up menu area closes it with the zoom-out animation.
            llDialogPopUpMenu.setOnClickListener(view -> DropDownDialog(false));

            lrProductBuyNow
                    .setOnRippleCompleteListener(view -> {
                        // Buy now sends the answers together with the file picked on this screen.
                        itemDTO.setQuestionAnswers(LayoutViewUtils.getQuestionAnswerData(
                                new ArrayList<>(), mediaManagerPassDTO));
                        // Serialized before the request because, when no cart exists yet,
                        // onSuccessListener sends this field after the cart is created.
                        objectString = new Gson().toJson(itemDTO);
                        isRedirectToCart = true;
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                        // With no stored cart id, a cart is created first and its reply adds the
                        // item. With an id, the item is added at once.
                        if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                            callSocketAsyncUtils("",
                                    "shoppingCart:add", "", true);
                        } else {
                            callSocketAsyncUtils(objectString,
                                    "shoppingCart:add:item", "", true);
                        }
                    });

            lrProductAddToCart
                    .setOnRippleCompleteListener(view -> {
                        // Add to cart passes null for the media, so a picked file is not attached
                        // on this path.
                        itemDTO.setQuestionAnswers(LayoutViewUtils.getQuestionAnswerData(
                                new ArrayList<>(), null));
                        objectString = new Gson().toJson(itemDTO);
                        isRedirectToCart = false;
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                        if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                            callSocketAsyncUtils("",
                                    "shoppingCart:add", "", true);
                        } else {
                            callSocketAsyncUtils(objectString,
                                    "shoppingCart:add:item", "", true);
                        }
                    });

            lrCheckoutAddToCart
                    .setOnRippleCompleteListener(view -> {
                        // The list is cleared before being refilled, so answers from an earlier
                        // tap are not kept.
                        questionAnswersList.clear();
                        questionAnswersList = LayoutViewUtils
                                .getQuestionAnswerData(questionAnswersList, null);
                        // Only logs each question and answer. The answers stay in the static list
                        // for the payment screen opened next.
                        for (int question_loop = 0; question_loop <
                                questionAnswersList.size(); question_loop++) {
                            QuestionDTO.QuestionAnswersDTO questionAnswers = questionAnswersList.get(question_loop);
                            String question=questionAnswers.getQuestion();
                            String answer=questionAnswers.getAnswer();
                            LogToastUtils.ShowLog("question=="+question);
                            LogToastUtils.ShowLog("answer=="+answer);
                        }
                        // This screen is finished after the payment screen starts, so back
                        // navigation skips the questions.
                        startActivity(new Intent(mActivity,
                                SplashBaseActivity.PaymentOptionClass));
                        finish();
                        Utils.setActivityTransitionAnimation(mActivity);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setIDs() {
        recycleViewQuestions = findViewById(R.id.recycle_view_questions);
        recycleViewPopUpMenu = findViewById(R.id.recycle_view_dialog_popup_menu);
        llDialogPopUpMenu = findViewById(R.id.ll_dialog_popup_menu);
        cardViewDialogPopUpMenu = findViewById(R.id.card_view_dialog_popup_menu);
        llBlur = findViewById(R.id.ll_blur_layout);
        llProductBottomLayout = findViewById(R.id.ll_product_detail_bottom_layout);
        lrProductAddToCart = findViewById(R.id.lr_product_detail_add_to_cart);
        tvAddToCart = findViewById(R.id.tv_product_detail_add_to_cart);
        lrProductBuyNow = findViewById(R.id.lr_product_detail_buy_now);
        tvBuyNow = findViewById(R.id.tv_product_detail_buy_now);
        lrCheckoutAddToCart = findViewById(R.id.lr_product_detail_checkout_add_to_cart);
        tvCheckoutAddToCart = findViewById(R.id.tv_product_detail_checkout_add_to_cart);
    }

    public void setThemeColor() {
        try {
            int AccentColor = StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent));
            int ThemeTextColor = StoreSharedPreference.getInt("pref_color_text_string",
                    getResources().getColor(R.color.colorSmokeBlack));
            lrCheckoutAddToCart.setBackgroundColor(AccentColor);
            tvCheckoutAddToCart.setTextColor(ThemeTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body for socketName and starts it in the background; the reply comes back
     * through onSuccessListener. jsonArray carries the text of a JSON object and is parsed only
     * for "shoppingCart:add:item". A parse failure is caught and no request is sent.
     */
    public void callSocketAsyncUtils(String jsonArray, String socketName,
                                     String selectedItem, boolean showProgress) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            JSONObject authJsonObject = new JSONObject();
            authJsonObject.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", authJsonObject);
            switch (socketName) {
                case "shoppingCart:add":
                    JSONObject shoppingCartJsonObject = new JSONObject();
                    // The id goes under "guest" when LoginStatus is false or unset, and under
                    // "customer" when it is true. For example, a logged-in user with id "u1" gives
                    // {"shoppingCart":{"customer":"u1","items":[]}}.
                    shoppingCartJsonObject.put(!StoreSharedPreference.getBoolean("LoginStatus", false)
                            ? "guest" : "customer", StoreSharedPreference
                            .getString("id", ""));
                    JSONArray itemsJsonArray = new JSONArray();
                    shoppingCartJsonObject.put("items", itemsJsonArray);
                    // The body is rebuilt from scratch, so this request carries only the
                    // "shoppingCart" object and not the "auth" object built above.
                    jsonObject = new JSONObject();
                    jsonObject.put("shoppingCart", shoppingCartJsonObject);
                    break;
                case "shoppingCart:add:item":
                    JSONObject itemsJsonObject = new JSONObject(jsonArray);
                    // Sends {"_id": stored cart id, "items": the item object}. Any socket name not
                    // listed keeps the auth-only body.
                    jsonObject = new JSONObject();
                    jsonObject.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObject.put("items", itemsJsonObject);
                    break;
            }
            // This activity is passed as both context and listener, which is how onSuccessListener
            // receives the reply.
            SocketAsyncInterfaceUtils.init(this, this, socketName,
                    selectedItem, false, showProgress, "", jsonObject, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils asyncGetDataUtils = new
                    SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            asyncGetDataUtils.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean status, String response, String socketName,
                                  String requestType, boolean pagination, boolean isInternetError) {
        try {
            // Handling is posted to the UI thread because each branch touches views, dialogs or
            // toasts.
            runOnUiThread(() -> {
                switch (socketName) {
                    case "shoppingCart:add":
                        try {
                            // The new cart's "_id" is stored before the chained call, because that
                            // call reads pref_cart_id to address the item. The progress dialog
                            // stays open across both requests.
                            JSONObject jsonObject1 = new JSONObject(response);
                            StoreSharedPreference.putString("pref_cart_id", jsonObject1.getString("_id"));
                            callSocketAsyncUtils(objectString,
                                    "shoppingCart:add:item", "",
                                    true);
                        } catch (JSONException e) {
                            // A reply without "_id" ends the chain here: the progress dialog is
                            // closed and an error is shown.
                            e.printStackTrace();
                            Utils.SetProgressDialog(QuestionActivity.this,null, View.GONE);
                            LogToastUtils.ShowToast(getString(R.string
                                    .error_single_product_add_cart), Toast.LENGTH_SHORT);
                        }
                        break;
                    case "shoppingCart:add:item":
                        try {
                            // The progress dialog is closed first so it also goes away on failure
                            // or an exception.
                            Utils.SetProgressDialog(QuestionActivity.this,
                                    null, View.GONE);
                            CartDataBase cartDataBase = new CartDataBase(
                                    getApplicationContext());
                            if (status) {
                                ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson(response,
                                        ProductDTO.CartItemDTO.class);
                                ProductDetailsBaseActivity.setCartLinePrice(cartItemDTO);
                                // The local row is updated only when the product already has stock
                                // and no questions were asked. With questions, each add makes a
                                // new row; for example, two questions and availableQty 3 still
                                // call addData.
                                if (ProductDetailsBaseActivity.availableQty != 0 && questionList.size() <= 0) {
                                    cartDataBase.updateData(ProductDetailsBaseActivity.productCartDTO);
                                } else {
                                    cartDataBase.addData(ProductDetailsBaseActivity.productCartDTO);
                                }
                                // total is 0 when the reply has no cart lines, so the loop is
                                // skipped.
                                int total = cartItemDTO == null || cartItemDTO.getCartDTO() == null
                                        ? 0 : cartItemDTO.getCartDTO().size();
                                // Finds the cart line for the default variant and stores its
                                // server _id against that variant in the local database.
                                for (int loop = 0; loop < total; loop++) {
                                    if (cartItemDTO.getCartDTO().get(loop)
                                            .getCartItemObject()
                                            .getVariantId()
                                            .equals(ProductDetailsBaseActivity.productDefaultVariant.getmVariantId())) {
                                        cartDataBase.updateItemId(ProductDetailsBaseActivity.productDefaultVariant.getmVariantId(),
                                                cartItemDTO.getCartDTO().get(loop).get_id());
                                    }
                                }
                                ProductDetailsBaseActivity.updatePreOrder(cartItemDTO);
                                ProductDetailsBaseActivity.groceryViewSetListener
                                        .onQtyAddClickEvent(ProductDetailsBaseActivity.productDefaultVariant);
                                // The toolbar cart count is refreshed only when purchase is
                                // allowed for the product.
                                if (ProductDetailsBaseActivity.isAllowPurchase) {
                                    ToolbarViewUtils.SetToolBarCartCount(mActivity);
                                }
                                redirectToCart();
                            } else {
                                LogToastUtils.ShowToast(getString(R.string
                                        .error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogToastUtils.ShowToast(getString(R.string
                                    .error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                        }
                        break;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buy now opens the cart and leaves this screen on the back stack. Add to cart finishes and
     * returns to the previous screen.
     */
    public void redirectToCart() {
        try {
            if (isRedirectToCart) {
                startActivity(new Intent(mActivity, ProductDetailsBaseActivity.CartClass));
                Utils.setActivityTransitionAnimation(mActivity);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the blur and menu with a zoom-in animation. false hides the blur at once and
     * hides the menu only after zoom-out ends, so the animation can be seen.
     */
    public void DropDownDialog(boolean Visible) {
        try {
            if (Visible) {
                llBlur.setVisibility(View.VISIBLE);
                llDialogPopUpMenu.setVisibility(View.VISIBLE);
                cardViewDialogPopUpMenu.startAnimation(AnimationUtils
                        .loadAnimation(mActivity, R.anim.zoom_in));
            } else {
                llBlur.setVisibility(View.GONE);
                Animation animation = AnimationUtils.
                        loadAnimation(mActivity, R.anim.zoom_out);
                cardViewDialogPopUpMenu.startAnimation(animation);
                // The listener is attached after startAnimation, but onAnimationEnd is still
                // delivered when the animation finishes later.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llDialogPopUpMenu.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void DateTimeListener(int position, List<QuestionDTO.Options> optionsList, TextView tvDateTimeSelected, int dateTimePosition) {
        try {
            selectedTimeDialogPosition = position;
            // The row's text view is kept so SetStartDate can show the chosen value in the row
            // that asked.
            this.tvDateTimeSelected=tvDateTimeSelected;
            if (dateTimePosition != 2) {
                setCalendar(dateTimePosition == 0);
            } else {
                startDate = new Date();
                int color = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));
                setTimePicker(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FileListener(int position, TextView tvFileUpload) {
        try {
            this.tvFileUpload=tvFileUpload;
            startActivityForResult(new Intent(this, ScanActivity
                    .newInstance(pickSuccessListener)),
                    99);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCalendar(boolean isTimeRequire) {
        try {
            llBlur.setVisibility(View.VISIBLE);
            // Cleared so that pressing OK without a valid day click falls back to the current time
            // in SetStartDate.
            startDate = null;
            Dialog dialog = new Dialog(mActivity);
            dialog.setOnCancelListener(d -> llBlur.setVisibility(View.GONE));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dailog_calendar);
            CompactCalendarView compactCalendarView = dialog.findViewById(R.id.compactcalendar_view_dialog);
            android.widget.TextView tvDialogDate = dialog.findViewById(R.id.tv_dialog_date);
            android.widget.TextView tvDialogMonth = dialog.findViewById(R.id.tv_dialog_month);
            android.widget.TextView tvDialogYear = dialog.findViewById(R.id.tv_dialog_year);
            android.widget.TextView tvDialogMonthYear = dialog.findViewById(R.id.tv_dialog_month_year);
            Button btDialogCancel = dialog.findViewById(R.id.bt_dialog_cancel);
            Button btDialogOk = dialog.findViewById(R.id.bt_dialog_ok);
            LinearLayout llCalendarBg = dialog.findViewById(R.id.ll_calendar_bg);
            dialog.show();
            compactCalendarView.invalidate();
            compactCalendarView.setCalendarBackgroundColor(Color.WHITE);
            int color = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));
            // A stored value of -1 leaves the selected-day and header colors at their defaults.
            if (color != -1) {
                compactCalendarView.setCurrentSelectedDayBackgroundColor(color);
                llCalendarBg.setBackgroundColor(color);
            }
            Date previousDate = null;
            Date currentDate = null;
            java.util.Calendar cal;
            // Yesterday, sent through dateFormat and parsed back, sets the lower bound that day
            // clicks are checked against.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            String previousDateText = dateFormat.format(calendar.getTime());
            try {
                previousDate = dateFormat.parse(previousDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                cal = Calendar.getInstance();
                // Today, formatted and parsed the same way, starts the calendar and fills the
                // header labels.
                currentDate = dateFormat.parse(dateFormat.format(cal.getTime()));
                compactCalendarView.setCurrentDate(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvDialogMonthYear.setText(dateFormatForMonthYear.format(currentDate));
            tvDialogDate.setText(dateFormatForDate.format(currentDate));
            tvDialogMonth.setText(dateFormatForMonth.format(currentDate));
            tvDialogYear.setText(dateFormatForYear.format(currentDate));
            // A one-element array so the day-click listener can replace the value from inside the
            // anonymous class.
            final String[] mFromDate = new String[]{dateFormatForMonthDigit.format(currentDate)};
            btDialogCancel.setOnClickListener(view -> {
                dialog.dismiss();
                llBlur.setVisibility(View.GONE);
            });
            btDialogOk.setOnClickListener(view -> {
                dialog.dismiss();
                llBlur.setVisibility(View.GONE);
                // Passes whatever startDate holds; if no day was clicked, this is null, and
                // SetStartDate turns null into now.
                SetStartDate(startDate);
                if (isTimeRequire) {
                    // The time picker opens after SetStartDate, so startDate is no longer null
                    // when setTimePicker reads it.
                    setTimePicker(color);
                }
            });
            final Date finalPreviousDate = previousDate;
            compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override
                public void onDayClick(Date dateClicked) {
                    // only days after yesterday can be picked
                    if (finalPreviousDate.before(dateClicked)) {
                        mFromDate[0] = dateFormatForMonthDigit.format(dateClicked);
                        tvDialogDate.setText(dateFormatForDate.format(dateClicked));
                        tvDialogMonth.setText(dateFormatForMonth.format(dateClicked));
                        tvDialogYear.setText(dateFormatForYear.format(dateClicked));
                        startDate = dateClicked;
                        btDialogOk.setClickable(true);
                    } else {
                        // An invalid day makes OK unclickable until a valid day is clicked, which
                        // enables it again.
                        btDialogOk.setClickable(false);
                        LogToastUtils.ShowToast(getString(R.string
                                .message_calendar_wrong_date), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onMonthScroll(Date firstDayOfNewMonth) {
                    // Only the month-year header follows scrolling; the selected day and startDate
                    // are unchanged.
                    tvDialogMonthYear.setText(dateFormatForMonthYear.format(firstDayOfNewMonth));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the picker at startDate's hour and minute in 12-hour mode; a null startDate throws and
     * is caught, so no picker appears. The tag is what onTimeSet checks. A color of -1 uses the
     * primary color instead.
     */
    private void setTimePicker(int color) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            timePickerDialog1 = TimePickerDialog.newInstance(this,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            timePickerDialog1.show(this.getFragmentManager(), "Timepickerdialog1");
            timePickerDialog1.setAccentColor(color == -1 ? ContextCompat.getColor(mActivity, R.color.colorPrimary) : color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        try {
            // Only the picker opened with this tag is handled.
            if (view.getTag().equals("Timepickerdialog1")) {
                Calendar calendar = Calendar.getInstance();
                // Keeps startDate's day and seconds and replaces only hour and minute; the
                // picker's seconds are ignored. A day at 09:15:30 with 14:05 picked becomes that
                // day at 14:05:30.
                calendar.setTime(startDate);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                Date date = calendar.getTime();
                SetStartDate(date);
                startDate = date;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the date in the recorded row and stores a time-zone-converted copy as that question's
     * answer. A position outside the adapter list throws, and the catch leaves the answer unset.
     */
    private void SetStartDate(Date date) {
        try {
            if (date == null) {
                date = new Date();
            }
            startDate = date;
            tvDateTimeSelected.setText(String.format("%s", dateMainFormat.format(startDate)));
            QuestionsListAdapter.questionList.get(selectedTimeDialogPosition).setAnswer(TimeUtils.convertToTimeZone
                    (date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
