/*
 * Wraps one lazily built Dialog that shows the custom_progress_dialog layout on a transparent,
 * untitled window. showDialog builds it on first use and shows the same instance again later.
 * Calls are not counted, so a single dismiss closes the dialog even after two shows.
 */
package com.zaldemex.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.zaldemex.R;

/**
 * The progress dialog shown while a server call runs. Dismissing it twice, or before it shows, does nothing.
 */
public class CustomDialog {
    private Context mContext;
    private Dialog dialog;

    public CustomDialog(Context mContext) {
        this.mContext = mContext;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so neither back nor an outside touch can close it; only
            // dismissDialog does.
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
