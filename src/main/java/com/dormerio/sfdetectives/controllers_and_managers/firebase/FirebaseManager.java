/*
 * Reads app settings from a Firebase Realtime Database under a root child named by the
 * firebase_db_name string resource. Each load method attaches a value listener to one node under
 * "app_data", and that listener lasts until the host activity is destroyed. Results go to LiveData
 * in the activity-scoped MyViewModel, to the shared ConstantsForActionsWithVideoViewsNumber
 * values, or to SharedPrefManager. The ad-view constants carry a version: the cached JSON in prefs
 * is replaced only when the remote version sorts later; otherwise the cached copy is parsed again.
 * The activity must be both a FragmentActivity and a LifecycleOwner, because the code casts it to
 * each.
 */
package com.dormerio.sfdetectives.controllers_and_managers.firebase;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumberFromFirebase;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.objects.AdFragmentData;
import com.dormerio.sfdetectives.objects.AdObjInListAppAdFragment;
import com.dormerio.sfdetectives.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {

    /**
     * Supplies the resources, the prefs, the ViewModel scope and the lifecycle that removes every
     * listener.
     */
    private Activity activity;
    /**
     * Root child for every path below. It is read once from resources in the constructor.
     */
    private String firebaseDbName = null;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    private MyViewModel myViewModel;
    private SharedPrefManager sharedPrefManager;

    /**
     * Builds a new manager on every call and caches nothing, so each call adds its own prefs
     * manager and its own set of listeners.
     */
    public static FirebaseManager getInstance(Activity activity) {
        return new FirebaseManager(activity);
    }

    private FirebaseManager(Activity activity) {
        this.activity = activity;
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        sharedPrefManager =  new SharedPrefManager(activity);

        // A new object always reaches this point with the field still null, so the lookup always
        // runs. ViewModelProviders returns the same ViewModel for the same activity, so every
        // manager created for one activity posts to the same LiveData.
        if (myViewModel == null) {
            // Throws ClassCastException if the activity is not a FragmentActivity.
            myViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MyViewModel.class);
        }

        firebaseDbName = activity.getResources().getString(R.string.firebase_db_name);

    }

    /**
     * Listens on the node until the activity is destroyed, so that no listener keeps a destroyed
     * activity, its ViewModel and prefs manager alive or piles up with those of a new manager.
     */
    private void addValueEventListenerUntilDestroy(final DatabaseReference reference, final ValueEventListener listener) {
        // Firebase delivers the node's current value soon after the listener is attached, and
        // delivers it again after every change. Only ON_DESTROY removes the listener; all other
        // lifecycle events are ignored.
        reference.addValueEventListener(listener);
        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    reference.removeEventListener(listener);
                }
            }
        });
    }

    // ---------------------------------------------------------- Load Constants For video ----------------------------------------------------------------------------------------------------------------------------
    public void loadConstantsFromFBOrSharedPref() {
        // The callback runs with the current value and again on every later change to this node
        // until the activity is destroyed. Each call registers another listener.
        addValueEventListenerUntilDestroy(mDatabaseReference
                .child(firebaseDbName)
                .child("app_data")
                .child("points_for_show_ad_and_rate_fragment"), new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node has a null value, so nothing is applied and the shared
                        // constants keep whatever values they already held.
                        if (dataSnapshot.getValue() != null) {
                            String pointsVersionFromFB = dataSnapshot.child("points_version").getValue(String.class);

                            if (pointsVersionFromFB != null) {
                                List<String> versionConstantsList = new ArrayList<>();// to find last modification

                                String versionConstantsSharedPref = sharedPrefManager.getVersionConstantsFromFb();

                                versionConstantsList.add(versionConstantsSharedPref);
                                versionConstantsList.add(pointsVersionFromFB);
                                // Only two entries are sorted, so the last element is whichever of
                                // the two versions Tools.VERSION_ORDER ranks later.
                                Collections.sort(versionConstantsList, Tools.VERSION_ORDER);//after sorting the last element is the latest version

                                // Firebase wins only when its version differs from the saved one
                                // and sorts last in version order. For example, saved "9" and
                                // remote "10" take the remote values, while saved "10" and remote
                                // "9" keep the saved JSON. Equal versions also use the saved JSON.
                                boolean versionChangesFlag = !pointsVersionFromFB.equals(versionConstantsSharedPref);

                                //the saved version is not the latest one, so take the constants from FB
                                if (!(versionConstantsList.get(versionConstantsList.size() - 1).equals(versionConstantsSharedPref)) & versionChangesFlag) {

                                    // Maps the whole "points" child onto the holder class through
                                    // Firebase's bean mapping.
                                    ConstantsForActionsWithVideoViewsNumberFromFirebase pointsFromFB = dataSnapshot.child("points").getValue(ConstantsForActionsWithVideoViewsNumberFromFirebase.class);

                                    // If "points" is missing, neither the constants nor the prefs
                                    // change and the saved version stays old, so the next change
                                    // to this node takes the remote branch again.
                                    if (pointsFromFB != null) {
                                        // The arguments follow the parameter order of
                                        // updateConstantsForActionsWithVideoViewsNumber, which
                                        // differs from the order of the getters' names in the
                                        // holder class.
                                        updateConstantsForActionsWithVideoViewsNumber(pointsFromFB.getNumber_of_video_views_to_first_show_ad(),
                                                pointsFromFB.getNumber_of_video_views_to_start_dont_show_ad(),
                                                pointsFromFB.getNumber_of_video_views_to_finish_dont_show_ad(),
                                                pointsFromFB.getNumber_of_video_views_to_show_rate_fragment(),
                                                pointsFromFB.getNumber_of_video_views_to_show_my_ad(),
                                        pointsFromFB.getNumber_of_seconds_to_start_load_banner());

                                        // The JSON is wrapped under "constants_with_firebase", the
                                        // key that getConstantsFromFirebaseFromJson reads back.
                                        String constantsInJsonWithFirebase = getJsonObjectWithConstantsWithFirebaseObj(pointsFromFB);
                                        sharedPrefManager.setConstantsFromFbJson(constantsInJsonWithFirebase);
                                        // The version is written only after the JSON it describes.
                                        sharedPrefManager.setVersionConstantsFromFb(pointsVersionFromFB);//save last Modification data in SharedPref
                                    }
                                } else {//the saved version is up to date, so take the constants from SharedPref
                                    String constantsFromSharedPref = sharedPrefManager.getConstantsFromFbJson();
                                    // If parsing fails, the holder keeps the values its
                                    // no-argument constructor gives, and those values are still
                                    // applied to the constants below.
                                    ConstantsForActionsWithVideoViewsNumberFromFirebase pointsFromSharedPref = getConstantsFromFirebaseFromJson(constantsFromSharedPref);

                                    updateConstantsForActionsWithVideoViewsNumber(pointsFromSharedPref.getNumber_of_video_views_to_first_show_ad(),
                                            pointsFromSharedPref.getNumber_of_video_views_to_start_dont_show_ad(),
                                            pointsFromSharedPref.getNumber_of_video_views_to_finish_dont_show_ad(),
                                            pointsFromSharedPref.getNumber_of_video_views_to_show_rate_fragment(),
                                            pointsFromSharedPref.getNumber_of_video_views_to_show_my_ad(),
                                            pointsFromSharedPref.getNumber_of_seconds_to_start_load_banner());
                                }
                            }
                        }
                    }

                    // Read errors are ignored, so the constants keep the values last applied.
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
    }

    /**
     * Writes all six shared enum values. Any reader of ConstantsForActionsWithVideoViewsNumber
     * sees the new numbers from then on. The banner delay only takes effect if it is set before
     * AppodealBannerTools creates its timer.
     */
    private void updateConstantsForActionsWithVideoViewsNumber (
            int first_show_ad,
            int start_dont_show_ad,
            int finish_dont_show_ad,
            int show_rate_fragment,
            int show_my_ad,
            int number_of_seconds_to_start_load_appodeal_banner
    ) {
        ConstantsForActionsWithVideoViewsNumber.FIRST_SHOW_AD.setValue(first_show_ad);
        ConstantsForActionsWithVideoViewsNumber.START_DONT_SHOW_AD.setValue(start_dont_show_ad);
        ConstantsForActionsWithVideoViewsNumber.FINISH_DONT_SHOW_AD.setValue(finish_dont_show_ad);
        ConstantsForActionsWithVideoViewsNumber.SHOW_RATE_FRAGMENT.setValue(show_rate_fragment);
        ConstantsForActionsWithVideoViewsNumber.SHOW_MY_AD.setValue(show_my_ad);
        ConstantsForActionsWithVideoViewsNumber.NUMBER_OF_SECONDS_TO_START_LOAD_BANNER.setValue(number_of_seconds_to_start_load_appodeal_banner);
    }

    /**
     * Wraps the holder's toJson output in an object with one key. For example, an output of
     * {"x":1} becomes {"constants_with_firebase":{"x":1}}.
     */
    private String getJsonObjectWithConstantsWithFirebaseObj(ConstantsForActionsWithVideoViewsNumberFromFirebase pointsFromFB) {
        StringBuilder stringBuilder = new StringBuilder();

        String pointsInJson = pointsFromFB.toJson();
        stringBuilder.append("{");
        stringBuilder.append("\"constants_with_firebase\":");
        stringBuilder.append(pointsInJson);
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    /**
     * Reverses getJsonObjectWithConstantsWithFirebaseObj. It reads six integers from the nested
     * object, then copies them into a fresh holder.
     */
    public ConstantsForActionsWithVideoViewsNumberFromFirebase getConstantsFromFirebaseFromJson(String constantsFromSharedPref) {
        ConstantsForActionsWithVideoViewsNumberFromFirebase result = new ConstantsForActionsWithVideoViewsNumberFromFirebase();

        // All six values are read before any setter runs. A missing or non-numeric key therefore
        // throws before any value is copied, and the holder comes back with none of the stored
        // values. getInt also accepts numeric strings, so "3" is read as 3.
        try {
            //parse the root JSONObject
            JSONObject rootJsonObj = new JSONObject(constantsFromSharedPref);
            //get the nested constants object
            JSONObject constantsWithFirebase = rootJsonObj.getJSONObject("constants_with_firebase");
            int number_of_video_views_to_finish_dont_show_ad = constantsWithFirebase.getInt("number_of_video_views_to_finish_dont_show_ad");
            int number_of_video_views_to_first_show_ad = constantsWithFirebase.getInt("number_of_video_views_to_first_show_ad");
            int number_of_video_views_to_show_rate_fragment = constantsWithFirebase.getInt("number_of_video_views_to_show_rate_fragment");
            int number_of_video_views_to_start_dont_show_ad = constantsWithFirebase.getInt("number_of_video_views_to_start_dont_show_ad");
            int number_of_video_views_to_show_my_ad = constantsWithFirebase.getInt("number_of_video_views_to_show_my_ad");
            int number_of_seconds_to_start_load_banner = constantsWithFirebase.getInt("number_of_seconds_to_start_load_banner");

            result.setNumber_of_video_views_to_finish_dont_show_ad(number_of_video_views_to_finish_dont_show_ad);
            result.setNumber_of_video_views_to_first_show_ad(number_of_video_views_to_first_show_ad);
            result.setNumber_of_video_views_to_show_my_ad(number_of_video_views_to_show_my_ad);
            result.setNumber_of_video_views_to_show_rate_fragment(number_of_video_views_to_show_rate_fragment);
            result.setNumber_of_video_views_to_start_dont_show_ad(number_of_video_views_to_start_dont_show_ad);
            result.setNumber_of_seconds_to_start_load_banner(number_of_seconds_to_start_load_banner);

        } catch (JSONException e) {
            // The failure is only printed, and the method still returns the holder.
            e.printStackTrace();
        }
        return result;
    }

    // ---------------------------- Load list of ad apps with icon especially for AdFragment ----------------------------------------------------------------------------------------------
    public void loadAppsAdAndSaveInSharedPref() {
        // The same "ad_apps_data" node is watched by loadAdVersion through a separate listener. A
        // value listener fires on any change beneath the node, so a version change here also
        // rebuilds and resaves the list.
        addValueEventListenerUntilDestroy(mDatabaseReference
                .child(firebaseDbName)
                .child("app_data")
                .child("ad_apps_data"), new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            List<AdObjInListAppAdFragment> adObjInListAppAdFragmentList = new ArrayList<>();
                            // Children are visited in the snapshot's order, and the list keeps
                            // that order.
                            DataSnapshot dataSnapshotWithAppAdFragmentList = dataSnapshot.child("ad_apps_list");
                            Iterable<DataSnapshot> dataSnapChildrenAppAdFrList = dataSnapshotWithAppAdFragmentList.getChildren();

                            for (DataSnapshot dataSnapshotItem : dataSnapChildrenAppAdFrList) {
                                // Entries with null values, and entries that map to null, are
                                // skipped, so the list may be shorter than the node's child count.
                                if (dataSnapshotItem.getValue() != null) {
                                    AdObjInListAppAdFragment adObjInListAppAdFragmentItem = dataSnapshotItem.getValue(AdObjInListAppAdFragment.class);
                                    if (adObjInListAppAdFragmentItem != null) {
                                        adObjInListAppAdFragmentList.add(adObjInListAppAdFragmentItem);
                                    }
                                }
                            }

                            //send data to LiveData for AdFragment
                            myViewModel.getListAdObjInListAppAdFragmentMD().setValue(adObjInListAppAdFragmentList);
                            //save data to SharedPref
                            sharedPrefManager.setAdAppsJson(getJsonArrayWithList(adObjInListAppAdFragmentList));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Builds the stored JSON by hand from each item's toJson output. For example, two items A and
     * B give {"ad_apps_list":[A,B]}, and an empty list gives {"ad_apps_list":[]}.
     */
    private String getJsonArrayWithList(List<AdObjInListAppAdFragment> adObjInListAppAdFragmentList) {
        StringBuilder stringBuilder = new StringBuilder();
        int numberOfAdAppsInList = adObjInListAppAdFragmentList.size();

        stringBuilder.append("{\"ad_apps_list\":[");

        for (int i = 0; i < numberOfAdAppsInList; i++) {

            String objectOfListJson = adObjInListAppAdFragmentList.get(i).toJson();
            stringBuilder.append(objectOfListJson);

            // Adds a comma after every element except the last, so for three items the commas come
            // after indexes 0 and 1 only.
            if (i < numberOfAdAppsInList - 1) {
                stringBuilder.append(",");
            }
        }

        stringBuilder.append("]}");

        return stringBuilder.toString();
    }

    // ----------------------------------------------- Load name of my ad -----------------------------------------------------------------------------------------------------------------------------------
    public void loadFromFBNameOfMyAd() {
        Log.d("My_tag","loadFromFBNameOfMyAd()");
        // Watches the same "ad_fragment" node as loadDataOfMyAd, but reads only "name_of_ad". Any
        // change under the node posts the name again.
        addValueEventListenerUntilDestroy(mDatabaseReference
                .child(firebaseDbName)
                .child("app_data")
                .child("ad_fragment"), new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {

                            String adName = dataSnapshot.child("name_of_ad").getValue(String.class);

                            // A missing name leaves the previous LiveData value in place.
                            if(adName != null) {
                                myViewModel.getMyAdNameMD().setValue(adName);
                            }

                            Log.d("My_tag","mDatabaseReference.child(\"sf_detectives_db\").child(\"app_data\").child(\"ad_fragment\") name_of_ad");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    // ------------------------------------------------ Load data of my ad --------------------------------------------------------------------------------------------------------------------------
    public void loadDataOfMyAd() {

        // Reads the "ad_data" child of "ad_fragment" and maps it onto AdFragmentData through
        // Firebase's bean mapping.
        addValueEventListenerUntilDestroy(mDatabaseReference
                .child(firebaseDbName)
                .child("app_data")
                .child("ad_fragment"), new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {

                            AdFragmentData adFragmentData = dataSnapshot.child("ad_data").getValue(AdFragmentData.class);

                            Log.d("My_tag","mDatabaseReference.child(\"sf_detectives_db\").child(\"app_data\").child(\"ad_fragment\")");
                            // A missing or unmappable "ad_data" child leaves the previous LiveData
                            // value unchanged.
                            if(adFragmentData != null) {
                                myViewModel.getAdFragmentDataMD().setValue(adFragmentData);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    // ---------------------------- Load the current app version --------------------------------------------------------------------------------------------------------------------------------------
    public void loadAppVersionFromFB(Activity activity) {
        // Listens directly on "app_version", so the node's own value is the version string.
        addValueEventListenerUntilDestroy(mDatabaseReference
                .child(firebaseDbName)
                .child("app_data")
                .child("app_info")
                .child("app_version"), new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            String appVersion = dataSnapshot.getValue(String.class);

                            // A missing version posts nothing, so observers keep the last version
                            // they received.
                            if (appVersion != null) {
                                myViewModel.getAppVersionMD().setValue(appVersion);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    // ----------------------------- Load the list of Ad apps version -----------------------------------------------------------------------------------------------------------------------------------
    public void loadAdVersion() {
        // Reads only "ad_version" from "ad_apps_data", but it fires on any change in that node,
        // including changes to the app list.
        addValueEventListenerUntilDestroy(mDatabaseReference
                .child(firebaseDbName)
                .child("app_data")
                .child("ad_apps_data"), new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            String adAppsVersion = dataSnapshot.child("ad_version").getValue(String.class);

                            // The version is posted only when present. The list itself is handled
                            // by loadAppsAdAndSaveInSharedPref.
                            if (adAppsVersion != null) {
                                myViewModel.getAdAppsVersionMD().setValue(adAppsVersion);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }
}
