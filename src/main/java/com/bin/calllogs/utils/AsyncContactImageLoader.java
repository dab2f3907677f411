/*
 * Each loader queues its lookups on one background thread that every instance shares, so photos
 * load one at a time in the order asked, and results come back through a Handler on the main
 * looper. A lookup first resolves the number to a contact id through PhoneLookup, then opens that
 * contact's photo stream and decodes it. A null at any step falls back to the default drawable,
 * while a thrown exception becomes imageFailed.
 */
package com.bin.calllogs.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the photo of the contact saved under a phone number, off the main thread, and hands it
 * to the callback on the main thread: the photo, or the default drawable when the number has no
 * contact or no photo; imageFailed when the contacts could not be read.
 */
public class AsyncContactImageLoader {
    /**
     * Static, so all loaders in the process share this one thread and its queue.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private final Drawable mDefaultDrawable;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AsyncContactImageLoader(Context context, Drawable defaultDrawable) {
        mContext = context;
        mDefaultDrawable = defaultDrawable;
    }

    public void loadDrawableForNumber(final String number, final ImageCallback callback) {
        sExecutor.execute(() -> {
            try {
                Drawable photo = loadPhoto(number);
                // The number is passed back as the id, letting a caller match a late answer to the
                // row that asked.
                mHandler.post(() -> callback.imageLoaded(photo != null ? photo : mDefaultDrawable, number));
            } catch (Exception e) {
                // Any exception from the query or the decoding reaches the callback as
                // imageFailed, without the default drawable.
                mHandler.post(callback::imageFailed);
            }
        });
    }

    private Drawable loadPhoto(String number) throws Exception {
        ContentResolver resolver = mContext.getContentResolver();
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        long contactId;
        try (Cursor cursor = resolver.query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            // Only the first matching contact counts, and the cursor is closed before the photo is
            // read.
            if (cursor == null || !cursor.moveToFirst()) return null;
            contactId = cursor.getLong(0);
        }
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact)) {
            if (in == null) return null;
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Bytes that BitmapFactory cannot decode give null, and so the default drawable.
            return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
        }
    }

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String id);

        void imageFailed();
    }
}
