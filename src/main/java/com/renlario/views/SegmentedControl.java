/*
 * A three-position selector: tapping one of three back labels moves an indicator to the left,
 * centre or right and shows only the matching front label. currentState holds the selection, and
 * setCurrentState compares against it, so choosing the current state again does nothing. Only taps
 * notify the OnStateChangeListener; the public setter updates the view silently. The indicator is
 * moved by swapping its RelativeLayout position rule, and a LayoutTransition with CHANGING enabled
 * animates that move instead of a jump.
 */
package com.renlario.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elranor.juicebox.uilib.R;

public class SegmentedControl extends RelativeLayout {

    private TextView leftLabelFront;
    private TextView centralLabelFront;
    private TextView rightLabelFront;

    private TextView leftLabelBack;
    private TextView centralLabelBack;
    private TextView rightLabelBack;
    private View indicator;

    /**
     * Null until the first selection, so getCurrentState returns null before any tap or
     * setCurrentState call.
     */
    private SegmentedState currentState;

    /**
     * Optional; null means taps still update the view but report to no one.
     */
    private OnStateChangeListener stateChangeListener;

    public SegmentedControl(Context context) {
        super(context);
        initUI();
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the lookups below find its children; every
        // id used must exist in that layout or the calls on the found view throw
        // NullPointerException.
        inflater.inflate(R.layout.segmented_control, this, true);

        indicator = findViewById(R.id.segmented_indicator);

        leftLabelFront = findViewById(R.id.left_label_front);
        centralLabelFront = findViewById(R.id.central_label_front);
        rightLabelFront = findViewById(R.id.right_label_front);

        leftLabelBack = findViewById(R.id.left_label_back);
        // Only the back labels take clicks, and they pass notify as true, which is the sole path
        // that reaches the listener.
        leftLabelBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentState(SegmentedState.LEFT, true);
            }
        });

        centralLabelBack = findViewById(R.id.central_label_back);
        centralLabelBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentState(SegmentedState.CENTRAL, true);
            }
        });

        rightLabelBack = findViewById(R.id.right_label_back);
        rightLabelBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentState(SegmentedState.RIGHT, true);
            }
        });

        // Keeps any transition already set. CHANGING animates children whose bounds change without
        // being added or removed, which is what a rule swap on the indicator causes; below API 16
        // that type cannot be enabled, so no transition is installed and the indicator jumps.
        LayoutTransition layoutTransition = getLayoutTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (layoutTransition == null) {
                layoutTransition = new LayoutTransition();
            }
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            setLayoutTransition(layoutTransition);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * For code-driven changes: updates the labels and indicator without calling the listener.
     */
    public void setCurrentState(SegmentedState currentState) {
        setCurrentState(currentState, false);
    }

    private void setCurrentState(SegmentedState currentState, boolean notify) {
        // Repeating the current state returns before any callback or relayout. The argument must
        // not be null, because a switch on a null enum throws NullPointerException.
        if (this.currentState == currentState) return;
        this.currentState = currentState;
        switch (currentState) {
            case LEFT: {
                // The listener runs before the view changes, so inside the callback
                // getCurrentState already returns the new state while the labels and indicator
                // still show the old one.
                if (notify && stateChangeListener != null) {
                    stateChangeListener.onLeftStateSelected();
                }
                setLeftState();
                break;
            }
            case RIGHT: {
                if (notify && stateChangeListener != null) {
                    stateChangeListener.onRightStateSelected();
                }
                setRightState();
                break;
            }
            case CENTRAL: {
                if (notify && stateChangeListener != null) {
                    stateChangeListener.onCentralStateSelected();
                }
                setCentralState();
                break;
            }
        }
    }

    private void setCentralState() {
        cleanFrontLabels();
        centralLabelFront.setVisibility(VISIBLE);
        setAnimatedIndicatorGravity(CENTER_IN_PARENT);
    }

    /**
     * Hides all three front labels so exactly one is visible after each set*State call; INVISIBLE
     * keeps their space, so the layout does not shift.
     */
    private void cleanFrontLabels() {
        leftLabelFront.setVisibility(INVISIBLE);
        rightLabelFront.setVisibility(INVISIBLE);
        centralLabelFront.setVisibility(INVISIBLE);
    }

    /**
     * Old position rules are cleared first because RelativeLayout keeps every rule added; going
     * from left to right would otherwise leave both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT set.
     * Reapplying the params requests the layout pass that the transition animates.
     */
    private void setAnimatedIndicatorGravity(int rule) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
        cleanRules(layoutParams);
        layoutParams.addRule(rule, RelativeLayout.TRUE);
        indicator.setLayoutParams(layoutParams);
    }

    /**
     * An anchor of 0 marks a verb as unset, removing all three position rules the indicator can
     * hold.
     */
    private void cleanRules(LayoutParams params) {
        params.addRule(ALIGN_PARENT_RIGHT, 0);
        params.addRule(ALIGN_PARENT_LEFT, 0);
        params.addRule(CENTER_IN_PARENT, 0);
    }

    private void setRightState() {
        cleanFrontLabels();
        rightLabelFront.setVisibility(VISIBLE);
        setAnimatedIndicatorGravity(ALIGN_PARENT_RIGHT);
    }

    private void setLeftState() {
        cleanFrontLabels();
        leftLabelFront.setVisibility(VISIBLE);
        setAnimatedIndicatorGravity(ALIGN_PARENT_LEFT);
    }

    public SegmentedState getCurrentState() {
        return currentState;
    }

    /**
     * The three positions, each tied to one listener callback, one front label and one indicator
     * rule.
     */
    public enum SegmentedState {
        LEFT,
        CENTRAL,
        RIGHT
    }
}
