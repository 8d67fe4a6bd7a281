/*
 * Two public constant JSON texts, each the empty object {}.
 */
package com.dormerio.sfdetectives.objects;

public class DefaultDataInJson {

    public static final String RECOMMENDED_VIDEOS = "{}";
    public static final String AD_APPS = "{}";
}
