/*
 * A Dialog whose content is a view the caller has already built, optionally styled by a theme
 * resource that is passed straight to the Dialog constructor.
 */
package com.eldero.commonlibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, View layout, int theme) {
        super(context, theme);
        setContentView(layout);
    }

    public CustomDialog(Context context, View layout) {
        super(context);
        setContentView(layout);
    }
}
