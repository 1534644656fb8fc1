/*
 * Keeps one Picasso instance, built on first request. It uses an OkHttp downloader with an
 * Integer.MAX_VALUE-byte cache limit and a single-thread executor, so downloads run one at a time,
 * and it turns off debug indicators and logging.
 */
package com.renlario.ui;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;

public class PicassoHolder {
    private static Picasso picassoInstance = null;
    private PicassoHolder(Context context){
        OkHttpDownloader downloader = new OkHttpDownloader(context, Integer.MAX_VALUE);
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(downloader);
        builder.executor(Executors.newSingleThreadExecutor());
        picassoInstance = builder.build();
        picassoInstance.setIndicatorsEnabled(false);
        picassoInstance.setLoggingEnabled(false);
    }

    public static Picasso with(Context context){
        if (picassoInstance == null) {
            // The constructor stores the built instance in the static field and the holder object
            // itself is discarded. Once the instance exists, the context argument of later calls
            // is ignored.
            new PicassoHolder(context);
        }
        return picassoInstance;
    }
}
