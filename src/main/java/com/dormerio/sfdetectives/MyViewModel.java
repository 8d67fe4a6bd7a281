/*
 * Shares UI state between the screens that obtain this ViewModel. Most fields are MutableLiveData
 * holders, each created on the first call to its getter and then returned as the same instance, so
 * one screen can set a value and another screen observing that holder receives it. The favorites
 * list works differently: it is taken from FavoriteCartoonsRepository once in the constructor and
 * exposed only as read-only LiveData. It is changed through insertCartoonsToDB and
 * deleteCartoonsInDB, which hand the Video to that repository. Holders start with no value, so
 * getValue() returns null and observers get no callback until something is set or posted.
 */
package com.dormerio.sfdetectives;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.youtube.player.YouTubePlayer;
import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumberFromFirebase;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.local_data_base.FavoriteCartoonsRepository;
import com.dormerio.sfdetectives.objects.AdFragmentData;
import com.dormerio.sfdetectives.objects.AdObjInListAppAdFragment;
import com.dormerio.sfdetectives.objects.Video;
import com.dormerio.sfdetectives.objects.VideoList;

import java.util.List;

/**
 * Extends AndroidViewModel so the constructor receives the Application, which the repository is
 * built from; instances survive configuration changes for as long as their owner's ViewModelStore
 * keeps them.
 */
public class MyViewModel extends AndroidViewModel {

    private MutableLiveData<FragmentsController> fragmentControllerMD;

    private MutableLiveData<String> textToTitleMD;

    private MutableLiveData<String> versionOfApplicationForUpdateMD;

    private MutableLiveData<String> appVersionMD;

    private MutableLiveData<String> adAppsVersionMD;

    private MutableLiveData<String> constantsFromFBVersionMD;

    private MutableLiveData<String> adFragmentNameMD;

    private MutableLiveData<Integer> receivedRatingMD;

    private MutableLiveData<String> aboutAppTextMD;

    private MutableLiveData<String> forCopyrightHoldersTextMD;

    private MutableLiveData<String> updateTextMD;

    private MutableLiveData<String> privacyPolicyUrlTextMD;

    private MutableLiveData<YouTubePlayer.PlayerStyle> playerStyleMutableLD;

    private MutableLiveData<List<Video>> listSerialToShowMLD;

    private MutableLiveData<Video>  videoForShow;

    private MutableLiveData<String> videoListNameToShowMD;

    private MutableLiveData<List<Video>> fullLengthList;

    private MutableLiveData<List<Video>> allCartoons;

    private MutableLiveData<List<VideoList>> itemsInHomeMutableLD; //для фрагмента домашнего

    private MutableLiveData<List<VideoList>> itemSerialsListMutableLD; //для фрагмента мультсериалов

    private MutableLiveData<String> emailMD;

    private MutableLiveData<AdFragmentData> adFragmentDataMD;

    private MutableLiveData<List<AdObjInListAppAdFragment>> listAdObjInListAppAdFragmentMD;

    /**
     * Exposed through getCartoonToMenu, not through a getter named after this field.
     */
    private MutableLiveData<Video> cartoonToShare;

    /**
     * Assigned once in the constructor and never reassigned here; unlike the holders it has no
     * lazy getter and no setter in this class.
     */
    private LiveData<List<Video>> favoriteCartoonsList;

    /**
     * Built with the Application rather than an activity, and every favorites read and write in
     * this class goes through it.
     */
    private FavoriteCartoonsRepository favoriteCartoonsRepository;

    private MutableLiveData<Boolean> isHideAdditionalMenuMD;

    /**
     * Typed as raw Enum, so it accepts a constant of any enum type; readers must cast to whatever
     * type the writer used.
     */
    private MutableLiveData<Enum> nameOfVisibleActivityMD;

    /**
     * Holds one mutable thresholds object; changing its fields in place through its setters
     * notifies no observer, only setValue or postValue on this holder does.
     */
    private MutableLiveData<ConstantsForActionsWithVideoViewsNumberFromFirebase> pointsForShowAdAndRateFragmentMutableLiveData;

    /**
     * The repository and its LiveData are obtained eagerly here, so getAllFavoriteCartoons returns
     * the same object from the first call on, with no null check of its own.
     */
    public MyViewModel(@NonNull Application application) {
        super(application);
        favoriteCartoonsRepository = new FavoriteCartoonsRepository(application);
        favoriteCartoonsList = favoriteCartoonsRepository.getListLiveData();
    }

    /**
     * Lazy creation used by every holder getter below: the null check makes an empty holder on the
     * first call and each later call returns that same instance, so all callers share one stream;
     * the field is assigned only here, so existing observers keep receiving values.
     */
    public MutableLiveData<FragmentsController> getFragmentControllerMD(){
        if (fragmentControllerMD == null){
            fragmentControllerMD = new MutableLiveData<>();
        }
        return fragmentControllerMD;
    }

    public MutableLiveData<String> getTextToTitleMD(){
        if (textToTitleMD == null){
            textToTitleMD = new MutableLiveData<>();
        }
        return textToTitleMD;
    }

    /**
     * Backs the field versionOfApplicationForUpdateMD, whose name differs slightly from this
     * getter's.
     */
    public MutableLiveData<String> getVersionOfApplicationsForUpdateMD() {
        if (versionOfApplicationForUpdateMD == null){
            versionOfApplicationForUpdateMD = new MutableLiveData<>();
        }
        return versionOfApplicationForUpdateMD;
    }

    public MutableLiveData<String> getAppVersionMD() {
        if (appVersionMD == null){
            appVersionMD = new MutableLiveData<>();
        }
        return appVersionMD;
    }

    public MutableLiveData<String> getAdAppsVersionMD() {
        if (adAppsVersionMD == null){
            adAppsVersionMD = new MutableLiveData<>();
        }
        return adAppsVersionMD;
    }

    public MutableLiveData<String> getConstantsFromFBVersionMD() {
        if (constantsFromFBVersionMD == null){
            constantsFromFBVersionMD = new MutableLiveData<>();
        }
        return constantsFromFBVersionMD;
    }

    /**
     * Returns adFragmentNameMD; the getter and field names differ, so trace writers by the field
     * name.
     */
    public MutableLiveData<String> getMyAdNameMD() {
        if (adFragmentNameMD == null){
            adFragmentNameMD = new MutableLiveData<>();
        }
        return adFragmentNameMD;
    }

    /**
     * Observers receive a boxed Integer, and getValue() is null until the first set, so unboxing
     * it before then throws NullPointerException.
     */
    public MutableLiveData<Integer> getReceivedRatingMD() {
        if (receivedRatingMD == null){
            receivedRatingMD = new MutableLiveData<>();
        }
        return receivedRatingMD;
    }

    public MutableLiveData<String> getAboutAppTextMD() {
        if (aboutAppTextMD == null){
            aboutAppTextMD = new MutableLiveData<>();
        }
        return aboutAppTextMD;
    }

    public MutableLiveData<String> getForCopyrightHoldersTextMD() {
        if (forCopyrightHoldersTextMD == null){
            forCopyrightHoldersTextMD = new MutableLiveData<>();
        }
        return forCopyrightHoldersTextMD;
    }

    public MutableLiveData<String> getUpdateTextMD() {
        if (updateTextMD == null){
            updateTextMD = new MutableLiveData<>();
        }
        return updateTextMD;
    }

    public MutableLiveData<String> getPrivacyPolicyUrlTextMD() {
        if (privacyPolicyUrlTextMD == null){
            privacyPolicyUrlTextMD = new MutableLiveData<>();
        }
        return privacyPolicyUrlTextMD;
    }

    public MutableLiveData<Video> getVideoForShow() {
        if (videoForShow == null){
            videoForShow = new MutableLiveData<>();
        }
        return videoForShow;
    }

    public MutableLiveData<List<Video>> getListSerialToShow() {
        if (listSerialToShowMLD == null){
            listSerialToShowMLD = new MutableLiveData<>();
        }
        return listSerialToShowMLD;
    }

    public MutableLiveData<List<Video>> getAllCartoons() {
        if (allCartoons == null){
            allCartoons = new MutableLiveData<>();
        }
        return allCartoons;
    }

    /**
     * Returns the repository's LiveData directly, with no lazy creation; callers can only observe
     * or read it, not set it.
     */
    public LiveData<List<Video>> getAllFavoriteCartoons() {
        return favoriteCartoonsList;
    }

    public MutableLiveData<List<Video>> getFullLengthList() {
        if (fullLengthList == null){
            fullLengthList = new MutableLiveData<>();
        }
        return fullLengthList;
    }

    public MutableLiveData<String> getVideoListNameToShowMD() {
        if (videoListNameToShowMD == null){
            videoListNameToShowMD = new MutableLiveData<>();
        }
        return videoListNameToShowMD;
    }

    public MutableLiveData<List<VideoList>> getItemsInHomeMutableLD() {
        if (itemsInHomeMutableLD == null){
            itemsInHomeMutableLD = new MutableLiveData<>();
        }
        return itemsInHomeMutableLD;
    }
    
    public MutableLiveData<List<VideoList>> getItemSerialsListMutableLD() {
        if (itemSerialsListMutableLD == null){
            itemSerialsListMutableLD = new MutableLiveData<>();
        }
        return itemSerialsListMutableLD;
    }

    public MutableLiveData<String> getEmailMD() {
        if (emailMD == null){
            emailMD = new MutableLiveData<>();
        }
        return emailMD;
    }

    public MutableLiveData<AdFragmentData> getAdFragmentDataMD() {
        if (adFragmentDataMD == null){
            adFragmentDataMD = new MutableLiveData<>();
        }
        return adFragmentDataMD;
    }

    public MutableLiveData<List<AdObjInListAppAdFragment>> getListAdObjInListAppAdFragmentMD() {
        if (listAdObjInListAppAdFragmentMD == null){
            listAdObjInListAppAdFragmentMD = new MutableLiveData<>();
        }
        return listAdObjInListAppAdFragmentMD;
    }

    /**
     * Returns the cartoonToShare holder; the getter name refers to a menu rather than to sharing.
     */
    public MutableLiveData<Video> getCartoonToMenu() {
        if (cartoonToShare == null){
            cartoonToShare = new MutableLiveData<>();
        }
        return cartoonToShare;
    }

    /**
     * Backed by isHideAdditionalMenuMD; the Boolean is null until first set, so readers unboxing
     * it need a null check.
     */
    public MutableLiveData<Boolean> getIsHidedAdditionalMenuMD() {
        if (isHideAdditionalMenuMD == null){
            isHideAdditionalMenuMD = new MutableLiveData<>();
        }
        return isHideAdditionalMenuMD;
    }

    /**
     * Passes the Video straight to the repository; threading and handling of an already stored
     * Video are up to the repository, not this method.
     */
    public void insertCartoonsToDB(Video videoObj){
        favoriteCartoonsRepository.insertCartoonsToBD(videoObj);
    }

    /**
     * Delegates deletion to the repository, like the insert above; this class never updates
     * favoriteCartoonsList itself, so observers see changes only through the repository's
     * LiveData.
     */
    public void deleteCartoonsInDB(Video videoObj){
        favoriteCartoonsRepository.deleteCartoonsInBD(videoObj);
    }

    /**
     * Holds a YouTubePlayer.PlayerStyle, the YouTube Android Player API's enum of player control
     * styles.
     */
    public MutableLiveData<YouTubePlayer.PlayerStyle> getPlayerStyleMutableLD() {
        if (playerStyleMutableLD == null){
            playerStyleMutableLD = new MutableLiveData<>();
        }
        return playerStyleMutableLD;
    }

    public MutableLiveData<Enum> getNameOfVisibleActivityMD() {
        if (nameOfVisibleActivityMD == null){
            nameOfVisibleActivityMD = new MutableLiveData<>();
        }
        return nameOfVisibleActivityMD;
    }

    /**
     * Its initial value is null, so readers must handle the case where no thresholds object has
     * been set yet.
     */
    public MutableLiveData<ConstantsForActionsWithVideoViewsNumberFromFirebase> getPointsForShowAdAndRateFragmentMutableLiveData() {
        if (pointsForShowAdAndRateFragmentMutableLiveData == null){
            pointsForShowAdAndRateFragmentMutableLiveData = new MutableLiveData<>();
        }
        return pointsForShowAdAndRateFragmentMutableLiveData;
    }

    /**
     * No extra cleanup is done; the holders and the repository are simply dropped along with the
     * ViewModel.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
