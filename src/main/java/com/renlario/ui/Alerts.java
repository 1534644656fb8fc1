/*
 * Hands out AlertDialog builders chosen by platform level: a CleanAlertBuilder below Lollipop,
 * otherwise a StyledDialogBuilder. Also offers shortcuts that fill in a title, a message and a
 * single OK button.
 */
package com.renlario.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * See CleanAlertBuilder
 */
public class Alerts {
    /**
     * Every helper below starts here, so this choice of builder class applies to all of them.
     */
    public static AlertDialog.Builder builder(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return new CleanAlertBuilder(context);
        }
        return new StyledDialogBuilder(context);
    }

    public static AlertDialog.Builder ok(Context context, int titleId, int messageId) {
        return builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok, null);
    }

    public static AlertDialog.Builder ok(Context context, CharSequence title, CharSequence message) {
        return builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null);
    }

    /**
     * okListener runs when OK is pressed; the other overloads pass null, leaving only the dialog's
     * default dismissal.
     */
    public static AlertDialog.Builder ok(Context context, CharSequence title, CharSequence message, final DialogInterface.OnClickListener okListener) {
        return builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, okListener);
    }
}
