/*
 * Builds the public Music directory path and an app-named folder inside it, creating them as
 * needed; ensureDirectory makes any missing directories and always returns its argument unchanged.
 */
package com.dorletec.mp3merger;

import android.os.Environment;

import java.io.File;

public class Storage {
    public static String SdcardMusic() {
        return ensureDirectory(DirMusic() +"/"+ MyApplication.MyApp().getString(R.string.app_name));
    }

    public static String DirMusic(){
        return ensureDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
    }

    public static String ensureDirectory(String str) {
        File createfile = new File(str);
        if (!createfile.exists()) {
            createfile.mkdirs();
        }
        return str;
    }
}
