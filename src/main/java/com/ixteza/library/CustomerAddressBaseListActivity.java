/*
 * Shows a customer's saved addresses in a themed list. For a logged-in user it requests them from
 * the server over a socket event; for a guest it reads them from a local guest database. A
 * subclass first calls setContentView, which applies the stored theme, then initializeView with
 * its views and target activity classes, which runs bindViews to load data and wire the buttons.
 * Server replies arrive through onSuccessListener and are moved onto the UI thread, where they
 * fill customerAddressList and switch between the list and the empty view. In selection mode the
 * save action writes the chosen address into the guest database and sets a shared-preference flag.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.ixteza.library.adapter.SelectableAdapter;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class CustomerAddressBaseListActivity extends Activity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public SelectableAdapter mAdapter;
    /**
     * Backing list for the adapter, matched by index: the adapter's selected positions and
     * removeAt's index both point into this list, so its order must match the rows on screen.
     */
    public List<CustomerDataPassDTO.CustomerAddress> customerAddressList = new ArrayList<>();
    public Toolbar toolbar;
    public LayoutRipple lrBack;
    public LayoutRipple lrSave;
    public LayoutRipple lrCustomerAddressAdd;
    public TextView tvToolbarTitle;
    public TextView tvToolbarActionText;
    public RecyclerView recyclerView;
    public LinearLayout progressBarMainLayout;
    public LinearLayout llNoDataFound;
    public LinearLayout llBlurLayout;
    public FloatingActionButton fabAddNewAddress;
    public Activity mActivity;
    public String customerID;
    private boolean isLogedInUser;
    /**
     * Static, so the last chosen address stays readable by other classes after this activity
     * finishes; it is assigned only when save runs in selection mode with a row selected.
     */
    public static CustomerDataPassDTO.CustomerAddress customerSelectedAddress;
    private Class CustomerAddressAddEditActivity;
    /**
     * Mode string: "customer_address_selection" makes save store the selected address, and any
     * other value makes save only close the screen; bindViews overwrites it from the intent extra.
     */
    public String customerType = "customer_address_edit_delete";
    /**
     * Id sent as "_id" in an address:delete request; it stays empty unless something assigns it
     * before the request.
     */
    public String addressId = "";
    private Class LoginClass;
    /**
     * Row index that removeAt drops after a delete succeeds; it defaults to 0, so it has to hold
     * the tapped row before the delete is sent.
     */
    public int position = 0;

    @Override
    public void setContentView(int layoutResID) {
        // The theme must be applied before super.setContentView inflates the layout, so mActivity
        // and the preference store are set up here; with no saved theme,
        // "theme_slide_navigation_view" is used.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        String prefThemeType = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
        ThemeUtils.changeToTheme(mActivity, prefThemeType);

        super.setContentView(layoutResID);
    }

    /**
     * Must run after setContentView, because the passed views come from the inflated layout, and
     * before any click or server reply, since those handlers dereference these fields.
     */
    public void initializeView(SelectableAdapter mAdapter,
                               Toolbar toolbar,
                               LayoutRipple lrBack,
                               LayoutRipple lrSave,
                               LayoutRipple lrCustomerAddressAdd,
                               TextView tvToolbarTitle,
                               TextView tvToolbarActionText,
                               RecyclerView recyclerView,
                               LinearLayout progressBarMainLayout,
                               LinearLayout llNoDataFound,
                               LinearLayout llBlurLayout,
                               Class CustomerAddressAddEditActivity,
                               Class LoginClass) {
        this.mAdapter = mAdapter;
        this.toolbar = toolbar;
        this.lrBack = lrBack;
        this.lrSave = lrSave;
        this.lrCustomerAddressAdd = lrCustomerAddressAdd;
        this.tvToolbarTitle = tvToolbarTitle;
        this.tvToolbarActionText = tvToolbarActionText;
        this.recyclerView = recyclerView;
        this.progressBarMainLayout = progressBarMainLayout;
        this.llNoDataFound = llNoDataFound;
        this.llBlurLayout = llBlurLayout;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivity;
        this.LoginClass = LoginClass;
        bindViews();
    }

    protected void bindViews() {
        try {
            ProgressUtils.initProgressbar(mActivity, recyclerView);
            // Created once and captured by the save listener below, so confirming a selection
            // writes through this same instance.
            final GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
            // Cleared first so that calling bindViews again does not duplicate addresses already
            // in the list.
            customerAddressList.clear();
            setThemeColor();
            tvToolbarTitle.setText(getResources().getText(R.string.title_activity_new_edit_address));
            tvToolbarActionText.setText(getResources().getText(R.string.label_change));
            Intent intent = getIntent();
            try {
                // Login status is read before the extras, so it keeps its value even if the next
                // line throws; a missing extras bundle throws there, and the catch falls back to
                // edit/delete mode.
                isLogedInUser = StoreSharedPreference.getBoolean("LoginStatus", false);
                customerType = intent.getExtras().getString("customer_address_action_type");
                if (isLogedInUser) {
                    customerID = StoreSharedPreference.getString("id", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                customerType = "customer_address_edit_delete";
            }

            // Logged-in users get their list later from the async reply in onSuccessListener;
            // guest data is read right away, so the list and empty view can be set here.
            if (isLogedInUser) {
                callSocketAsyncUtils("customer", ":get");
            } else {
                getDataFromDatabase();
                setCustomerAddressData(customerAddressList);
            }
            // Both add controls are optional; fabAddNewAddress is never assigned in this class, so
            // a subclass must set it before calling initializeView for it to be wired.
            if (lrCustomerAddressAdd != null) {
                lrCustomerAddressAdd.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        redirectToAddress();
                    }
                });
            }
            if (fabAddNewAddress != null) {
                fabAddNewAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToAddress();
                    }
                });
            }

            // Unlike the add controls, lrBack and lrSave are not null-checked; a null throws here
            // and is swallowed by the outer catch, leaving the remaining wiring undone.
            lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {

                    finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });
            lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (customerType.equals("customer_address_selection")) {
                        // Only the first selected index is used. For example, a selection of [2]
                        // serialises customerAddressList.get(2) to JSON and stores it as the
                        // billing address under the stored id, then sets update_address_data; in
                        // every mode the screen then finishes.
                        if (mAdapter.getSelectedItems() != null && mAdapter.getSelectedItems().size() > 0) {
                            customerSelectedAddress = (customerAddressList.get(mAdapter.getSelectedItems().get(0)));
                            Gson gson = new Gson();
                            String strCartData = gson.toJson(customerSelectedAddress);
                            guestUserDataBase.updateBillingAddress(StoreSharedPreference.getString("id", ""), strCartData);
                            StoreSharedPreference.putBoolean("update_address_data", true);
                        }
                    }
                    finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            int accentColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));
            // The accent and text colours come from preferences, with resource colours as
            // defaults; a stored accent of -1 is replaced by the text colour.
            if (accentColor == -1) {
                accentColor = textColor;
            }

            tvToolbarTitle.setTextColor(textColor);
            tvToolbarActionText.setTextColor(textColor);
            if (toolbar != null) {
                toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(this));
            }
            if (fabAddNewAddress != null) {
                fabAddNewAddress.setBackgroundColor(accentColor);
                // The accent is applied both as the background colour and as a single-colour tint
                // list.
                fabAddNewAddress.setBackgroundTintList(ColorStateList.valueOf(accentColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void redirectToAddress() {
        // Guests get a login/sign-up bottom sheet over llBlurLayout instead of the editor;
        // logged-in users open the editor in "AddAddress" mode, and this screen finishes so it is
        // not left on the back stack.
        if (!isLogedInUser) {
            LayoutViewUtils.LoginSignUpBottomSheetLayout(mActivity, llBlurLayout, CustomerAddressAddEditActivity, LoginClass);
        } else {
            Intent intent = new Intent(mActivity, CustomerAddressAddEditActivity);
            intent.putExtra("type", "AddAddress");
            intent.putExtra("guest_user", isLogedInUser);
            intent.putExtra("customer_id", customerID);
            startActivity(intent);
            Utils.setActivityTransitionAnimation(mActivity);
            finish();
        }
    }

    /**
     * Every request carries auth.userId from the stored id, and the joined name and type choose
     * any extra fields. For example, ("customer", ":get") gives key "customer:get" and adds "_id"
     * = id; ("address", ":delete") adds customerId and "_id" = addressId; any other pair sends
     * only auth.
     */
    public void callSocketAsyncUtils(String eventName, String eventType) {
        try {

            JSONObject requestData = new JSONObject();
            JSONObject authObject = new JSONObject();
            authObject.put("userId", StoreSharedPreference.getString("id", ""));
            requestData.put("auth", authObject);
            switch (eventName + eventType) {
                case "customer:get":
                    requestData.put("_id", StoreSharedPreference.getString("id", ""));
                    break;

                case "address:delete":
                    requestData.put("customerId", StoreSharedPreference.getString("id", ""));
                    requestData.put("_id", addressId);
                    break;

                default:
                    break;
            }
            // The listener, progress views and no-data view are registered on the utility before
            // execute(), since the background task reports through them.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, eventType, false, false, "", requestData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, progressBarMainLayout, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, mActivity, "Address");
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Guest path: one stored billing-address JSON per user id, so this adds at most one entry; a
     * missing record leaves the list empty.
     */
    private void getDataFromDatabase() {
        try {

            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
            GuestUserDTO guestUserDTO = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
            if (guestUserDTO != null) {
                Gson gson = new Gson();
                CustomerDataPassDTO.CustomerAddress customerAddress = gson.fromJson(guestUserDTO.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                customerAddressList.add(customerAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list pre-selects row 0, so save in selection mode has a selection without a tap;
     * an empty list hides the RecyclerView and shows the no-data layout.
     */
    private void setCustomerAddressData(List<CustomerDataPassDTO.CustomerAddress> customerAddressList) {
        try {
            if (customerAddressList != null && customerAddressList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.singleSelection(0);
            } else {
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean isDataAdded = StoreSharedPreference.getBoolean("customer_address_added_data", false);
            // The add screen sets this flag; clearing it at once keeps later resumes from rotating
            // the list again.
            if (isDataAdded) {
                StoreSharedPreference.putBoolean("customer_address_added_data", false);
                // Move the last address in the list to the front
                for (int x = customerAddressList.size() - 1; x > 0; x--) {
                    // Example: [A, B, C] becomes [A, C, B] after swap(2, 1), then [C, A, B] after
                    // swap(1, 0); a list of zero or one entries is left unchanged.
                    Collections.swap(customerAddressList, x, x - 1);
                }
                // Selects row 0 again, which after the rotation is the entry that was last.
                setCustomerAddressData(customerAddressList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAt(int position) {
        try {
            // The size check skips removal on an empty list; an index out of range throws inside
            // the try, so the list and adapter stay unchanged.
            if (customerAddressList.size() > 0) {
                customerAddressList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuccessListener(boolean isSuccess, String data, String eventName, String eventType, boolean isLazyLoading, boolean isInternetError) {
        try {
            // The socket task may call back off the main thread, so all view work is posted
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cases are keyed on the joined "name:type" strings, matched against the
                    // eventName parameter.
                    switch (eventName) {
                        case "customer:get":
                            ProgressUtils.setProgressbar(false);
                            if (isSuccess) {
                                CustomerDTO customerDTO = new Gson().fromJson(data, CustomerDTO.class);

                                if (customerDTO != null && customerDTO.getmListCustomerAddress() != null && customerDTO.getmListCustomerAddress().size() > 0) {
                                    for (int i = 0; i < customerDTO.getmListCustomerAddress().size(); i++) {
                                        // Each server address is copied field by field into
                                        // CustomerDataPassDTO.CustomerAddress, so server and guest
                                        // data share one list type; entries are appended, not
                                        // replaced.
                                        CustomerDTO.CustomerAddress customerAddress = customerDTO.getmListCustomerAddress().get(i);

                                        CustomerDataPassDTO.CustomerAddress tmpCustomerAddress = new CustomerDataPassDTO.CustomerAddress(
                                                customerAddress.get_id(),
                                                customerAddress.getmCustomerAddressType(),
                                                customerAddress.getmCustomerAddress1(),
                                                customerAddress.getmCustomerAddress2(),
                                                customerAddress.getmCustomerCity(),
                                                customerAddress.getmCustomerState(),
                                                customerAddress.getmCustomerCountry(),
                                                customerAddress.getmCustomerZip(),
                                                customerAddress.getmCustomerEmail(),
                                                customerAddress.getmCustomerLastName(),
                                                customerAddress.getmCustomerFirstName(),
                                                customerAddress.getmCustomerAddressPhone());
                                        customerAddressList.add(tmpCustomerAddress);
                                    }
                                }
                                // Runs even when the reply has no addresses, so an empty
                                // successful reply shows the no-data layout.
                                setCustomerAddressData(customerAddressList);

                            }
                            break;
                        case "address:delete":
                            // The progress bar is hidden on failure too, but only a successful
                            // delete shows the toast and removes the row at position.
                            ProgressUtils.setProgressbar(false);
                            if (isSuccess) {
                                LogToastUtils.ShowToast(getResources().getString(R.string.message_delete_data), 0);
                                removeAt(position);
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
