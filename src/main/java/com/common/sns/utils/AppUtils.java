/*
 * Reads the stored review state to decide the app mode, and writes parts of the server's boot
 * answers (domains, upgrade offer, system configuration) into AppPrefs under the keys other code
 * reads. Each mode test reads AppPrefs on every call, so a newly stored state takes effect at
 * once. The domain and config savers skip empty values, so a partial answer never blanks a stored
 * setting; saveUpgrade always overwrites its keys.
 */
package com.common.sns.utils;

import android.text.TextUtils;

import com.common.sns.bean.DomainBean;
import com.common.sns.bean.SystemConfigurationBean;

import java.util.List;

/**
 * The app's modes and the savers of the server's boot configuration.
 * <p>
 * Modes come from the review state that SplashActivity stores as "androidStatus" (the
 * android_state of User.Info/getAndroidState):
 * <ul>
 * <li>"1": the app is under store review. The home flavour (com.welverex.majiabao) is shown
 * instead of the full app: isHomeFlavor, isAuditMode, isVestApp, isInReview and isReviewMode are
 * the same test under the names their callers use. Requests say normal=0.</li>
 * <li>"2": restricted mode. The full app is shown, but purchase entries (charge, VIP, share,
 * bills) are hidden.</li>
 * <li>anything else, or unset: the full app, unrestricted.</li>
 * </ul>
 * Photo check badges are hidden in both review and restricted mode.
 */
public class AppUtils {
    public static final String STATE_REVIEW = "1";
    public static final String STATE_RESTRICTED = "2";
    private static final AppUtils instance = new AppUtils();

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return instance;
    }

    private static String androidState() {
        // "0" matches neither constant, so an unset state runs the full, unrestricted app.
        return AppPrefs.getInstance().getString("androidStatus", "0");
    }

    /** Under store review: the home flavour is shown. */
    public static boolean isInReview() {
        // Calling equals on the constant keeps this false for any other stored value.
        return STATE_REVIEW.equals(androidState());
    }

    /** Same as isInReview. */
    public static boolean isHomeFlavor() {
        return isInReview();
    }

    /** Same as isInReview. */
    public static boolean isAuditMode() {
        return isInReview();
    }

    /** Same as isInReview. */
    public static boolean isVestApp() {
        return isInReview();
    }

    /** Same as isInReview. */
    public static boolean isReviewMode() {
        return isInReview();
    }

    /** Restricted mode: purchase entries are hidden. */
    public static boolean isRestrictedMode() {
        return STATE_RESTRICTED.equals(androidState());
    }

    /** Photo check badges are hidden under review and in restricted mode. */
    public static boolean isAuthStatusHidden() {
        // True for state "1" or "2".
        return isInReview() || isRestrictedMode();
    }

    /** True while a video call (VideoLiveWithFaceUActivity) or a game room is open. */
    public static boolean isInCall() {
        // Either flag is enough; both count as false when unset.
        return AppPrefs.getInstance().getBooleanValue("isVideoLiveRunning", false)
                || AppPrefs.getInstance().getBooleanValue("isInGameRoom", false);
    }

    /**
     * Keeps the servers of Home.Domain/lists: "apiBackUpDomain" (ApiClient), "webImBackUpDomain"
     * (web pages), "backUpCow"/"backUpCowPort" (game socket). Empty entries keep the value saved
     * before.
     */
    public void setDomain(DomainBean domainBean) {
        if (domainBean == null) {
            return;
        }
        AppPrefs prefs = AppPrefs.getInstance();
        if (!TextUtils.isEmpty(domainBean.getApi_domain())) {
            prefs.putString("apiBackUpDomain", trimSlash(domainBean.getApi_domain()));
        }
        if (!TextUtils.isEmpty(domainBean.getWeb_domain())) {
            prefs.putString("webImBackUpDomain", trimSlash(domainBean.getWeb_domain()));
        }
        if (!TextUtils.isEmpty(domainBean.getGame_host())) {
            // The game host is stored as given, without trimming.
            prefs.putString("backUpCow", domainBean.getGame_host());
        }
        if (!TextUtils.isEmpty(domainBean.getGame_port())) {
            try {
                // The port is stored as an int through put; text that is not a number, such as
                // "80a", leaves the old port in place.
                prefs.put("backUpCowPort", Integer.parseInt(domainBean.getGame_port().trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Keeps the upgrade offer: "serverVersionCode" (compared with the installed version code),
     * "serverVersionName", "upgradeUrl", "upgradeContent" and "upgradeForce".
     */
    public void saveUpgrade(SystemConfigurationBean.UpgradeBean upgrade) {
        if (upgrade == null) {
            return;
        }
        AppPrefs prefs = AppPrefs.getInstance();
        // Null fields become "" so each key is always overwritten, unlike in the domain and config
        // savers.
        prefs.putString("serverVersionCode", nonNull(upgrade.getVersion_code()));
        prefs.putString("serverVersionName", nonNull(upgrade.getVersion_name()));
        prefs.putString("upgradeUrl", nonNull(upgrade.getDownload_url()));
        prefs.putString("upgradeContent", nonNull(upgrade.getContent()));
        prefs.putString("upgradeForce", nonNull(upgrade.getIs_force()));
    }

    /** Same as saveUpgrade. */
    public void saveUpgradeInfo(SystemConfigurationBean.UpgradeBean upgrade) {
        saveUpgrade(upgrade);
    }

    /**
     * Keeps the system configuration (User.Info/getConfig) under the keys the screens read, and
     * marks it saved ("hasSaveConfigInfo"). Values the answer leaves out keep the value saved
     * before.
     */
    public void saveConfig(SystemConfigurationBean config) {
        if (config == null) {
            return;
        }
        putIfSet("customeService", config.getCustomer_service());
        putIfSet("official_accounts", config.getOfficial_accounts());
        putIfSet("payType", config.getPay_type());
        putIfSet("roomTips", config.getRoom_tips());
        putIfSet("live_close_time", config.getLive_close_time());
        putIfSet("home_call_voice", config.getHome_call_voice());
        putIfSet("call_volume", config.getCall_volume());
        putIfSet("f2f_anchor", config.getF2f_anchor());
        putIfSet("game_anchor_id", config.getGame_anchor_id());
        putIfSet("game_room_id", config.getGame_room_id());
        putIfSet("isSkipMatchGuide", config.getIs_skip_match_guide());
        List<String> novicePopList = config.getNovice_pop_list();
        // A missing list keeps the stored one, while an empty list replaces it with "[]".
        if (novicePopList != null) {
            AppPrefs.getInstance().putList("novice_pop_list", novicePopList);
        }
        // Set even when every field was empty, so the flag only tells that an answer arrived.
        AppPrefs.getInstance().putBoolean("hasSaveConfigInfo", true);
    }

    /** Same as saveConfig. */
    public void saveConfiguration(SystemConfigurationBean config) {
        saveConfig(config);
    }

    /** Same as saveConfig. */
    public void saveSystemConfiguration(SystemConfigurationBean config) {
        saveConfig(config);
    }

    private static void putIfSet(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            AppPrefs.getInstance().putString(key, value);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String trimSlash(String url) {
        String result = url.trim();
        // Loops so that every trailing slash goes, e.g. "x//" becomes "x".
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
