/*
 * Static helpers used across the plugins: SharedPreferences access by file name, whole-file UTF-8
 * reading and writing, zip extraction, network checks and drawable lookup. The file helpers share
 * one private copy loop and closeStream. They report I/O failure by logging it and returning null
 * or false instead of throwing.
 */
package com.veldatro.plugins.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Preferences, file, network and resource helpers shared by the plugins.
 */
public class Util implements RGDebugTags {

    /**
     * Buffer size used by readFile's copy; extractZipFile takes its buffer size from the caller
     * instead.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * commit writes synchronously, so the value is on disk before this returns; its boolean result
     * is ignored.
     */
    public static void putIntInPrefrences(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getIntFromPrefrences(Context context, String prefsName, String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putStringInPrefrences(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getStringFromPrefrences(Context context, String prefsName, String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * The file's text, or null when there is no such file or it cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile())
            return null;

        // Declared outside the try so that finally can close it; when opening fails it stays null
        // and closeStream skips it.
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(input, output, BUFFER_SIZE);
            // The whole file is buffered in memory before its bytes are decoded as UTF-8.
            return output.toString("UTF-8");
        } catch (IOException e) {
            RGPluginsLog.e("RG_Utils_Nat: ", e);
            return null;
        } finally {
            closeStream(input);
        }
    }

    /**
     * Writes the text over the file, creating missing folders first. A trailing separator in the
     * path is ignored.
     */
    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        file.getParentFile().mkdirs();

        OutputStream output = null;
        try {
            // FileOutputStream truncates an existing file, so the old content is replaced rather
            // than appended to.
            output = new FileOutputStream(file);
            output.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            RGPluginsLog.e("RG_Utils_Nat: ", e);
            return false;
        } finally {
            closeStream(output);
        }
    }

    /**
     * Creates the file and its folders when it does not exist yet; an existing file is kept.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            // createNewFile returns false when the file already exists, so callers get false both
            // for an existing file and for an error.
            return file.createNewFile();
        } catch (IOException e) {
            RGPluginsLog.e("RG_Utils_Nat: ", e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * Close failures are only logged at debug level and never thrown, so this can run inside
     * finally blocks without hiding an earlier exception.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                RGPluginsLog.d("RG_Utils_Nat: ", e);
            }
        }
    }

    public static String readFileFromExternalStorage(String fileName) {
        // Resolves the name under the external storage root and then reads it like any other path,
        // returning null when it is absent.
        return readFile(new File(Environment.getExternalStorageDirectory(), fileName).getPath());
    }

    /**
     * Unpacks every entry of the archive under destFolder, keeping its sub-folders.
     */
    public static boolean extractZipFile(String zipPath, String destFolder, int bufferSize) {
        ZipInputStream zipInput = null;
        try {
            zipInput = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            // getNextEntry positions the stream at the next entry's data, so each copy below reads
            // only that entry.
            while ((entry = zipInput.getNextEntry()) != null) {
                File file = new File(destFolder, entry.getName());
                // Directory entries only create their folder; archives that leave them out are
                // still handled by the parent mkdirs below.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(file);
                // Each entry's output is closed before the next entry, even when copying fails and
                // the outer catch returns false; files already written are left in place.
                try {
                    copy(zipInput, output, bufferSize);
                } finally {
                    closeStream(output);
                }
            }
            return true;
        } catch (IOException e) {
            RGPluginsLog.e("RG_Utils_Nat: ", e);
            return false;
        } finally {
            closeStream(zipInput);
        }
    }

    /**
     * Copies until read returns -1, which for a ZipInputStream marks the end of the current entry
     * and not of the archive. Neither stream is closed here.
     */
    private static void copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // With no active network the info is null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isMobileDataConnection(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Only the type of the active network is checked, not whether it is connected; while Wi-Fi
        // is the active network this returns false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * The id of the app's drawable of that name, 0 when there is none.
     */
    public static int getResIDFromName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Bitmap getBitmapFromImageId(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
