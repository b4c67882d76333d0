/*
 * Dismisses a dialog without touching an activity that is finishing or gone.
 */
package com.pi.file.manager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class DialogDismiss {

    private DialogDismiss() {
    }

    /**
     * Dismisses the dialog when it is showing and the activity it belongs to is still alive.
     */
    public static void dismissWithCheck(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Unwraps wrappers such as ContextThemeWrapper until an Activity appears; when none does,
        // the dialog is dismissed anyway.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || Utils.isActivityAlive((Activity) context)) {
            dialog.dismiss();
        }
    }
}
