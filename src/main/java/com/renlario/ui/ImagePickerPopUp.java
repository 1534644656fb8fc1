/*
 * Shows a popup with two choices, pick from the gallery or use the camera, built from an inflated
 * layout. Each choice's click forwards to the listener and then dismisses the popup. The two
 * constructors differ only in where the width comes from; both then call init to wire the clicks
 * and set the window's touch behaviour. showPopUp can then place the popup just above a given
 * view.
 */
package com.renlario.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.elranor.juicebox.uilib.R;

public class ImagePickerPopUp extends PopupWindow {
    private Context mContext;

    private View useCameraView;
    private View fromGalleryView;

    private ImagePickerListener listener;

    /**
     * The caller supplies the width in pixels; the height still comes from the dimension resource.
     */
    public ImagePickerPopUp(Context context, ImagePickerListener listener, int w) {
        super(((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.image_picker_dialog, null), w, context.getResources()
                .getDimensionPixelSize(R.dimen.pick_image_dialog_height));
        init(context,listener);
    }

    public ImagePickerPopUp(Context context, ImagePickerListener listener) {
        super(
                ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.image_picker_dialog, null),
                context.getResources().getDimensionPixelSize(R.dimen.pick_image_dialog_width),
                context.getResources().getDimensionPixelSize(R.dimen.pick_image_dialog_height));
        init(context,listener);

    }

    /**
     * The content view is already set by the super constructor, so the lookups here can find both
     * choice views; the click handlers call the listener without a null check.
     */
    private void init(Context context, ImagePickerListener listener) {
        mContext = context;
        this.listener = listener;

        fromGalleryView = getContentView().findViewById(R.id.from_gallery);
        fromGalleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerPopUp.this.listener.onGalleryClick();
                dismiss();
            }
        });

        useCameraView = getContentView().findViewById(R.id.use_camera);
        useCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerPopUp.this.listener.onCameraClick();
                dismiss();
            }
        });
        // The popup takes focus, and touches outside it are delivered to the window; a background
        // drawable is set alongside so PopupWindow can act on those outside touches.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The popup sits above inputField: y is the field's screen top minus (dialog height − 10), so
     * the popup overlaps the field by 10 px; for example, a field top of 800 and a height of 300
     * give y = 510. With CENTER_HORIZONTAL, the x argument is an offset from the centred position.
     */
    public void showPopUp(View inputField, View parent) {
        int[] location = new int[2];
        inputField.getLocationOnScreen(location);
        int y = location[1];
        int height = mContext.getResources()
                .getDimensionPixelSize(R.dimen.pick_image_dialog_height) - 10;
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, parent.getLeft(), y - height);
    }

    /**
     * This only sets the camera view's opacity to 0.2; the click handling set in init is left as
     * is.
     */
    public void disableCamera() {
        useCameraView.setAlpha(0.2f);
    }

}
