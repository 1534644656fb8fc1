/*
 * Reads an Android raw resource fully into a String, decoding UTF-8 in 1024-character chunks,
 * through a Context kept in a static field. setContext must run before getRawResourceString, which
 * otherwise throws a plain Exception.
 */
package com.renlario.juicebox.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class ResourcesUtils {
    private static Context mContext = null;

    public static String getRawResourceString(int id) throws Exception {
        if (mContext == null) {
            throw new Exception("Context not initialized");
        }
        InputStream inputStream = mContext.getResources().openRawResource(id);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // Closing the stream in finally releases it even when reading or decoding throws.
            inputStream.close();
        }
        return writer.toString();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }
}
