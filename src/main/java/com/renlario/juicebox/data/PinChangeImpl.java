/*
 * Runs a multi-step PIN change against a charger and reports the outcome through its caller's
 * callback. startPinChange builds the shared PinChangeState and starts the first step; each step
 * hands that state and this object to the box's doChangePinStepAsync, and onCompleted either
 * finishes or asks the caller, through onProgress, whether to run the next step. cancel clears the
 * callback, after which any further step results are ignored.
 */
package com.renlario.juicebox.data;

import android.util.Log;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.R;
import com.renlario.juicebox.util.AsyncResult;

public class PinChangeImpl extends AsyncResult<Void> implements AsyncResult.Callback<Boolean> {
    private final JuiceBox box;
    protected final PinChangeState state;

    private AsyncResult.CallbackWithProgress<Void,String> callback;

    public static PinChangeImpl startPinChange(JuiceBox box, String newPin, AsyncResult.CallbackWithProgress<Void,String> cb) {
        PinChangeImpl change = new PinChangeImpl(box, newPin, cb);
        change.doStep();
        return change;
    }

    public void cancel() {
        // Clearing the callback makes onCompleted return at once, so no further step is started or
        // reported.
        callback = null;
    }

    public String getUserMessage() { return state.user_message; }
    public int getSequenceIndex() { return state.sequence_index; }
    public JuiceBox getBox() { return box; }

    protected PinChangeImpl(JuiceBox b, String newPin, AsyncResult.CallbackWithProgress<Void,String> cb) {
        this.box = b;
        this.callback = cb;
        state = new PinChangeState();
        state.done = false;
        state.pin = newPin;
        // The sequence starts at step 1 with the unplug prompt as the first message shown.
        state.sequence_index = 1;
        state.user_message = BaseJuiceBoxApp.getInstance().getString(R.string.pin_change_impl_unplug_your_car);
        state.session = null;
    }

    protected void doStep() {
        // The box updates the shared state and then calls onCompleted on this object.
        box.doChangePinStepAsync(state, this);
    }

    @Override
    public void onCompleted(AsyncResult<Boolean> r) {
        // check that callback has not been cancelled
        if(callback == null) return;
        Log.d("PinChange", "New step: " + state.sequence_index + ", done: " + state.done + ", msg: " + state.user_message + ", error: " + r.getError());
        // An error from any step ends the change with that error.
        if(r.getError() != null) {
            this.complete(null, r.getError());
            callback.onCompleted(this);
        } else if(state.done) {
            this.complete(null, null);
            callback.onCompleted(this);
        } else {
            // Another step runs only while the caller's onProgress returns true.
            if(callback.onProgress(state.user_message, this)) {
                doStep();
            } else {
                // This completes with an abort exception; onCompleted is not called on this path.
                this.complete(null, new Exception("User aborted!"));
            }
        }
    }
}
