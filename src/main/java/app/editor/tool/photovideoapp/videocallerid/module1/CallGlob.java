/*
 * Fixed string keys for stored data. CallPref uses SHARED_PREF as its preferences file name and
 * every other key, apart from RESULT_DATA, as an entry name.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

public class CallGlob {
    /**
     * Unlike the other keys this one isn't final, so any code can reassign it at run time.
     */
    public static String RESULT_DATA = "RESULT_DATA";
    public static final String SHARED_PREF = "SHARED_PREF";
    public static final String GROUP_SHARED = "GROUP_SHARED";
    public static final String DATA_SETTING = "DATA_SETTING";
    public static final String DATA_VIDEOCALL = "DATA_VIDEOCALL";
    public static final String FOLDER_PATH = "FOLDER_PATH";
    public static final String FOLDER_FARTHER_PATH = "FOLDER_FARTHER_PATH";
    public static final String CHECK_FIRST = "CHECK_FIRST";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String CHECK_RECIEVER = "CHECK_RECIEVER";
    public static final String CHECK_VIBRATOR = "CHECK_VIBRATOR";

}
