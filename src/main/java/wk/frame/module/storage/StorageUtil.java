/*
 * Static helpers that check whether external storage is mounted and format byte counts as readable
 * text.
 */
package wk.frame.module.storage;

import android.os.Environment;

import java.text.DecimalFormat;

public class StorageUtil {
    public static String[] appNames = new String[]{"应用汇", "supercsman", "simcitydeluxe_na"};
    public static String sdcardPath = "/sdcard/";
    public static int[] counts = new int[]{0, 0, 0};

    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Makes the same MEDIA_MOUNTED comparison as isSdcardMounted.
     */
    public static boolean isSdcardAvailable() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return true;
        } else {
            return false;
        }
    }
    public static String formatSize(long size) {
        String str = "";
        // Sizes of at least 1 MB show up to two decimals, so 1572864 gives "1.5MB". The KB branch
        // uses integer division, so 1536 gives "1KB". Anything below 1024 stays in bytes, so 1023
        // gives "1023B".
        if (size / (1024 * 1024) > 0) {
            float temp = (float) size / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.##");
            str = df.format(temp) + "MB";
        } else if (size / 1024 > 0) {
            str = (size / 1024) + "KB";
        } else
            str = size + "B";
        return str;
    }
}
