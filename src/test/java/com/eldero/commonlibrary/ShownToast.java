package com.eldero.commonlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

/** Reads what CustomToast shows. */
public class ShownToast {
    /** The text that CustomToast shows now. */
    public static String lastToast() {
        // Runs pending main-thread work first, so a toast posted from elsewhere has been shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This fails with an exception if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_text)).getText().toString();
    }
}
