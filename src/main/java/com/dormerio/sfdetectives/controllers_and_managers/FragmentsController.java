/*
 * Shows and hides a fixed set of overlay fragments inside R.id.fragmentContainer of one
 * FragmentActivity, and handles the back press. Each fragment instance is created once per
 * controller and tagged with its ViewTypes name, so later lookups go through findFragmentByTag
 * rather than the fields. Showing a type adds or reveals it, then hides every other visible
 * fragment whose tag matches a listed type. Whether the additional menu is hidden is mirrored into
 * the shared MyViewModel. toBack reads the visible screen's name from the same view model to
 * choose between closing overlays and a double-press exit.
 */
package com.dormerio.sfdetectives.controllers_and_managers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.views.fragments.RateFragment;
import com.dormerio.sfdetectives.views.fragments.about_app.AboutAppFragment;
import com.dormerio.sfdetectives.views.fragments.additional_menu.AdditionalMenuFragment;
import com.dormerio.sfdetectives.views.fragments.apeal_to_user_in_ad_apps_list.AppealToUserAdAppsListFragment;
import com.dormerio.sfdetectives.views.fragments.menu_of_actions_to_video.menuOfActionsToVideoFragment;
import com.dormerio.sfdetectives.views.fragments.my_ad.MyAdvertisingFragment;
import com.dormerio.sfdetectives.views.fragments.privacy_policy.PrivacyPolicyFragment;
import com.dormerio.sfdetectives.views.fragments.rate_in_play_market.RateInPlayMarketFragment;
import com.dormerio.sfdetectives.views.fragments.setting.SettingFragment;
import com.dormerio.sfdetectives.views.fragments.update.UpdateFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentsController {
    /**
     * Instances are built once with the controller; getFragmentByType hands one out only the first
     * time its type is shown, after which the copy held by the FragmentManager is found by tag.
     */
    private final menuOfActionsToVideoFragment menuOfActionsToVideoFragment  = new menuOfActionsToVideoFragment();
    private final Fragment rateFragment                      = new RateFragment();
    private final Fragment additionalMenuFragment            = new AdditionalMenuFragment();
    private final Fragment aboutAppFragment                  = new AboutAppFragment();
    private final Fragment settingFragment                   = new SettingFragment();
    private final Fragment updateFragment                    = new UpdateFragment();
    private final Fragment rateToPlaymarketFragment          = new RateInPlayMarketFragment();
    private final Fragment advertisingFragment               = new MyAdvertisingFragment();
    private final Fragment appealToUserAdAppsListFragment    = new AppealToUserAdAppsListFragment();
    private final Fragment privacyPolicyFragment             = new PrivacyPolicyFragment();
    /**
     * Types the hide-all methods match against visible fragments' tags. ADVERTISING_FRAGMENT and
     * PRIVACY_POLICY_FRAGMENT are not added in the constructor, so only a direct hideFragment call
     * hides those two.
     */
    private List<ViewTypes> viewTypes = null;
    private Activity activity;
    private FragmentManager fm;
    private MyViewModel    myViewModel;
    /**
     * Set by the first back press of an exit attempt and cleared 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    public FragmentsController(final Activity activity) {
        this.activity = activity;
        // The cast requires a FragmentActivity; the view model is scoped to that activity, so
        // fragments asking for the same scope get this same MyViewModel instance.
        fm = ((FragmentActivity) activity).getSupportFragmentManager();
        myViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MyViewModel.class);


        viewTypes = new ArrayList<>();
        viewTypes.add(ViewTypes.MENU_FRAGMENT);

        viewTypes.add(ViewTypes.RATE_FRAGMENT);
        viewTypes.add(ViewTypes.RATE_TO_PLAY_MARKET_FRAGMENT);

        viewTypes.add(ViewTypes.ADDITIONAL_MENU_FRAGMENT);
        viewTypes.add(ViewTypes.ABOUT_APP_FRAGMENT);
        viewTypes.add(ViewTypes.SETTING_FRAGMENT);
        viewTypes.add(ViewTypes.UPDATE_FRAGMENT);
        viewTypes.add(ViewTypes.APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT);
    }


    /**
     * The first press sets the flag, shows a short toast and posts a reset after 2000 ms on a
     * Handler for the calling thread. A second press inside that window starts a HOME-category
     * intent, which sends the user to the launcher without finishing the activity.
     */
    private void closeWithDoubleClickBack() {
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(activity, activity.getString(R.string.close_with_double_click_back), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }


    /**
     * Maps a type to its field; any type without a case, such as HOME_ACTIVITY, leaves the result
     * null.
     */
    private Fragment getFragmentByType(ViewTypes type) {
        Fragment fragment = null;

        switch (type) {
            case MENU_FRAGMENT:
                fragment = menuOfActionsToVideoFragment;
                break;
            case RATE_FRAGMENT:
                fragment = rateFragment;
                break;
            case ADDITIONAL_MENU_FRAGMENT:
                fragment = additionalMenuFragment;
                break;
            case ABOUT_APP_FRAGMENT:
                fragment = aboutAppFragment;
                break;
            case SETTING_FRAGMENT:
                fragment = settingFragment;
                break;
            case UPDATE_FRAGMENT:
                fragment = updateFragment;
                break;
            case RATE_TO_PLAY_MARKET_FRAGMENT:
                fragment = rateToPlaymarketFragment;
                break;
            case ADVERTISING_FRAGMENT:
                fragment = advertisingFragment;
                break;
            case APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT:
                fragment = appealToUserAdAppsListFragment;
                break;
            case PRIVACY_POLICY_FRAGMENT:
                fragment = privacyPolicyFragment;
                break;
        }

        return fragment;
    }

    /**
     * A new list is built on each call, so hiding fragments while looping over the result never
     * changes the list being iterated; an empty manager gives an empty list.
     */
    private List<Fragment> getVisibleFragments() {
        List<Fragment> allFragments = fm.getFragments();
        List<Fragment> listWithVisibleFragments = new ArrayList<>();

        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                if (fragment != null && fragment.isVisible()) {
                    listWithVisibleFragments.add(fragment);
                }
            }
        }

        return listWithVisibleFragments;
    }

    public void hideAdditionalMenuFragment() {
        /*Report the menu as hidden after a short delay, then let the timer's thread end*/
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // postValue is needed because TimerTask runs on the Timer's own thread; observers
                // receive the value later on the main thread.
                myViewModel.getIsHidedAdditionalMenuMD().postValue(true);
                timer.cancel();
            }
        }, 35);
        // The hide is committed right away, while the view model learns of it about 35 ms later.
        hideFragment(ViewTypes.ADDITIONAL_MENU_FRAGMENT);
    }

    /**
     * For each visible fragment, the inner loop finds the listed type whose name equals the
     * fragment's tag and hides it unless it is the kept type. The additional menu goes through
     * hideAdditionalMenuFragment so the view model flag is updated too. Example: with
     * SETTING_FRAGMENT and RATE_FRAGMENT visible and RATE_FRAGMENT kept, only the settings
     * fragment is hidden.
     */
    public void hideAllFragmentsExceptThis(ViewTypes typeFragmentWhichDoNotNeedToHide) {

        for (Fragment visibleFragment : getVisibleFragments()) {
            for (ViewTypes type : viewTypes) {
                if (!visibleFragment.getTag().equals(String.valueOf(typeFragmentWhichDoNotNeedToHide))) {
                    if (visibleFragment.getTag().equals(String.valueOf(type))) {
                        if (type.equals(ViewTypes.ADDITIONAL_MENU_FRAGMENT)) {
                            hideAdditionalMenuFragment();
                        } else {
                            hideFragment(type);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same tag matching as hideAllFragmentsExceptThis, with no type kept.
     */
    public void hideAllVisibleFragments() {
        Log.d("My_tag", "All visible fragments" + getVisibleFragments());

        for (Fragment visibleFragment : getVisibleFragments()) {
            for (ViewTypes type : viewTypes) {
                if (visibleFragment.getTag().equals(String.valueOf(type))) {

                    if (visibleFragment.getTag().equals(String.valueOf(ViewTypes.ADDITIONAL_MENU_FRAGMENT))) {
                        hideAdditionalMenuFragment();
                    } else {
                        hideFragment(type);
                    }

                }
            }
        }
    }

    /**
     * Does nothing if the type was never added or is already hidden. Hidden fragments stay
     * attached, so showFragment can reveal them again with their state.
     */
    public void hideFragment(ViewTypes type) {
        Fragment fragment = fm.findFragmentByTag(String.valueOf(type));
        if (fragment != null && fragment.isVisible()) {

            FragmentTransaction transaction = fm.beginTransaction();

            transaction.hide(fragment);

            transaction.commit();
        }
    }

    public void showAdditionalMenuFragment() {
        showFragment(ViewTypes.ADDITIONAL_MENU_FRAGMENT);
        myViewModel.getIsHidedAdditionalMenuMD().postValue(false);
    }

    /**
     * The first show of a type adds its fragment with the type name as tag; later shows only
     * unhide that instance. commit only schedules the transaction, and then every other listed
     * visible fragment is hidden.
     */
    public void showFragment(ViewTypes type) {
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment fragment = fm.findFragmentByTag(String.valueOf(type));
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragmentContainer, getFragmentByType(type), String.valueOf(type));
        }

        transaction.commit();
        hideAllFragmentsExceptThis(type);
    }

    /**
     * Returns false when this call acted on the press, either by hiding open fragments or by
     * running the double-press exit, and true otherwise.
     */
    public boolean toBack() {
        Log.d("My_tag", "to back: all visible fragments" + getVisibleFragments());
        if (getVisibleFragments().size() > 0) {
            hideAllVisibleFragments();
            return false;
        }


        // A one-element array lets the anonymous observer hand its value back, since captured
        // locals must be effectively final.
        final Enum[] nameOfVisibleActivityMD = {null};
        // LiveData delivers the current value inside observe only when the activity is at least
        // started and a value has been set; the observer then fills the array and removes itself.
        // If nothing arrives here, the array stays null and the method returns true, while the
        // observer stays registered until a later change.
        myViewModel.getNameOfVisibleActivityMD().observe((LifecycleOwner) activity, new Observer<Enum>() {
            @Override
            public void onChanged(Enum type) {
                nameOfVisibleActivityMD[0] = type;
                myViewModel.getNameOfVisibleActivityMD().removeObserver(this);
            }
        });


        if (nameOfVisibleActivityMD[0] != null) {
            // Any other screen returns true; only on HOME_ACTIVITY or FAVORITE_CARTOONS_ACTIVITY
            // does leaving take a second press within 2 s.
            if (!nameOfVisibleActivityMD[0].equals(ViewTypes.HOME_ACTIVITY) && (!nameOfVisibleActivityMD[0].equals(ViewTypes.FAVORITE_CARTOONS_ACTIVITY))) {
                return true;
            }


            closeWithDoubleClickBack();
            return false;
        }
        return true;
    }

}
