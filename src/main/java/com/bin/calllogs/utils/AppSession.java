/*
 * Stores app settings and flags as typed key-value pairs in the default SharedPreferences of the
 * given context. getInstance creates one shared instance on its first call and returns that
 * instance afterwards, ignoring later contexts. The public constructor can also make separate
 * instances, which read and write the same preferences. Each getter returns a fixed default while
 * its key is unset, and each setter writes one key with apply(). The new value is therefore
 * visible to getters at once, while the disk write happens in the background.
 */
package com.bin.calllogs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSession {

    /**
     * Created by the first getInstance call, so the preferences it holds come from the first
     * context passed.
     */
    private static AppSession session;
    /**
     * Every getter and setter goes through this one preferences object. A key must always be
     * written with the same type, because reading it through a getter of another type throws
     * ClassCastException.
     */
    private SharedPreferences prefs;

    public AppSession(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppSession getInstance(Context context) {
        if (session == null) {
            session = new AppSession(context);
        }
        return session;
    }

    /**
     * Removes every key in one step, including login, subscription, language and backup entries.
     * Afterwards each getter falls back to its default, so getTheme gives "dark" and
     * getHasEnableAdmob gives true.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
    }

    /**
     * Empty until setDeviceUniqueID stores a value, and clear() empties it again.
     */
    public String getDeviceUniqueID() {
        return prefs.getString("deviceUniqueID", "");
    }

    public void setDeviceUniqueID(String deviceUniqueID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("deviceUniqueID", deviceUniqueID).apply();
    }

    /**
     * "sim" and "simList" are separate string keys. Any list structure inside simList is whatever
     * the caller encoded, since this class stores it as plain text.
     */
    public String getSIM() {
        return prefs.getString("sim", "");
    }

    public void setSIM(String sim) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sim", sim).apply();
    }

    public String getSimList() {
        return prefs.getString("simList", "");
    }

    public void setSimList(String simList) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("simList", simList).apply();
    }

    /**
     * The default and selected languages are separate keys that both fall back to "English". The
     * code key falls back to "en", and langPos holds a list position. None of these setters
     * updates another, so callers must keep the four consistent.
     */
    public String getDefaultAppLang() {
        return prefs.getString("defaultLang", "English");
    }

    public void setDefaultAppLang(String defaultLang) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("defaultLang", defaultLang).apply();
    }

    public String getSelectedAppLang() {
        return prefs.getString("selectedLang", "English");
    }

    public void setSelectedAppLang(String selectedAppLang) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selectedLang", selectedAppLang).apply();
    }

    public String getSelectedLangCode() {
        return prefs.getString("selectedLangCode", "en");
    }

    public void setSelectedLangCode(String selectedLangCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selectedLangCode", selectedLangCode).apply();
    }

    /**
     * An int counter that reads 0 before any write. Incrementing is left to the caller, by
     * reading, adding and writing back.
     */
    public void setCountOfAppOpen(int countOfAppOpen) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("countOfAppOpen", countOfAppOpen).apply();
    }

    public int getCountOfAppOpen() {
        return prefs.getInt("countOfAppOpen", 0);
    }


    public void setSavedLangPos(int langPos) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("langPos", langPos).apply();
    }

    public int getSavedLangPos() {
        return prefs.getInt("langPos", 0);
    }

    /**
     * The permission, clock-format and dialer flags all read false until a setter stores true, and
     * they read false again after clear().
     */
    public boolean getHasAllPermission() {
        return prefs.getBoolean("hasAllPermission", false);
    }

    public void setHasAllPermission(boolean hasAllPermission) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasAllPermission", hasAllPermission).apply();
    }

    public boolean getHas24HoursFormat() {
        return prefs.getBoolean("has24HoursFormat", false);
    }

    public void setHas24HoursFormat(boolean has24HoursFormat) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has24HoursFormat", has24HoursFormat).apply();
    }

    public boolean getHasDefaultDialerAsked() {
        return prefs.getBoolean("hasDefaultDialerAsked", false);
    }

    public void setHasDefaultDialerAsked(boolean hasDefaultDialerAsked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasDefaultDialerAsked", hasDefaultDialerAsked).apply();
    }

    public boolean getHasDefaultDialer() {
        return prefs.getBoolean("hasDefaultDialer", false);
    }

    public void setHasDefaultDialer(boolean hasDefaultDialer) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasDefaultDialer", hasDefaultDialer).apply();
    }

    /**
     * Reads false on a fresh install or after clear(), so the terms must be accepted again once
     * preferences are wiped.
     */
    public boolean getIsAcceptedTermAndCondition() {
        return prefs.getBoolean("isAcceptedTermAndCondition", false);
    }

    public void setIsAcceptedTermAndCondition(boolean isAcceptedTermAndCondition) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAcceptedTermAndCondition", isAcceptedTermAndCondition).apply();
    }

    public boolean getHasFirstTimeReviewShown() {
        return prefs.getBoolean("hasFirstTimeReviewShown", false);
    }

    public void setHasFirstTimeReviewShown(boolean hasFirstTimeReviewShown) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasFirstTimeReviewShown", hasFirstTimeReviewShown).apply();
    }

    /**
     * Unlike the other boolean flags, both ad flags default to true, so a fresh install or clear()
     * reports ads as enabled.
     */
    public boolean getHasEnableAdmob() {
        return prefs.getBoolean("hasEnableAdmob", true);
    }

    public void setHasEnableAdmob(boolean hasEnableAdmob) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasEnableAdmob", hasEnableAdmob).apply();
    }

    public boolean getHasInterstitialAdmob() {
        return prefs.getBoolean("hasInterstitialAdmob", true);
    }

    public void setHasInterstitialAdmob(boolean hasInterstitialAdmob) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasInterstitialAdmob", hasInterstitialAdmob).apply();
    }

    /**
     * Stored as a string whose format is whatever the caller writes. The value is returned as-is
     * and is never parsed here.
     */
    public String getShownDateOfReview() {
        return prefs.getString("shownDateOfReview", "");
    }

    public void setShownDateOfReview(String shownDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("shownDateOfReview", shownDate).apply();
    }

    /**
     * The tag view type defaults to "", while the notes type below defaults to "never".
     */
    public String getAddNotesTagViewType() {
        return prefs.getString("addNotesTagViewType", "");
    }

    public void setAddNotesTagViewType(String addNotesTagViewType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("addNotesTagViewType", addNotesTagViewType).apply();
    }

    public String getAddNotesType() {
        return prefs.getString("addNotesType", "never");
    }

    public void setAddNotesType(String addNotesType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("addNotesType", addNotesType).apply();
    }

    /**
     * The contact data is kept as one string. Encoding and decoding it is up to the caller.
     */
    public String getContactArray() {
        return prefs.getString("contactArray", "");
    }

    public void setContactArray(String contactArray) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("contactArray", contactArray).apply();
    }

    /**
     * Among the backup settings, type, time and upload time are strings defaulting to "".
     * Frequency is an int defaulting to 0, and the auto-backup switch defaults to false.
     */
    public String getBackupCallLogsType() {
        return prefs.getString("backupCallLogsType", "");
    }

    public void setBackupCallLogsType(String backupCallLogsType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("backupCallLogsType", backupCallLogsType).apply();
    }

    public int getBackupFrequency() {
        return prefs.getInt("backupFrequency", 0);
    }

    public void setBackupFrequency(int backupFrequency) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("backupFrequency", backupFrequency).apply();
    }

    public String getBackupTime() {
        return prefs.getString("backupTime", "");
    }

    public void setBackupTime(String backupTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("backupTime", backupTime).apply();
    }

    public boolean getAutoBackupEnable() {
        return prefs.getBoolean("autoBackupEnable", false);
    }

    public void setAutoBackupEnable(boolean autoBackupEnable) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("autoBackupEnable", autoBackupEnable).apply();
    }

    public String getBackupUploadTime() {
        return prefs.getString("backupUploadTime", "");
    }

    public void setBackupUploadTime(String backupUploadTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("backupUploadTime", backupUploadTime).apply();
    }

    /**
     * The primary file id, secondary file id and folder id are independent keys. Each reads ""
     * until stored, and setting one leaves the others unchanged.
     */
    public String getGoogleDriveFileId() {
        return prefs.getString("googleDriveFileId", "");
    }

    public void setGoogleDriveFileId(String googleDriveFileId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("googleDriveFileId", googleDriveFileId).apply();
    }

    public String getGoogleDriveFileIdSecondry() {
        return prefs.getString("googleDriveFileIdSecondry", "");
    }

    public void setGoogleDriveFileIdSecondry(String googleDriveFileIdSecondry) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("googleDriveFileIdSecondry", googleDriveFileIdSecondry).apply();
    }

    public String getGoogleDriveFolderId() {
        return prefs.getString("googleDriveFolderId", "");
    }

    public void setGoogleDriveFolderId(String googleDriveFolderId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("googleDriveFolderId", googleDriveFolderId).apply();
    }

    /**
     * Returns a boxed Long built from getLong. It is never null here and is 0L before the first
     * upload time is saved.
     */
    public Long getLastCallLogsUpload() {
        return prefs.getLong("lastCallLogsUpload", 0L);
    }

    public void setLastCallLogsUpload(long calLogsUploadTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastCallLogsUpload", calLogsUploadTime).apply();
    }

    /**
     * The theme falls back to "dark" when it is unset.
     */
    public String getTheme() {
        return prefs.getString("theme", "dark");
    }

    public void setTheme(String theme) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("theme", theme).apply();
    }

    /**
     * The sign-in email, name and type are three separate strings. Each defaults to "" and is
     * wiped by clear().
     */
    public String getSignEmail() {
        return prefs.getString("signEmail", "");
    }

    public void setSignEmail(String signEmail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("signEmail", signEmail).apply();
    }

    public String getSignName() {
        return prefs.getString("signName", "");
    }

    public void setSignName(String signName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("signName", signName).apply();
    }

    public String getSignType() {
        return prefs.getString("signType", "");
    }

    public void setSignType(String signType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("signType", signType).apply();
    }

    /**
     * Reads the key "hasLoging", the same key the setter writes. Renaming the key in only one of
     * the two methods would lose the stored login state.
     */
    public boolean getHasLogin() {
        return prefs.getBoolean("hasLoging", false);
    }

    public void setHasLogin(boolean hasLoging) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasLoging", hasLoging).apply();
    }

    /**
     * The interstitial count is an int defaulting to 0. Its companion date is a separate string
     * key defaulting to "".
     */
    public int getInterstitialAdsCount() {
        return prefs.getInt("interstitialAdsCount", 0);
    }

    public void setInterstitialAdsCount(int interstitialAdsCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("interstitialAdsCount", interstitialAdsCount).apply();
    }

    public String getInterstitialAdsDate() {
        return prefs.getString("interstitialAdsDate", "");
    }

    public void setInterstitialAdsDate(String interstitialAdsDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("interstitialAdsDate", interstitialAdsDate).apply();
    }

    /**
     * Defaults to false, so tag suggestions show until this flag is set.
     */
    public boolean getHasHideTagsSuggestions() {
        return prefs.getBoolean("hasHideTagsSuggestions", false);
    }

    public void setHasHideTagsSuggestions(boolean hasSkipSuggestions) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasHideTagsSuggestions", hasSkipSuggestions).apply();
    }

    /**
     * The banner click count is an int. The last click time is a string defaulting to "0", so
     * callers must parse it before doing arithmetic.
     */
    public int getBannerAdClickCount() {
        return prefs.getInt("bannerAdClickCount", 0);
    }

    public void setBannerAdClickCount(int bannerAdClickCount){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bannerAdClickCount", bannerAdClickCount).apply();
    }

    public String getLastBannerAdClickedTime() {
        return prefs.getString("bannerAdClickedTime", "0");
    }

    public void setLastBannerAdClickedTime(String bannerAdClickedTime){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("bannerAdClickedTime", bannerAdClickedTime).apply();
    }

    /**
     * Like lastWorkManagerCalled, lastFbInterstitial, lastAdsConfigCalled and
     * lastShowInterstitialTime, this value is stored as a string with default "0" rather than as a
     * long.
     */
    public String getLastMultiDataCalled() {
        return prefs.getString("lastMultiDataCalled", "0");
    }

    public void setLastMultiDataCalled(String lastMultiDataCalled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastMultiDataCalled", lastMultiDataCalled).apply();
    }

    public String getLastWorkManagerCalled() {
        return prefs.getString("lastWorkManagerCalled", "0");
    }

    public void setLastWorkManagerCalled(String lastWorkManagerCalled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastWorkManagerCalled", lastWorkManagerCalled).apply();
    }

    public String getLastFbInterstitial() {
        return prefs.getString("lastFbInterstitial", "0");
    }

    public void setLastFbInterstitial(String lastFbInterstitial){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastFbInterstitial", lastFbInterstitial).apply();
    }

    /**
     * Stored under "firstTimeMultiPhoneGetData". The setter's parameter name hasLoging does not
     * change which key is written.
     */
    public boolean getHasFirstTimeMultiPhoneGetData() {
        return prefs.getBoolean("firstTimeMultiPhoneGetData", false);
    }

    public void setHasFirstTimeMultiPhoneGetData(boolean hasLoging) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTimeMultiPhoneGetData", hasLoging).apply();
    }

    /**
     * A screen counter stored as an int, defaulting to 0.
     */
    public int getCountOfScreen() {
        return prefs.getInt("countOfScreen", 0);
    }

    public void setCountOfScreen(int countOfScreen) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("countOfScreen", countOfScreen).apply();
    }

    public String getLastAdsConfigCalled() {
        return prefs.getString("lastAdsConfigCalled", "0");
    }

    public void setLastAdsConfigCalled(String lastAdsConfigCalled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastAdsConfigCalled", lastAdsConfigCalled).apply();
    }

    //Multiple Phone
    public boolean getMultiDeviceEnadle() {
        // The key is spelled "multiDeviceEnadle" in both methods, and the value defaults to false.
        return prefs.getBoolean("multiDeviceEnadle", false);
    }

    public void setMultiDeviceEnadle(boolean multiDeviceEnadle) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("multiDeviceEnadle", multiDeviceEnadle).apply();
    }

    /**
     * The default is the two-character text "[]", not an empty string. The setter's parameter is
     * named selectedPosition, but its value is stored as given under "selectedDeviceName".
     */
    public String getSelectedDeviceName() {
        return prefs.getString("selectedDeviceName", "[]");
    }

    public void setSelectedDeviceName(String selectedPosition) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selectedDeviceName", selectedPosition).apply();
    }

    /**
     * The rating prompt count defaults to 0 and the five-star flag defaults to false. The two keys
     * are updated independently.
     */
    public int getRateAppCount() {
        return prefs.getInt("rateAppCount", 0);
    }

    public void setRateAppCount(int rateAppCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rateAppCount", rateAppCount).apply();
    }

    public boolean getHasGiven5Star() {
        return prefs.getBoolean("hasGiven5Star", false);
    }

    public void setHasGiven5Star(boolean hasGiven5Star) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasGiven5Star", hasGiven5Star).apply();
    }

    //InApp Purches
    public String getSubscriptionToken() {
        // The subscription token, type and product id are independent strings, each "" until
        // stored. clear() wipes them along with everything else.
        return prefs.getString("subscriptionToken", "");
    }

    public void setSubscriptionToken(String subscriptionToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("subscriptionToken", subscriptionToken).apply();
    }

    public String getSubscriptionType() {
        return prefs.getString("subscriptionType", "");
    }

    public void setSubscriptionType(String subscriptionType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("subscriptionType", subscriptionType).apply();
    }

    public String getSubscriptionProductId() {
        return prefs.getString("subscriptionProductId", "");
    }

    public void setSubscriptionProductId(String subscriptionProductId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("subscriptionProductId", subscriptionProductId).apply();
    }

    /**
     * Follows the same string convention with a "0" default as the other last-time entries above.
     */
    public String getLastShowInterstitialTime() {
        return prefs.getString("lastShowInterstitialTime", "0");
    }

    public void setLastShowInterstitialTime(String lastShowInterstitialTime){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastShowInterstitialTime", lastShowInterstitialTime).apply();
    }
}
