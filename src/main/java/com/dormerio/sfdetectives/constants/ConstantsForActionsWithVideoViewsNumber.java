/*
 * Named integer settings: view-count thresholds, a banner delay in seconds and list positions for
 * ads, each with a default given in its declaration.
 */
package com.dormerio.sfdetectives.constants;

public enum ConstantsForActionsWithVideoViewsNumber {
    SHOW_RATE_FRAGMENT(15),
    FIRST_SHOW_AD(5),
    START_DONT_SHOW_AD(12),
    FINISH_DONT_SHOW_AD(17),
    SHOW_MY_AD(3),
    NUMBER_OF_SECONDS_TO_START_LOAD_BANNER(2),
    SHOW_AD_APPS_LIST_FRAGMENT(10),
    AGAIN_SHOW_APPODEAL_CONSENT_ACTIVITY(2),
    ADDITIONAL_NUMBER_OF_VIDEO_VIEWS_TO_SHOW_RATE_FRAGMENT(10),

    POSITION_FOR_SHOW_AD_IN_FULL_LENGTH_FRAGMENT(3),
    POSITION_FOR_SHOW_AD_IN_SERIALS_FRAGMENT(3),

    POSITION_FOR_SHOW_AD_IN_ITEM_SERIALS_FRAGMENT(1),
    POSITION_FOR_SHOW_AD_IN_HOME_FRAGMENT(9999);

    private int value;

    private ConstantsForActionsWithVideoViewsNumber(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Overwrites the value on the shared enum constant itself, so the new number holds for every
     * reader in the process until set again; a new process starts from the declared default.
     */
    public void setValue(int value){ this.value = value; }
}
