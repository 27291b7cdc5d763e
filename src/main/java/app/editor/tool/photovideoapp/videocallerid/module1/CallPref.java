/*
 * Persists the app's caller-screen data in one private SharedPreferences file. Object values
 * (group list, ring settings, video-call record) are stored as Gson JSON strings; paths, the phone
 * number and flags are stored as plain values. Each getter returns a fixed default when its key is
 * absent, and each setter writes and commits at once.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import android.content.Context;
import android.content.SharedPreferences;

import app.editor.tool.photovideoapp.videocallerid.module2.MediaItem;
import app.editor.tool.photovideoapp.videocallerid.module4.RingSettings;
import app.editor.tool.photovideoapp.videocallerid.module5.CallerInfo;
import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CallPref {

    /**
     * Opened in the constructor from the private file named by CallGlob.SHARED_PREF, so every
     * CallPref instance reads the same stored data.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused by every setter. Each put is followed by commit, which writes
     * synchronously on the caller's thread and whose boolean result is ignored.
     */
    private SharedPreferences.Editor editor;

    public CallPref(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(CallGlob.SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public List<ThemeConfig> getDataGroup() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(CallGlob.GROUP_SHARED, null);
        // The anonymous TypeToken keeps the generic List<ThemeConfig> type that Gson needs; with a
        // raw List the elements would come back as plain maps.
        Type type = new TypeToken<List<ThemeConfig>>() {
        }.getType();
        List<ThemeConfig> cl = gson.fromJson(json, type);

        // A missing key gives a null string, and Gson returns null for that. The fallback is an
        // empty mutable list, so callers can add to the result or call addAll on it without
        // checking for null.
        return cl == null ? new ArrayList<ThemeConfig>() : cl;
    }

    public void saveDataGroup(List<ThemeConfig> groups) {

        Gson gson = new Gson();
        String json = gson.toJson(groups);
        // The whole list is re-serialised and replaces the stored one; nothing is merged with the
        // previous value.
        editor.putString(CallGlob.GROUP_SHARED, json).commit();
    }

    public RingSettings getDataSetting() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(CallGlob.DATA_SETTING, null);
        Type type = new TypeToken<RingSettings>() {
        }.getType();
        RingSettings cl = gson.fromJson(json, type);

        // When nothing has been saved yet, this fixed RingSettings is returned. It is not written
        // back to storage.
        return cl == null ? new RingSettings(false, true, true, false, "", "") : cl;
    }

    public void saveDataSetting(RingSettings settings) {

        Gson gson = new Gson();
        String json = gson.toJson(settings);
        editor.putString(CallGlob.DATA_SETTING, json).commit();
    }

    public CallerInfo getDataVideoCall() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(CallGlob.DATA_VIDEOCALL, null);
        Type type = new TypeToken<CallerInfo>() {
        }.getType();
        CallerInfo cl = gson.fromJson(json, type);

        // Fallback record used before any video-call data has been saved. Its media item has an
        // empty path, so nothing is played.
        return cl == null ? new CallerInfo("Video Ringtone", "Unknown", "", true, new MediaItem("", false),false) : cl;
    }

    public void saveDataVideoCall(CallerInfo callerInfo) {

        Gson gson = new Gson();
        String json = gson.toJson(callerInfo);
        editor.putString(CallGlob.DATA_VIDEOCALL, json).commit();
    }


    public String getFolderPath() {
        return sharedPreferences.getString(CallGlob.FOLDER_PATH, "");
    }

    public void setFolderPath(String path) {
        editor.putString(CallGlob.FOLDER_PATH, path).commit();
    }

    public String getFolderFartherDefPath() {
        return sharedPreferences.getString(CallGlob.FOLDER_FARTHER_PATH, "");
    }

    public void setFolderFartherDefPath(String path) {
        editor.putString(CallGlob.FOLDER_FARTHER_PATH, path).commit();
    }

    public boolean getCheckFirst() {
        // Reads true until setCheckFirst(false) has been stored.
        return sharedPreferences.getBoolean(CallGlob.CHECK_FIRST, true);
    }

    public void setCheckFirst(boolean check) {
        editor.putBoolean(CallGlob.CHECK_FIRST, check).commit();
    }

    public void setPhoneNumber(String number) {
        editor.putString(CallGlob.PHONE_NUMBER, number).commit();
    }

    public String getPhoneNumber() {
        return sharedPreferences.getString(CallGlob.PHONE_NUMBER, "");
    }

    public void setCheckReceiver(boolean check) {
        editor.putBoolean(CallGlob.CHECK_RECIEVER, check).commit();
    }

    public boolean getCheckReceiver() {
        // Defaults to true, which sends CallingService down the path that builds call data from
        // the stored incoming number.
        return sharedPreferences.getBoolean(CallGlob.CHECK_RECIEVER, true);
    }

    public boolean getVibrator() {
        // Defaults to true, so vibration is on until it is turned off explicitly.
        return sharedPreferences.getBoolean(CallGlob.CHECK_VIBRATOR, true);
    }

    public void setVibrator(boolean check) {
        editor.putBoolean(CallGlob.CHECK_VIBRATOR, check).commit();
    }
}
