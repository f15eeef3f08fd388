package com.ixvovo.ucam.modules.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvovo.ucam.AppConfig;
import com.thundersoft.selfportrait.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Downloads images into a cache folder of its own, one file per address, and decodes them. The
 * size of each whole download is kept with AppConfig.setPreferencesKey under the file's path, so
 * that a reader can tell a whole file from one cut short.
 */
public class ImageLoader {
    private final File mCacheDir;
    private final int mSampleSize;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /** sampleSize: the inSampleSize decodeFile uses; 1 or less decodes at full size. */
    public ImageLoader(Context context, int sampleSize) {
        mCacheDir = new File(context.getCacheDir(), "mainpage_bg");
        mCacheDir.mkdirs();
        mSampleSize = sampleSize;
    }

    /**
     * Downloads url in the background unless it is cached, then shows it in view when one is
     * given. After onDestroy it does nothing.
     */
    public void DisplayImage(final String url, final ImageView view) {
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(mCacheDir, String.valueOf(url.hashCode()));
                    if ((file.exists() || download(url, file)) && view != null) {
                        final Bitmap bmp = decodeFile(file);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bmp);
                            }
                        });
                    }
                }
            });
        } catch (RejectedExecutionException e) {
        }
    }

    /**
     * Writes beside the cache folder and moves the whole file in, its size already kept, so that a
     * reader of the folder never takes a download under way for one cut short.
     */
    private boolean download(String url, File file) {
        File part = new File(mCacheDir.getParentFile(), file.getName() + ".part");
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            is = conn.getInputStream();
            os = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int count;
            while ((count = is.read(buf)) > 0) {
                os.write(buf, 0, count);
            }
            os.close();
            AppConfig.getInstance().setPreferencesKey(file.getPath(), (int) part.length());
            return part.renameTo(file);
        } catch (IOException e) {
            part.delete();
            return false;
        } finally {
            Util.closeSilently(is);
            Util.closeSilently(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = mSampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The cached files, null when the folder cannot be read. */
    public File[] listFiles() {
        return mCacheDir.listFiles();
    }

    /** Stops the downloads still queued. */
    public void onDestroy() {
        mExecutor.shutdownNow();
    }
}
