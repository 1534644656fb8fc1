/*
 * Builds a themed alert dialog with a "don't show again" checkbox. The checkbox state is stored in
 * the default SharedPreferences under a caller-given key. Both setPositiveButton overloads record
 * the positive listener. Once the stored flag is true, show() displays nothing and instead posts
 * that listener to run as if the user had confirmed.
 */
package com.renlario.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elranor.juicebox.uilib.R;

public class SilenceableAlertBuilder extends StyledDialogBuilder {
    public SilenceableAlertBuilder(Context context, Object preferenceKey) {
        super(context);
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key may be any non-null object; its toString() becomes the preference name.
        mPreferenceKey = preferenceKey.toString();
    }

    private CharSequence mCheckBoxText;
    public SilenceableAlertBuilder setCheckBoxText(CharSequence checkBoxText) {
        mCheckBoxText = checkBoxText;
        return this;
    }

    private Context mContext;
    private String mPreferenceKey;
    private SharedPreferences mPreferences;

    private DialogInterface.OnClickListener mPositiveButtonListener;

    /**
     * Both overloads capture the listener so show() can replay it while the alert is silenced.
     */
    @Override public AlertDialog.Builder setPositiveButton(int labelId, DialogInterface.OnClickListener listener) {
        mPositiveButtonListener = listener;
        return super.setPositiveButton(labelId, listener);

    }
    @Override public AlertDialog.Builder setPositiveButton(CharSequence label, DialogInterface.OnClickListener listener) {
        mPositiveButtonListener = listener;
        return super.setPositiveButton(label, listener);
    }

    @Override public AlertDialog show() {
        // The default of false means the alert is shown until the user ticks the box.
        if (mPreferences.getBoolean(mPreferenceKey, /*default*/false)) {
            if (mPositiveButtonListener != null) {
                // Posting runs the listener after show() returns, on the current thread's Looper,
                // which must exist for Handler(). The listener receives a null dialog.
                new Handler().post(new Runnable() {
                    @Override public void run() {
                        mPositiveButtonListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // Callers get null while the alert is silenced and must check for it before using the
            // result.
            return null;
        }

        // The layout must contain a CheckBox with the id android.R.id.checkbox.
        View checkboxAlert = LayoutInflater.from(mContext).inflate(R.layout.alert_with_checkbox, null);

        CheckBox checkBox = checkboxAlert.findViewById(android.R.id.checkbox);
        if (mCheckBoxText != null) {
            checkBox.setText(mCheckBoxText);
        }

        // The preference is written on every toggle, not on dismissal. Ticking and then unticking
        // before closing leaves it false, and commit() writes synchronously.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean(mPreferenceKey, checked);
                editor.commit();
            }});

        setView(checkboxAlert);
        return super.show();
    }
}
