/*
 * An AlertDialog.Builder that applies the library's AlertDialogTheme by default, with a second
 * constructor for any other theme.
 */
package com.renlario.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.elranor.juicebox.uilib.R;

public class StyledDialogBuilder extends AlertDialog.Builder {
    public StyledDialogBuilder(Context context) {
        super(context, R.style.AlertDialogTheme);
    }
    public StyledDialogBuilder(Context context, int resId) {
        super(context, resId);
    }
}
