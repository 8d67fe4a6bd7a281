/*
 * Tests of the prompts that HomeActivity and AdAppsListActivity show from remote data and saved
 * preferences: the privacy policy, the rating, the update, the app's own ad and the list of
 * advertised apps. They also check the order in which the start algorithm picks among these
 * prompts, and how a versioned set of remote thresholds replaces the cached one. Each test sets
 * preferences and remote JSON first, then starts a screen; remote edits the default JSON by plain
 * text replacement, while ownAd and points write minimal JSON holding one branch. Store links are
 * expected as market: URIs, or as https web store links when only a browser can handle them.
 */
package com.dormerio.sfdetectives;

import static com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber.*;
import static com.dormerio.sfdetectives.constants.ViewTypes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerio.sfdetectives.views.activities.home.HomeActivity;
import com.dormerio.sfdetectives.views.fragments.ad_apps_list.AdAppsListActivity;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** J10-J16: the remotely driven prompts and the start algorithm that orders them. */
public class RemotePromptsTest extends AppTestBase {

    /**
     * The flag is set before every start, as it is after a task removal, so that each start runs
     * the start algorithm again.
     */
    private HomeActivity home() {
        prefs.setIsStartOfStartMethod(true);
        return start(HomeActivity.class);
    }

    /**
     * Accepting the privacy policy first matters, because while it is unaccepted the privacy
     * overlay comes before every other prompt.
     */
    private void agreed(int views) {
        prefs.setIsUserAgreedToPrivacyPolicy(true);
        prefs.setCountShowCartoon(views);
    }

    /** The default remote data with each (from, to) pair replaced. */
    private void remote(String... pairs) throws IOException {
        // The path is relative to the working directory. Replacements are literal, so each from
        // must match the file's spacing exactly, such as one space after the colon; a from that is
        // absent leaves the JSON unchanged without any error.
        String json = Files.readString(Path.of("stubs/firebase-database.json"));
        for (int i = 0; i < pairs.length; i += 2) {
            json = json.replace(pairs[i], pairs[i + 1]);
        }
        remoteData(json);
    }

    private void ownAd(String name, String url) throws IOException {
        // name_of_ad is the name that the shown-ads preference records; since remoteData turns
        // single quotes into double ones, name and url must not contain an apostrophe.
        remoteData("{'sf_detectives_db':{'app_data':{'app_info':{'app_version':'1.0'},'ad_fragment':{'name_of_ad':'"
                + name + "','ad_data':{'title':'T','description':'D','positive_btn_text':'Go','negative_btn_text':'No',"
                + "'ad_picture_url':'https://example.org/p.png','ad_url':'" + url + "'}}}}}");
    }

    /**
     * The parameter order matches thresholds(). Numbers are written unquoted here, while the
     * cached JSON in the older-version test holds them as strings.
     */
    private void points(String version, int first, int start, int finish, int rate, int myAd, int banner) throws IOException {
        remoteData("{'sf_detectives_db':{'app_data':{'points_for_show_ad_and_rate_fragment':{'points_version':'" + version
                + "','points':{'number_of_video_views_to_first_show_ad':" + first
                + ",'number_of_video_views_to_start_dont_show_ad':" + start
                + ",'number_of_video_views_to_finish_dont_show_ad':" + finish
                + ",'number_of_video_views_to_show_rate_fragment':" + rate
                + ",'number_of_video_views_to_show_my_ad':" + myAd
                + ",'number_of_seconds_to_start_load_banner':" + banner + "}}}}}");
    }

    private static void assertOpened(Activity activity, String uri) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Clicks the bottom navigation item and then the list entry through the shadow; the 100 ms
     * wall-clock sleep between two idles lets work posted to the main looper in that time run
     * before returning.
     */
    private static void menu(HomeActivity home, int entry) throws InterruptedException {
        home.findViewById(R.id.nav_addition_menu).performClick();
        idle();
        ListView list = overlay(home, ADDITIONAL_MENU_FRAGMENT).requireView().findViewById(R.id.additional_menu_list_view);
        shadowOf(list).performItemClick(entry);
        idle();
        Thread.sleep(100);
        idle();
    }

    private static RecyclerView list(AdAppsListActivity activity) {
        return activity.findViewById(R.id.appList_recyclerView);
    }

    @Test
    public void adAppsListShowsNewerRemoteListWithAppealOnceAndOpensStore() throws IOException {
        // In Java source this is Daily \"puzzles\" escaped in the JSON, which parses to Daily
        // "puzzles"; the last assertion checks that the quotes survive being cached and read back.
        remote("Daily puzzles", "Daily \\\"puzzles\\\"");
        agreed(10);
        AdAppsListActivity screen = follow(home(), AdAppsListActivity.class);
        // The default remote list has 3 apps, and the appeal overlay is shown on this first visit.
        assertEquals(3, list(screen).getAdapter().getItemCount());
        assertTrue(texts(row(list(screen), 1)).contains("Puzzle Corner"));
        assertTrue(shown(screen, APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT));
        assertEquals("1.0", prefs.getVersionAdApps());
        assertTrue(prefs.getAdAppsJson().contains("Example Reading Room"));
        row(list(screen), 0).performClick();
        assertOpened(screen, "market://details?id=com.example.films");
        // On the second visit the appeal is not shown again, and the rows come from the cached
        // JSON with the quotes intact.
        screen = start(AdAppsListActivity.class);
        assertFalse(shown(screen, APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT));
        assertTrue(texts(row(list(screen), 1)).contains("Daily \"puzzles\" to keep your mind sharp."));
    }

    @Test
    public void adAppsListShowsCacheUnlessRemoteVersionIsNewerInVersionOrder() throws IOException {
        // Each triple is the saved version, the remote version and the expected row count, with 1
        // cached row and 3 remote ones. Versions are compared numerically: "10" is newer than "9"
        // although it sorts lower as a string, so only the last case takes the remote list and
        // saves its version "10".
        for (String[] saved_remote_rows : new String[][]{{"1.0", "1.0", "1"}, {"10", "9", "1"}, {"9", "10", "3"}}) {
            prefs.setAdAppsJson("{\"ad_apps_list\":[{\"title\":\"Cached\",\"description\":\"d\","
                    + "\"ad_picture_url\":\"https://example.org/c.png\",\"ad_url\":\"https://example.org/c\"}]}");
            prefs.setVersionAdApps(saved_remote_rows[0]);
            remote("\"ad_version\": \"1.0\"", "\"ad_version\": \"" + saved_remote_rows[1] + "\"");
            AdAppsListActivity screen = start(AdAppsListActivity.class);
            assertEquals(Integer.parseInt(saved_remote_rows[2]), list(screen).getAdapter().getItemCount());
        }
        assertEquals("10", prefs.getVersionAdApps());
    }

    @Test
    public void adLinksOutsideTheStoreOpenInBrowser() throws IOException {
        // Row 2 holds an https address, which opens as it is rather than as a store link.
        AdAppsListActivity screen = start(AdAppsListActivity.class);
        row(list(screen), 2).performClick();
        assertOpened(screen, "https://example.org/reading-room");

        agreed(3);
        ownAd("web_ad", "https://example.org/web");
        HomeActivity home = home();
        click(home, ADVERTISING_FRAGMENT, R.id.advertising_fragment_positive_ad_btn);
        assertOpened(home, "https://example.org/web");
    }

    @Test
    public void rateLaterPostponesNoStopsAndHighRatingLeadsToStore() throws Exception {
        agreed(0);
        HomeActivity home = home();
        menu(home, 1);
        // The neutral button postpones the prompt: the postponed views become 10 and the rate
        // prompt stays enabled.
        click(home, RATE_FRAGMENT, R.id.neitral_btn);
        assertFalse(shown(home, RATE_FRAGMENT));
        assertEquals(10, prefs.getAdditionalNumberOfVideoViewsToShowRateFragment());
        assertTrue(prefs.getIsShowRateFragment());

        menu(home, 1);
        // After the negative button the prompt is off for starts, yet the menu entry still opens
        // it below.
        click(home, RATE_FRAGMENT, R.id.negative_btn);
        assertFalse(prefs.getIsShowRateFragment());

        menu(home, 1);
        ((RatingBar) overlay(home, RATE_FRAGMENT).requireView().findViewById(R.id.rate_r_bar)).setRating(4);
        // A 4-star rating leads to the store step, which shows the same rating.
        click(home, RATE_FRAGMENT, R.id.positive_btn);
        assertTrue(shown(home, RATE_TO_PLAY_MARKET_FRAGMENT));
        RatingBar stars = overlay(home, RATE_TO_PLAY_MARKET_FRAGMENT).requireView().findViewById(R.id.ratingBar_in_rate_to_playmarket);
        assertEquals(4f, stars.getRating(), 0f);
        click(home, RATE_TO_PLAY_MARKET_FRAGMENT, R.id.positive_btn);
        assertOpened(home, "market://details?id=com.dormerio.sfdetectives");
    }

    @Test
    public void rateIsDueAtThresholdPlusPostponedViews() {
        agreed(24);
        prefs.setAdditionalNumberOfVideoViewsToShowRateFragment(10);
        // 24 views is one short of the due count here and 25 reaches it; the difference comes from
        // the 10 postponed views.
        assertNull(overlay(home(), RATE_FRAGMENT));
        prefs.setCountShowCartoon(25);
        assertTrue(shown(home(), RATE_FRAGMENT));
    }

    @Test
    public void aboutShowsTextsAndOpensPrivacyPolicy() throws Exception {
        agreed(0);
        HomeActivity home = home();
        menu(home, 2);
        assertTrue(texts(overlay(home, ABOUT_APP_FRAGMENT).requireView()).containsAll(List.of(
                home.getString(R.string.about_app_text), home.getString(R.string.about_app_email))));
        click(home, ABOUT_APP_FRAGMENT, R.id.privacy_policy_btn);
        assertOpened(home, home.getString(R.string.privacy_policy_url));
    }

    @Test
    public void privacyPolicyShowsUntilConfirmed() {
        HomeActivity home = home();
        assertTrue(shown(home, PRIVACY_POLICY_FRAGMENT));
        click(home, PRIVACY_POLICY_FRAGMENT, R.id.privacy_policy_fragment__сonfirmation_button);
        assertTrue(prefs.getIsUserAgreedToPrivacyPolicy());
        assertFalse(shown(home, PRIVACY_POLICY_FRAGMENT));
        // Once the policy is confirmed, a later start adds no privacy overlay at all.
        assertNull(overlay(home(), PRIVACY_POLICY_FRAGMENT));
    }

    @Test
    public void updatePromptOpensStoreLaterKeepsItNeverStopsIt() throws IOException {
        agreed(0);
        remote("\"app_version\": \"1.0\"", "\"app_version\": \"1.1\"");
        HomeActivity home = home();
        click(home, UPDATE_FRAGMENT, R.id.update_fragment_positive_btn);
        assertOpened(home, "market://details?id=com.dormerio.sfdetectives");
        assertFalse(shown(home, UPDATE_FRAGMENT));

        // Later keeps the update prompt enabled; never turns it off, so the following start adds
        // no update overlay.
        click(home(), UPDATE_FRAGMENT, R.id.update_fragment_neitral_btn);
        assertTrue(prefs.getIsShowUpdateFragment());
        click(home(), UPDATE_FRAGMENT, R.id.update_fragment_negative_btn);
        assertFalse(prefs.getIsShowUpdateFragment());
        assertNull(overlay(home(), UPDATE_FRAGMENT));
    }

    @Test
    public void ownAdShowsRemoteTextsOpensStoreAndIsRecordedAsShown() throws IOException {
        agreed(3);
        HomeActivity home = home();
        assertTrue(texts(overlay(home, ADVERTISING_FRAGMENT).requireView()).containsAll(List.of("Films Collection",
                "Try our sample app with a catalogue of classic films.", "Open", "No, thanks")));
        click(home, ADVERTISING_FRAGMENT, R.id.advertising_fragment_positive_ad_btn);
        assertOpened(home, "market://details?id=com.example.films");
        assertFalse(shown(home, ADVERTISING_FRAGMENT));
        // The ad's name is recorded as shown even when the user accepts it, so the next start adds
        // no overlay for it.
        assertTrue(prefs.getShowedAdsInAdFragment().contains("films_collection_ad"));
        assertNull(overlay(home(), ADVERTISING_FRAGMENT));

        // A new name makes the next start show the own ad again; declining it opens nothing but
        // still records the name.
        ownAd("second_ad", "https://example.org/web");
        home = home();
        click(home, ADVERTISING_FRAGMENT, R.id.advertising_fragment_negative_ad_btn);
        assertFalse(shown(home, ADVERTISING_FRAGMENT));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(prefs.getShowedAdsInAdFragment().contains("second_ad"));
    }

    @Test
    public void newerRemotePointsVersionReplacesThresholdsAndCachesThem() throws IOException {
        prefs.setVersionConstantsFromFb("9");
        points("10", 6, 13, 21, 25, 4, 7);
        home();
        assertEquals(List.of(6, 13, 21, 25, 4, 7), thresholds());
        assertEquals("10", prefs.getVersionConstantsFromFb());

        // Zeroing two values and starting again restores them, so the cached remote thresholds are
        // applied at each start and not only when the version changes.
        FIRST_SHOW_AD.setValue(0);
        SHOW_MY_AD.setValue(0);
        home();
        assertEquals(List.of(6, 13, 21, 25, 4, 7), thresholds());
    }

    @Test
    public void remotePointsVersionOlderInVersionOrderKeepsCachedThresholds() throws IOException {
        prefs.setVersionConstantsFromFb("10");
        prefs.setConstantsFromFbJson("{\"constants_with_firebase\":{\"number_of_video_views_to_finish_dont_show_ad\":\"31\","
                + "\"number_of_video_views_to_first_show_ad\":\"32\",\"number_of_video_views_to_show_rate_fragment\":\"33\","
                + "\"number_of_video_views_to_start_dont_show_ad\":\"34\",\"number_of_seconds_to_start_load_banner\":\"35\","
                + "\"number_of_video_views_to_show_my_ad\":\"36\"}}");
        points("9", 6, 13, 21, 25, 4, 7);
        home();
        // Saved version 10 is newer than remote 9, so the cached values are mapped in thresholds()
        // order: first 32, start 34, finish 31, rate 33, own ad 36, banner seconds 35.
        assertEquals(List.of(32, 34, 31, 33, 36, 35), thresholds());
        assertEquals("10", prefs.getVersionConstantsFromFb());
    }

    @Test
    public void storeLinksOpenTheWebStoreWithoutAStoreApp() throws Exception {
        // With activity checking on, starting an intent that no activity resolves fails. Only a
        // browser for https VIEW intents is registered, so market: links cannot open, and every
        // store link must fall back to the https web store address.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        String store = "https://play.google.com/store/apps/details?id=";

        agreed(3);
        HomeActivity home = home();
        click(home, ADVERTISING_FRAGMENT, R.id.advertising_fragment_positive_ad_btn);
        assertOpened(home, store + "com.example.films");
        menu(home, 1);
        ((RatingBar) overlay(home, RATE_FRAGMENT).requireView().findViewById(R.id.rate_r_bar)).setRating(5);
        click(home, RATE_FRAGMENT, R.id.positive_btn);
        click(home, RATE_TO_PLAY_MARKET_FRAGMENT, R.id.positive_btn);
        assertOpened(home, store + "com.dormerio.sfdetectives");

        remote("\"app_version\": \"1.0\"", "\"app_version\": \"1.1\"");
        home = home();
        click(home, UPDATE_FRAGMENT, R.id.update_fragment_positive_btn);
        assertOpened(home, store + "com.dormerio.sfdetectives");

        AdAppsListActivity screen = start(AdAppsListActivity.class);
        row(list(screen), 0).performClick();
        assertOpened(screen, store + "com.example.films");
    }

    /**
     * Same order as the parameters of points().
     */
    private static List<Integer> thresholds() {
        return List.of(FIRST_SHOW_AD.getValue(), START_DONT_SHOW_AD.getValue(), FINISH_DONT_SHOW_AD.getValue(),
                SHOW_RATE_FRAGMENT.getValue(), SHOW_MY_AD.getValue(), NUMBER_OF_SECONDS_TO_START_LOAD_BANNER.getValue());
    }

    @Test
    public void startAlgorithmOrderIsPrivacyRateUpdateAdAppsOwnAd() throws IOException {
        prefs.setCountShowCartoon(20);
        remote("\"app_version\": \"1.0\"", "\"app_version\": \"2.0\"");
        HomeActivity home = home();
        // Without an accepted policy, the privacy overlay is shown and the rate prompt is held
        // back even though 20 views would be enough for it.
        assertTrue(shown(home, PRIVACY_POLICY_FRAGMENT));
        assertNull(overlay(home, RATE_FRAGMENT));

        prefs.setIsUserAgreedToPrivacyPolicy(true);
        home = home();
        assertTrue(shown(home, RATE_FRAGMENT));
        assertNull(overlay(home, UPDATE_FRAGMENT));

        prefs.setIsShowRateFragmentToFalse();
        home = home();
        // With the rate prompt off, the update prompt comes next, and during that start the ad
        // apps list is not started.
        assertTrue(shown(home, UPDATE_FRAGMENT));
        assertNull(shadowOf(home).getNextStartedActivity());

        prefs.setIsShowUpdateFragment(false);
        home = home();
        // With the update prompt off too, the start goes to the ad apps list and does not add the
        // own ad overlay.
        assertEquals(AdAppsListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(overlay(home, ADVERTISING_FRAGMENT));

        // The next start shows the own ad overlay.
        assertTrue(shown(home(), ADVERTISING_FRAGMENT));
    }
}
