/*
 * Dialog builder that places its title, message and any custom view inside one inflated
 * clean_alert_dialog layout instead of the platform's own title and message areas. Title and
 * message go into the layout's android.R.id.title and android.R.id.message views, which are hidden
 * whenever their text is empty. A custom view is added to the same container and replaces any
 * earlier one.
 */
package com.renlario.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elranor.juicebox.uilib.R;

/**
 * CleanAlertBuilder mimics theme of Lollipop onward
 * Use Alerts.builder to get your dialog builder
 */
public class CleanAlertBuilder extends StyledDialogBuilder {
    private ViewGroup mContent;
    private View mView;

    public CleanAlertBuilder(Context context) {
        super(context);
        init();
    }

    public CleanAlertBuilder(Context context, int themeId) {
        super(context, themeId);
        init();
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        return setText(android.R.id.title, titleId, null);
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return setText(android.R.id.title, 0, title);
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        return setText(android.R.id.message, messageId, null);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return setText(android.R.id.message, 0, message);
    }


    @Override
    public AlertDialog.Builder setView(int layoutResId){
        // Inflating against mContent with attachToRoot false gives the view that container's
        // layout params; setView(View) then does the actual adding.
        return setView(LayoutInflater.from(getContext()).inflate(layoutResId, mContent, false));
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        if (mView != null) {
            mContent.removeView(mView);
        }
        if ((mView = view) != null) {
            mContent.addView(mView);
        }
        return this;
    }

    private void init() {
        // super.setView is needed here because the overridden setView adds into mContent, which is
        // still null at this point; title and message are then cleared so both start hidden.
        super.setView(mContent = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.clean_alert_dialog, null));
        setTitle(null);
        setMessage(null);
    }

    private AlertDialog.Builder setText(int id, int stringId, CharSequence text) {
        TextView textView = mContent.findViewById(id);
        // A nonzero resource id wins over text; the CharSequence setters always pass 0 so their
        // text is used.
        if (stringId != 0) {
            textView.setText(stringId);
        } else {
            textView.setText(text);
        }
        textView.setVisibility(textView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public static AlertDialog.Builder ok(Context context, int titleId, int messageId) {
        return new CleanAlertBuilder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null);
    }
}
