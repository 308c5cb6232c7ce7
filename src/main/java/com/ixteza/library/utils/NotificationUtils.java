package com.ixteza.library.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ixteza.library.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the push messages that FirebaseMessagingService receives as notifications in the store's
 * channel. A tap opens the intent handed in; a discount message also gets an action that copies its
 * coupon code.
 */
public class NotificationUtils {

    public static final String CHANNEL_ID = "store_notifications";
    public static final String EXTRA_COUPON_CODE = "coupon_code";

    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * A plain notification. timeStamp is not shown: the notification carries the time it is posted.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, boolean isCouponCopy, String actionText, String couponCode) {
        int id = (int) System.currentTimeMillis();
        show(id, builder(id, title, message, intent, isCouponCopy, actionText, couponCode));
    }

    /**
     * A notification with the picture at imageUrl, fetched here, so it is called off the main
     * thread. When the picture can't be fetched the plain notification is shown.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl, boolean isCouponCopy, String actionText, String couponCode) {
        int id = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = builder(id, title, message, intent, isCouponCopy, actionText, couponCode);
        Bitmap picture = null;
        try (InputStream input = new URL(imageUrl).openStream()) {
            picture = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        }
        show(id, builder);
    }

    /**
     * id is also the request code of the notification's pending intents, so each notification keeps
     * its own intent.
     */
    private NotificationCompat.Builder builder(int id, String title, String message, Intent intent, boolean isCouponCopy, String actionText, String couponCode) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // A null intent leaves the notification without a tap target.
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, id, intent, pendingIntentFlags()));
        }
        if (isCouponCopy) {
            Intent copyIntent = new Intent(mContext, CouponCopyReceiver.class).putExtra(EXTRA_COUPON_CODE, couponCode);
            builder.addAction(0, actionText, PendingIntent.getBroadcast(mContext, id, copyIntent, pendingIntentFlags()));
        }
        return builder;
    }

    private void show(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Each message gets its own id, so a new one doesn't replace the last.
        manager.notify(id, builder.build());
    }

    private static int pendingIntentFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * The coupon action's receiver: puts the coupon code on the clipboard.
     */
    public static class CouponCopyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String couponCode = intent.getStringExtra(EXTRA_COUPON_CODE);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("coupon_code", couponCode));
            Toast.makeText(context, couponCode, Toast.LENGTH_SHORT).show();
        }
    }
}
