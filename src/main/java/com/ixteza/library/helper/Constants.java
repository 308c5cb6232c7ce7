package com.ixteza.library.helper;

import com.ixteza.library.constatnts.RequiredDataPassConstants;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared by the screens and adapters that implement it. The request key lists (fields,
 * productListData, catProductListData...) come from RequiredDataPassConstants.
 * The formats are shared instances: TimeUtils.convertW3CTODeviceTimeZone sets the device time zone
 * on the one it is given, and they are only used on the main thread.
 */
public interface Constants extends RequiredDataPassConstants {

    /**
     * Date only, so the calendar dialogs can format and parse with it to drop the time of day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * The parts of the calendar dialog: day "05", month "Mar", year "2021", header "March 2021",
     * and the month number "03".
     */
    SimpleDateFormat dateFormatForDate = new SimpleDateFormat("dd", Locale.getDefault());
    SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM", Locale.getDefault());
    SimpleDateFormat dateFormatForYear = new SimpleDateFormat("yyyy", Locale.getDefault());
    SimpleDateFormat dateFormatForMonthYear = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    SimpleDateFormat dateFormatForMonthDigit = new SimpleDateFormat("MM", Locale.getDefault());

    /**
     * A picked date and time as the question and product screens show it: "05 Mar 2021, 02:30 PM".
     */
    SimpleDateFormat dateMainFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());

    /**
     * Wallet history: the day header, the row's time, and the transaction detail's date and time.
     */
    SimpleDateFormat transactionDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    SimpleDateFormat transactionTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    SimpleDateFormat DateTimeFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());

    /**
     * Starts with the day of the month: the wallet history builds its header id from the first two
     * characters.
     */
    SimpleDateFormat DateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
}
