/*
 * Opens the system share chooser with text alone, or with text plus an image fetched from the
 * network. The image path downloads on a new thread into a cache subfolder and exposes the file
 * through a FileProvider URI. It then moves to the main thread to start the chooser and call the
 * listener. A failed download falls back to the text-only share.
 */
package com.syrafen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Shares a post's text, or its text and image, through the share chooser. */
public class ShareUtils {

    public interface AsyncShareListener {
        void asyncShareFinished();
    }

    private static final String TAG = ShareUtils.class.getSimpleName();
    /**
     * Cache subfolder for downloaded images. Each file is named after the last path segment of its
     * URL, so sharing the same URL again overwrites it.
     */
    private static final String SHARED_IMAGES = "shared";

    private static ShareUtils sInstance;

    public static ShareUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ShareUtils();
        }
        return sInstance;
    }

    public void share(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Downloads the image on a worker thread, then shares it with the text. The listener is told
     * on the main thread when it is done, whether the image could be had or not; without the image
     * only the text is shared.
     */
    public void share(final Context context, final String subject, final String text, final String imageUrl,
                      final AsyncShareListener listener) {
        // Bound to the main looper, so startActivity and the listener run on the main thread
        // whatever thread called share.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Uri image = download(context, imageUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image == null) {
                            share(context, subject, text);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            intent.putExtra(Intent.EXTRA_STREAM, image);
                            // Lets the app chosen in the chooser read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(intent, subject));
                        }
                        // Called after both branches, so the caller learns the share was launched
                        // whether or not the image came.
                        listener.asyncShareFinished();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null on any I/O failure. The caller treats null as no image and shares text only.
     */
    private Uri download(Context context, String imageUrl) {
        File folder = new File(context.getCacheDir(), SHARED_IMAGES);
        File file = new File(folder, Uri.parse(imageUrl).getLastPathSegment());
        // Creates the folder on first use and has no effect once it exists.
        folder.mkdirs();
        // Try-with-resources closes both streams even when the copy fails. Bytes are copied in
        // 8192-byte chunks until read returns -1 at the end of the stream.
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "the image could not be downloaded", e);
            return null;
        }
        // The authority, package name plus ".files", must match a FileProvider declared for the
        // app whose paths cover this folder; otherwise getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }
}
