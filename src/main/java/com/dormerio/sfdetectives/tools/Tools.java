/*
 * Static helpers: a connectivity check and three comparators, for plain strings, dotted version
 * names and videos by name.
 */
package com.dormerio.sfdetectives.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormerio.sfdetectives.objects.Video;

import java.util.Comparator;

public class Tools {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check yields
        // false instead of throwing.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Compares ignoring case, then breaks ties with the case-sensitive order, so "apple" sorts
     * before "Banana", and "A" comes before "a" because its character code is lower.
     */
    public static Comparator<String> ALPHABETICAL_ORDER = new Comparator<String>() {
        public int compare(String str1, String str2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
            if (res == 0) {
                res = str1.compareTo(str2);
            }
            return res;
        }
    };

    /**
     * Orders version names part by part between the dots, where a longer part is the greater
     * number: "1.9" sorts before "1.10" and "9" before "10". A missing part sorts first.
     */
    public static Comparator<String> VERSION_ORDER = new Comparator<String>() {
        public int compare(String version1, String version2) {
            // split takes a regular expression, so the dot is escaped; trailing empty parts are
            // dropped, which makes "1.2." compare equal to "1.2".
            String[] parts1 = version1.split("\\.");
            String[] parts2 = version2.split("\\.");
            for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
                String part1 = i < parts1.length ? parts1[i] : "";
                String part2 = i < parts2.length ? parts2[i] : "";
                // Parts are not parsed as numbers: "1.2" vs "1.2.0" compares "" with "0", lengths
                // 0 and 1, giving -1; and "01" is longer than "9", so "1.01" sorts after "1.9".
                int res = part1.length() != part2.length() ? part1.length() - part2.length() : part1.compareTo(part2);
                if (res != 0) {
                    return res;
                }
            }
            return 0;
        }
    };

    public static class VideoComparator implements Comparator<Video> {

        @Override
        public int compare(Video left, Video right) {
            // Case-sensitive natural order, so "Zeta" sorts before "alpha"; a null name on either
            // side throws NullPointerException.
            String leftName = left.getVideo_name();
            String rightName = right.getVideo_name();
            return leftName.compareTo(rightName);
        }
    }
}
