package com.renlario.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

//This class allows you to set the interval between minutes.
public class CustomTimePickerDialog extends TimePickerDialog {
    /**
     * The super constructor needs a listener before this dialog exists. The wrapper is created
     * first and pointed at the dialog afterwards.
     */
    private static class CallbackWrapper implements OnTimeSetListener {
        public CustomTimePickerDialog dialog;
        public static CallbackWrapper wrapper;

        public CallbackWrapper() {
            wrapper = this;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (dialog != null) {
                dialog.onTimeSet(view, hourOfDay, minute);
            }
        }
    }

    private OnTimeSetListener mCallback;
    private NumberPicker mMinutePicker;
    private int mMinuteInterval;
    private boolean mDoneClicked;

    /**
     * Uses the device's 12/24-hour setting.
     */
    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, int minuteInterval) {
        this(context, callBack, hourOfDay, minute, minuteInterval, DateFormat.is24HourFormat(context));
    }

    /** @noinspection ConstantConditions*/
    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, int minuteInterval, boolean is24HourView) {
        super(context, new CallbackWrapper(), hourOfDay, minute, is24HourView);
        // The static field holds the wrapper created in the super call just above. It must be read
        // before another dialog is constructed.
        CallbackWrapper.wrapper.dialog = this;
        mCallback = callBack;
        // Must be positive. Values that divide 60 keep the index range and the labels the same
        // length.
        mMinuteInterval = minuteInterval;
    }

    public void setTitleForReal(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Title changes made through setTitle are dropped. setTitleForReal is the only way to set one.
     */
    @Override
    public void setTitle(CharSequence title) {
        //disabled
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow(); //this propagates down to the TimePicker and creates the NumberPickers for hour and minute
        // Only when the internal minute picker is found. Otherwise the stock one-minute picker
        // stays and onTimeChanged snaps values.
        if (findViews()) {
            int val = mMinutePicker.getValue();
            mMinutePicker.setMinValue(0);
            //limit the range to the values we want but keep the index (the NumberPicker "values" are actually indexes)
            mMinutePicker.setMaxValue((60 / mMinuteInterval) - 1);
            List<String> displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += mMinuteInterval) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinutePicker.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
            // Converts the minute to an index. With an interval of 15, minute 37 gives index 2,
            // shown as "30".
            mMinutePicker.setValue(val / mMinuteInterval);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        // onTimeChanged gets called with hour and minute values coming from the NumberPickers
        // we need to emulate those values coming from the TimePicker (which have steps of 1 minute)
        if (mMinutePicker == null) { // This is necessary when findViews() fails
            // snap the minute to the interval when it is not already a multiple of it
            int intervalRoundedMinute = minute / mMinuteInterval * mMinuteInterval;
            if(minute != intervalRoundedMinute) {
                view.setCurrentMinute(minute);
                view.setCurrentMinute(intervalRoundedMinute);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is true only while super.onClick runs, so onTimeSet reports a time only for a
        // positive-button press.
        mDoneClicked = (which == DialogInterface.BUTTON_POSITIVE);
        super.onClick(dialog, which);
        mDoneClicked = false;
    }

    /**
     * Looks up internal view ids by reflection. Any failure returns false and leaves the stock
     * minute picker in use.
     */
    protected boolean findViews() {
        boolean success = false;
        try {
            // Get a visible reference to the hidden inner TimePicker within this dialog
            Class<?> internalClass = Class.forName("com.android.internal.R$id");
            TimePicker timePicker = this.findViewById(internalClass.getField("timePicker").getInt(null));
            if (timePicker == null) {
                return success;
            }

            // Create a handle to the inner minute NumberPicker by searching recursively within the TimePicker
            mMinutePicker = timePicker.findViewById(internalClass.getField("minute").getInt(null));

            success = (mMinutePicker != null);
        } catch (Exception e) {
            //catch silently - we don't care if this fails
        }
        return success;
    }

    /**
     * With the picker found, minute is an index, e.g. 3 × 15 = 45.
     */
    protected void onTimeSet(TimePicker view, int hour, int minute) {
        if (mCallback != null && mDoneClicked) {
            int minuteNormalized;
            if (mMinutePicker != null) {
                // if we detected the minute NumberPicker, then it is up to us to de-normalize the index into the actual minute value
                minuteNormalized = minute * mMinuteInterval;
            } else {
                // if we could not detect the minute NumberPicker, then we know that the TimePicker already has the real minute value
                minuteNormalized = minute / mMinuteInterval * mMinuteInterval;
            }
            // The % 60 keeps the reported minute within 0..59.
            mCallback.onTimeSet(view, hour, minuteNormalized % 60);
        }

    }
}
