/*
 * On any broadcast, closes the activity held in the static mActivity and applies the transition
 * animation; when no activity is set, it swaps the home fragment into the main layout through
 * MainBaseActivity's shared fragment manager.
 */
package com.ixteza.library.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.utils.Utils;

public class BackReceiver extends BroadcastReceiver {
    public static Activity mActivity;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (mActivity != null) {
            mActivity.finish();
            Utils.setActivityTransitionAnimation(mActivity);
        } else {
            Utils.changeFragment(MainBaseActivity.FragmentLayoutID, MainBaseActivity.HomeBaseFragment,
                    MainBaseActivity.fragmentManager, null, "");
        }
    }
}
