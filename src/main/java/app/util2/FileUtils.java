/*
 * Reads and writes whole text files in an Android app's cache, internal and external storage. Each
 * call opens its own stream and either reads all lines or writes the full string. Most variants
 * catch failures and print or drop them, but readInternalFile and writeInternalFile let an
 * IOException reach the caller.
 */
package app.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class FileUtils {
    /**
     * Only builds a File handle under the cache directory and creates nothing on disk; if building
     * it throws, null is returned.
     */
    public static File getCacheFile(Context ctx, String filename) {
        File cacheFile = null;
        try {
            cacheFile = new File(ctx.getCacheDir(), filename);
        } catch (Exception e) {
            final String msg = "error:" + e.getMessage();
        }
        return cacheFile;
    }

    /**
     * Lines are joined with no separator, so the file's line breaks are lost; bytes are decoded
     * with the platform default charset.
     */
    public static String readInternalFile(Context context, String path) throws IOException {
        final FileInputStream fis = context.openFileInput(path);
        final InputStreamReader isr = new InputStreamReader(fis);
        final BufferedReader bufferedReader = new BufferedReader(isr);
        final StringBuilder sb = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
    public static String readCacheFile(Context ctx, String filename) {
        String ret = null;
        try {
            final File cacheFile = new File(ctx.getCacheDir(), filename);
            final FileInputStream fis = new FileInputStream(cacheFile);
            final InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            final BufferedReader bufferedReader = new BufferedReader(isr);
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, the last one included, is followed by a space and the system line
                // separator, so a non-empty file's text always ends with that pair.
                sb.append(line).append(" " + System.getProperty("line.separator"));
            }
            ret = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    public static void writeExternalFile(Context ctx, String s, final String filename) {
        // The file lives in the DividendTracker subfolder of the app-specific external files
        // directory, and an existing file is overwritten.
        File file = new File(ctx.getExternalFilesDir("DividendTracker"), filename);
        try {
            FileOutputStream fixFOS = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            fixFOS.write(s.getBytes());
            fixFOS.close();
            String msg = "wrote to file:" + file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file. Success returns true, and every failure is rethrown
     * as an IOException carrying only the original message, so the method never returns false.
     */
    public static boolean writeInternalFile(Context context, String s, final String filename) throws IOException {
        try {
            final FileOutputStream fos;
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(s.getBytes());
            fos.close();
            final String msg  = "file write success:" + filename;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

    }

    /**
     * Overwrites the file and swallows any failure without printing it, so callers cannot tell
     * whether the write happened.
     */
    public static void writeFile(File file, String s) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(s.getBytes());
            fos.close();
            final String msg = "wrote to file: " + file.getAbsolutePath();
        } catch (Exception e) {
            final String msg = "error:" + e.getMessage();
        }
    }
}
