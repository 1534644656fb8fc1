/*
 * Renders a charging dial as a stack of drawable layers plus four auto-scaling text panels and a
 * lock icon, showing a state label, a draggable target position and a current reading in amps or
 * kilowatts. The two-argument constructor reads styled attributes, builds the layers back to front
 * and then calls postResourceChanged, which places the panels and runs the units, state and
 * target-control refreshes. The one-argument constructor skips that step, so every layer stays
 * null and the layer checks throughout turn the setters into no-ops. Setters for state, units and
 * target control change a field and rerun only the refreshes that depend on it. Touches are routed
 * by the input-map color under them to auto-repeat, tap or drag handlers, and target changes flow
 * back out through onPositionChanged and onStopTrackingTouch to the Listener, which is also asked
 * to switch units.
 */
package com.renlario.juicebox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elranor.juicebox.uilib.R;
import com.renlario.ui.AutoScaleTextView;
import com.renlario.ui.DialControl;
import com.renlario.ui.InputColorMap;
import com.renlario.ui.SquareLayout;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class JuiceBoxDial extends DialControl implements DialControl.Listener, DialControl.OnLayerChangeListener {
	/**
	 * Fixed line voltage that converts amps into the watt values shown in KW mode: 60 A × 240 =
	 * 14400, which format prints as 14.4.
	 */
	public static final int VOLTAGE = 240;
	public static final int AMPS_RANGE_MIN = 0;
    public static final int AMPS_RANGE_MAX = 60;
    /**
     * Both bounds hold watts, 0 and 14400; only the max is used, as the current layer's upper
     * bound in KW mode.
     */
    public static final int KWS_RANGE_MIN = (AMPS_RANGE_MIN * VOLTAGE);
    public static final int KWS_RANGE_MAX = (AMPS_RANGE_MAX * VOLTAGE);

    /**
     * Asset font file names for the panels; null makes TextPanel keep the theme typeface.
     */
    public static final String FONT_STATUS_TEXT = null; // theme default
    public static final String FONT_TARGET_VALUE = "PTS55F.ttf";
    public static final String FONT_CURRENT_VALUE = "PTS55F.ttf";

    /**
     * Each constant precomputes a styled label with its own unit underlined and the other unit
     * grayed beside a vertical separator, reading strings through BaseJuiceBoxApp.getInstance()
     * when the enum is first initialized.
     */
    public enum Units {
		AMPS(active(BaseJuiceBoxApp.getInstance().getString(R.string.units_ampere)) + 		inactive(SEPARATOR + BaseJuiceBoxApp.getInstance().getResources().getString(R.string.kW))),
		KW(inactive(BaseJuiceBoxApp.getInstance().getString(R.string.units_ampere) + SEPARATOR) + 	        active(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.kW)			 )	);

        Units(String displayAs) {
			mDisplayAs = Html.fromHtml(displayAs);
		}

		/**
		 * Cycles through declaration order and wraps to the first, so AMPS gives KW and KW gives
		 * AMPS.
		 */
		public Units next() {
			int index = 0;
			Units[] values = values();
			// index ends one past this constant's position; for the last constant it equals
			// values.length and the ternary wraps to 0.
			while (values[index++] != this) {
			}
			return values[(index < values.length) ? index : 0];
		}

		// units may be jammed in small area, if we try to show any number 100 or higher just
        // show w/o decimal accuracy
		public String format(int value) {
            if (this == JuiceBoxDial.Units.AMPS) return String.valueOf(value);
			// In KW the value is taken as watts, so 7200 becomes 7.2 and prints with exactly one
			// fraction digit in the default locale.
			double kw = value / 1000.0;
			// From 100000 up the integer is returned as given, without dividing, so 150000 prints
			// as 150000.
			if (kw >= 100.0) {
				return String.valueOf(value);
			} else {
				// The formatter is created lazily and cached on the enum constant, so every dial
				// shares it and it keeps the locale in effect at first use; 7.68 rounds to 7.7.
				if (mNumberFormater == null) {
					mNumberFormater = NumberFormat.getNumberInstance();
					mNumberFormater.setMaximumFractionDigits(1);
					mNumberFormater.setMinimumFractionDigits(1);
				}
				return mNumberFormater.format(kw);
			}
		}

		public final CharSequence mDisplayAs;
		private NumberFormat mNumberFormater;
	}

	/**
	 * Each state carries the status label and the styleable index of an optional drawable read in
	 * loadAttributes; UNKNOWN shows an empty label.
	 */
	public enum State {
		UNKNOWN("", R.styleable.JuiceBoxDial_stateUnknownDrawable),
		OFFLINE("OFFLINE", R.styleable.JuiceBoxDial_stateOfflineDrawable),
		STANDBY("STANDBY", R.styleable.JuiceBoxDial_stateStandbyDrawable),
		PLUGGEDIN("PLUGGED-IN", R.styleable.JuiceBoxDial_statePluggedDrawable),
		CHARGING("CHARGING", R.styleable.JuiceBoxDial_stateChargingDrawable),
		ERROR("PROBLEM", R.styleable.JuiceBoxDial_stateErrorDrawable),
		INPUT("INPUT", R.styleable.JuiceBoxDial_stateInputDrawable);

		State(String text, int attributeIndex) {
			mText = text;
			mAttributeIndex = attributeIndex;
		}

		/**
		 * The target panel, target layer and lock icon can appear in every state but UNKNOWN.
		 */
		private boolean showTarget() {
			return this != UNKNOWN;
		}

		/**
		 * The current reading and its layer appear only while CHARGING.
		 */
		private boolean showCurrent() {
			return this == CHARGING;
		}

		private boolean canCharge() {
			return this == STANDBY || this == PLUGGEDIN || this == CHARGING;
		}

		public final String mText;
		public final int mAttributeIndex;
	}

	/**
	 * Declines every touch so the dial itself handles the event through its input map, and never
	 * reports horizontal scrollability.
	 */
	private class TextPanel extends AutoScaleTextView {
		public TextPanel(Context context, String font) {
			super(context);
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			// Custom fonts are skipped in the layout editor preview and when the name is null.
			if (null != font && !isInEditMode()) {
				setTypeface(typefaceFromAssets(getContext(), font));
			}
			setLayoutParams(new SquareLayout.LayoutParams());
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean canScrollHorizontally(int direction) {
			return false;
		}
	}

	/**
	 * Without an AttributeSet no layers exist, so setCurrent and setTarget do nothing and the
	 * getters return -1.
	 */
	public JuiceBoxDial(Context context) {
		super(context);
		_initialize();
	}

	public JuiceBoxDial(Context context, AttributeSet attrs) {
		super(context, attrs);
		_initialize();
		// Must run after _initialize, because it colors and positions the panels created there.
		loadAttributes(attrs);
	}

	public void setListener(Listener listener) {
		// Clearing the listener also resets units to AMPS, matching setUnits, which coerces
		// everything to AMPS while mListener is null.
		if ((mListener = listener) == null) {
			setUnits(Units.AMPS);
		}
	}

	/**
	 * Callers pass the value in the active units: the current layer's range is 0–60 in AMPS and
	 * 0–14400 in KW.
	 */
	public void setCurrent(int current, boolean fromUser) {
		if (mCurrentLayer != null)
			mCurrentLayer.setPosition(current, fromUser);
	}

	public int getCurrent() {
		return (mCurrentLayer != null) ? mCurrentLayer.getPosition() : -1;
	}

    /**
     * The target is always in amps, range 0–60 in both units; conversion to watts happens only in
     * display and listener reports.
     */
    public void setTarget(int target, boolean fromUser) {
		if (mTargetLayer != null) {
			mTargetLayer.setPosition(target, fromUser);
		}
	}

	public int getTarget() {
		return (mTargetLayer != null) ? mTargetLayer.getPosition() : -1;
	}

	public void setState(State state, boolean onHold) {
		// Skips the refresh when neither the state nor the hold flag changes.
		if ((mState == state) && (mOnHold == onHold)) return;
		mState = state;
		mOnHold = onHold;
		stateChanged();
	}

	public State getState() {
		return mState;
	}

	public boolean isOnHold() {
		// The hold flag counts only in PLUGGEDIN or STANDBY; elsewhere it is kept but ignored, so
		// returning to those states shows the hold again.
		return mOnHold && ((mState == State.PLUGGEDIN) || (mState == State.STANDBY));
	}

	public void setUnits(Units units) {
		if (null == mListener) {
			units = Units.AMPS;
		}
		// A real change re-ranges the layers and reformats both value panels.
		if (mUnits != units) {
			mUnits = units;
			unitsChanged();
		}
	}

	public Units getUnits() {
		return mUnits;
	}

	/**
	 * Toggling changes lock icon visibility, target layer visibility, the target text color, and
	 * swaps the bottom and topmost drawables to their other variant.
	 */
	public void setEnableTargetControl(boolean enable) {
		if (mTargetControlEnabled != enable) {
			mTargetControlEnabled = enable;
			updateLockIconVisibility();
			updateLayersVisibility();
			loadTargetControlLayers();
		}
	}

	public boolean isTargetControlEnabled() {
		return mTargetControlEnabled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The lock icon is placed after super.onLayout so it reads the target panel's final
		// bounds.
		super.onLayout(changed, l, t, r, b);
		updateLockIconPosition();
	}

	// INITIALIZATION

	private void _initialize() {
		setListener(this);

		addView(mCurrentValuePanel = new TextPanel(getContext(), FONT_CURRENT_VALUE));
		addView(mTargetValuePanel = new TextPanel(getContext(), FONT_TARGET_VALUE));

		// The status and units panels pass FONT_STATUS_TEXT, which is null, so they keep the theme
		// typeface.
		addView(mStatusPanel = new TextPanel(getContext(), FONT_STATUS_TEXT));

        addView(mUnitsPanel = new TextPanel(getContext(), FONT_STATUS_TEXT));

		// Lock Icon
		addView(mLockIcon = createLockIcon());
	}

	private void loadAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.JuiceBoxDial);

		// Slot 0 holds the drawable used without target controls and slot 1 the one used with
		// them; 0 means unset.
		mResIdBottomLayer[0] = attributes.getResourceId(R.styleable.JuiceBoxDial_layerScale, 0);
		mResIdBottomLayer[1] = attributes.getResourceId(R.styleable.JuiceBoxDial_layerScaleWithTargetControls, 0);
		mResIdTopmostLayer[0] = attributes.getResourceId(R.styleable.JuiceBoxDial_layerTopmost, 0);
		mResIdTopmostLayer[1] = attributes.getResourceId(R.styleable.JuiceBoxDial_layerTopmostWithTargetControls, 0);

		// Bottom and state layers are added first so they sit behind the target and current
		// layers, and the topmost layer, added last, covers all.
		mBottomLayer = addLayer(-1, false);
		mStateLayer = addLayer(-1, false);

		// Layers are stacked in the order they are added; the last one is front-most

		mTargetLayer = addLayer(-1, true).setDrawable(attributes.getDrawable(R.styleable.JuiceBoxDial_layerTarget))
                .setRotationRange(ROTATION_RANGE_MIN, ROTATION_RANGE_MAX)
                .setOnLayerChangeListener(this);
		mCurrentLayer = addLayer(-1, true, false).setDrawable(attributes.getDrawable(R.styleable.JuiceBoxDial_layerCurrent))
                .setRotationRange(ROTATION_RANGE_MIN, ROTATION_RANGE_MAX)
                .setOnLayerChangeListener(this);
		mTopmostLayer = addLayer(-1, false);

		setInputMap(attributes.getResourceId(R.styleable.JuiceBoxDial_inputMap, 0));
		// A color missing from the attributes defaults to 0, which is fully transparent.
		mCurrentValuePanel.setTextColor(attributes.getColor(R.styleable.JuiceBoxDial_currentValueColor, 0));
		// The target color is saved so updateLayersVisibility can restore it after graying the
		// text for on hold.
		mTargetValuePanel.setTextColor(mTargetValueColor = attributes.getColor(R.styleable.JuiceBoxDial_targetValueColor, 0));
		mStatusPanel.setTextColor(attributes.getColor(R.styleable.JuiceBoxDial_stateTextColor, 0));
        mUnitsPanel.setTextColor(attributes.getColor(R.styleable.JuiceBoxDial_stateTextColor, 0));

		// Only states with a nonzero drawable id enter the map, so stateDrawableId sees null for
		// the rest and can fall back.
		for (State state : State.values()) {
			int attr = attributes.getResourceId(state.mAttributeIndex, 0);
			if (attr != 0) {
				mStateDrawable.put(state, attr);
			}
		}

		mStateDrawableOnHold = attributes.getResourceId(R.styleable.JuiceBoxDial_stateOnHoldDrawable, 0);

		// Recycled before postResourceChanged, which works only from the saved ids and colors.
		attributes.recycle();
		postResourceChanged();
	}

	/**
	 * Replays both current positions with user false so the panels reformat in the active units;
	 * for the target this also sends the listener a non-final targetChanged.
	 */
	private void updatePositionsPanels() {
		// refresh value panels
		if (mTargetLayer != null) {
			onPositionChanged(mTargetLayer, mTargetLayer.getPosition(), false);
		}
		if (mCurrentLayer != null) {
			onPositionChanged(mCurrentLayer, mCurrentLayer.getPosition(), false);
		}
	}

	private void postResourceChanged() {
		// Places each panel by its input-map color, then refreshes units, state and target-control
		// layer drawables in that order.
		positionByInputMapColor(mCurrentValuePanel, INPUT_MAP_COLOR_CURRENT);
		positionByInputMapColor(mTargetValuePanel, INPUT_MAP_COLOR_TARGET);
		positionByInputMapColor(mStatusPanel, INPUT_MAP_COLOR_STATUS);
        positionByInputMapColor(mUnitsPanel, INPUT_MAP_COLOR_UNITS);

		unitsChanged();
		stateChanged();
		loadTargetControlLayers();
	}

	private void stateChanged() {
		mStatusPanel.setText(mState.mText);
		mCurrentValuePanel.setVisibility(mState.showCurrent() ? View.VISIBLE : View.INVISIBLE);
		mTargetValuePanel.setVisibility(mState.showTarget() ? View.VISIBLE : View.INVISIBLE);

		updateLayersVisibility();
		updateStateLayer();
		updateLockIconVisibility();
	}

	/**
	 * The target range stays 0–60 while the current range grows to 0–14400 in KW; a target of 32
	 * shows as 32 in AMPS and as 7680 watts, printed 7.7, in KW.
	 */
	private void unitsChanged() {
		mUnitsPanel.setText(mUnits.mDisplayAs);
		if (mTargetLayer != null) {
			mTargetLayer.setPositionRange(AMPS_RANGE_MIN, AMPS_RANGE_MAX);
		}
		if (mCurrentLayer != null) {
            mCurrentLayer.setPositionRange(AMPS_RANGE_MIN, (mUnits == JuiceBoxDial.Units.AMPS) ? (AMPS_RANGE_MAX) : (KWS_RANGE_MAX));
		}
		updatePositionsPanels();
	}

	private void updateLayersVisibility() {
		if (mCurrentLayer != null) {
			mCurrentLayer.setIsVisible(mState.showCurrent());
		}
		if (mTargetLayer != null) {
			mTargetLayer.setIsVisible(mTargetControlEnabled && mState.showTarget());
		}
		// With target control off and the charger on hold, the target text turns gray; otherwise
		// the attribute color returns.
		boolean showOnHold = !mTargetControlEnabled && isOnHold();
		mTargetValuePanel.setTextColor(showOnHold ? mTargetOnHoldColor : mTargetValueColor);
	}

	private void loadTargetControlLayers() {
		// Slot 1 is used with target control enabled, slot 0 without.
		int index = mTargetControlEnabled ? 1 : 0;
		if (mBottomLayer != null) {
			mBottomLayer.setDrawable(getDrawable(pick(mResIdBottomLayer, index)));
		}
		if (mTopmostLayer != null) {
			mTopmostLayer.setDrawable(getDrawable(pick(mResIdTopmostLayer, index)));
		}
	}

	private Drawable getDrawable(int resId) {
		// A zero id yields null, which clears the layer; the layout preview loads through the
		// Context directly instead of ContextCompat.
		if (resId == 0) {
			return null;
		} else {
			return isInEditMode() ? getContext().getDrawable(resId) : ContextCompat.getDrawable(getContext(), resId);
		}
	}

	private static int pick(int[] array, int index) {
		// Falls back to the other slot when the chosen one is 0: pick({5, 0}, 1) finds 0 in slot 1
		// and returns 5; with both slots 0 it returns 0.
		return (array[index] != 0) ? array[index] : array[(index + 1) % 2];
	}

	private int stateDrawableId() {
		// Precedence: on hold wins even when its id is 0; then INPUT while the target layer tracks
		// a touch, else the current state; if that lookup finds nothing and the state is
		// PLUGGEDIN, STANDBY's drawable is used, and anything still missing gives 0.
		if (isOnHold()) {
			return mStateDrawableOnHold;
		}
		Integer id;
		if ((mTargetLayer != null) && mTargetLayer.isTrackingTouch()) {
			id = mStateDrawable.get(State.INPUT);
		} else {
			id = mStateDrawable.get(mState);
		}
		if ((id == null) && (mState == State.PLUGGEDIN)) {
			id = mStateDrawable.get(State.STANDBY);
		}
		return (id != null) ? id : 0;
	}

	private void updateStateLayer() {
		if (mStateLayer == null) return;
		int id = stateDrawableId();
		// Id 0 clears the layer; this runs on state changes and at the start and end of a target
		// drag, so INPUT can replace the state drawable while dragging.
		Drawable drawable = (id == 0) ? null : getResources().getDrawable(id);
		mStateLayer.setDrawable(drawable);
	}

	public TextView getTargetTextView() {
		return mTargetValuePanel;
	}

	public TextView getCurrentTextView() {
		return mCurrentValuePanel;
	}

	public TextView getStatusTextView() {
		return mStatusPanel;
	}

    public TextView getUnitsTextView() {
        return mUnitsPanel;
    }

	private ImageView createLockIcon() {
		ImageView lockIcon = new ImageView(getContext());
		lockIcon.setImageResource(R.drawable.lock);
		lockIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// Tapping the icon sends targetTapped, the same callback as a tap on the target region.
		lockIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.targetTapped();
				}
			}
		});
		return lockIcon;
	}

	private void updateLockIconPosition() {
		Rect targetRect = new Rect();
		targetRect.left = mTargetValuePanel.getLeft();
		targetRect.top = mTargetValuePanel.getTop();
		targetRect.right = mTargetValuePanel.getRight();
		targetRect.bottom = mTargetValuePanel.getBottom();

		// The icon is a square as tall as the target panel, overlapping its right edge by a fifth:
		// a height of 60 gives left = right − 12, a 60×60 box and 20 px padding, leaving a 20×20
		// image.
		int iconSize = targetRect.height();
		int dx = iconSize / 5;
		int left = targetRect.right - dx;
		int top = targetRect.top;
		mLockIcon.layout(left, top, left + iconSize, top + iconSize);
		int pad = iconSize / 3;
		mLockIcon.setPadding(pad, pad, pad, pad);
	}

	private void updateLockIconVisibility() {
		// Shown only when requested, when the state shows a target and when the target cannot be
		// adjusted.
		boolean visible = mShowLockIcon && mState.showTarget() && !mTargetControlEnabled;
		mLockIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void showLockIcon(boolean show) {
		if (mShowLockIcon != show) {
			mShowLockIcon = show;
			updateLockIconVisibility();
		}
	}

	@Override
	public InputColorMap.InputHandler getInputHandler(int color, MotionEvent event) {
		// A null result means no handler, including plus, minus and scale touches while target
		// control is off or no target layer exists.
		switch (color) {
		case INPUT_MAP_COLOR_PLUS:
		case INPUT_MAP_COLOR_MINUS:
			if (mTargetLayer != null && mTargetControlEnabled) {
				// Auto-repeat wraps the steps in the target layer's start and stop tracking calls,
				// the same calls a drag produces.
				return new InputColorMap.AutoRepeatInputHandler(color, this) {

					@Override
					public void onStartAutoRepeat() {
						mTargetLayer.onStartTrackingTouch();
					}

					@Override
					public void onStopAutoRepeat(boolean success) {
						mTargetLayer.onStopTrackingTouch(success);
					}

					@Override
					public void onAutoRepeat(int count) {
						// Each step moves one position from the live target, so count is unused:
						// holding plus at 30 gives 31, then 32.
						int target = getTarget();
						int delta = (mColor == INPUT_MAP_COLOR_PLUS) ? 1 : -1;
						mTargetLayer.setPosition(target + delta, false, true);
					}
				};
			}
			break;

        case INPUT_MAP_COLOR_UNITS_TOUCH:
        case INPUT_MAP_COLOR_UNITS:
            // The dial never switches units itself; the display changes only if the listener then
            // calls setUnits.
            return new InputColorMap.TapInputHandler(color) {

                @Override
                public void onTap() {
                    if (mListener != null) {
                        mListener.changeUnits(getUnits().next());
                    }
                }
            };

		case INPUT_MAP_COLOR_TARGET:
			return new InputColorMap.TapInputHandler(color) {

				@Override
				public void onTap() {
					if (mListener != null) {
						mListener.targetTapped();
					}
				}
			};
			
		case INPUT_MAP_COLOR_SCALE:
			// only grab the dial when the touch lands close to the current target position
			if (mTargetLayer != null && mTargetControlEnabled) {
		    	int target = getTarget();
		    	// Close means fewer than 3 positions away: with target 32, a touch mapped to 34
		    	// returns the target layer itself as the handler, while 35 returns null.
		    	if (Math.abs(mTargetLayer.getEventPosition(event) - target) < 3) {
		    		return mTargetLayer;
				}
			}
			break;
		}
		return null;
	}

	// Event Handlers

	@Override
	public void onPositionChanged(Layer sender, int position, boolean user) {
		// In KW the amp position is multiplied by VOLTAGE before display and reporting; the report
		// here is always non-final, whatever user says.
		if (sender == mTargetLayer) {
			if (mUnits == JuiceBoxDial.Units.KW) position *= VOLTAGE;
            mTargetValuePanel.setText(mUnits.format(position));
			if (mListener != null) {
				mListener.targetChanged(position, false);
			}
		} else if (sender == mCurrentLayer) {
			// Current positions already lie in the active units' range, so they are formatted
			// without scaling.
			mCurrentValuePanel.setText(mUnits.format(position));
		}
	}

	@Override
	public void onStartTrackingTouch(Layer sender) {
        if (sender == mTargetLayer) {
            // Refreshing lets stateDrawableId choose the INPUT drawable while the target is
            // tracked.
            updateStateLayer();
        }
	}

	@Override
	public void onStopTrackingTouch(Layer sender, boolean success) {
		if (sender == mTargetLayer) {
			// Restores the state drawable; only a successful drag sends a final report.
			updateStateLayer();
			if ((mListener != null) && success) {
				// In the units the drag reported, as onPositionChanged scales them.
				mListener.targetChanged(sender.getPosition() * (mUnits == JuiceBoxDial.Units.KW ? VOLTAGE : 1), true);
			}
		}
	}

	/**
	 * targetChanged gets finalize false while the target moves and true when a drag ends
	 * successfully; changeUnits receives the units after the current ones.
	 */
	public interface Listener {
		void targetChanged(int target, boolean finalize);

		void targetTapped();

		void changeUnits(Units units);
	}

	// Implementation

	private static final String SEPARATOR = " \u2502 ";

	/**
	 * Wraps label text for Html.fromHtml: inactive grays it with a fixed font color, active
	 * underlines it.
	 */
	private static final String inactive(String text) {
		return "<font color='#667380'>" + text + "</font>";
	}

	private static final String active(String text) {
		return "<u>" + text + "</u>";
	}

	/**
	 * Drawable resource id per state, present only for states whose attribute was set.
	 */
	private Map<State, Integer> mStateDrawable = new HashMap<State, Integer>();
	private TextPanel mCurrentValuePanel;
	private TextPanel mTargetValuePanel;
	private TextPanel mStatusPanel;
    private TextPanel mUnitsPanel;
    private Listener mListener;
	/**
	 * Starts in AMPS and OFFLINE until the setters change them.
	 */
	private Units mUnits = Units.AMPS;
	private State mState = State.OFFLINE;
	private boolean mTargetControlEnabled;
	private boolean mShowLockIcon;
	private boolean mOnHold;
	private ImageView mLockIcon;
	private DialControl.Layer mBottomLayer;
	private DialControl.Layer mCurrentLayer;
	private DialControl.Layer mStateLayer;
	private DialControl.Layer mTargetLayer;
	private DialControl.Layer mTopmostLayer;
	private int mTargetValueColor;
	/**
	 * Gray for the target text while on hold with target control off.
	 */
	private int mTargetOnHoldColor = 0xff777777;
	private int mStateDrawableOnHold;

	/**
	 * Slot 0 without target controls, slot 1 with them; 0 means unset and pick falls back to the
	 * other slot.
	 */
	private int[] mResIdBottomLayer = {0, 0};
	private int[] mResIdTopmostLayer = {0, 0};

    private static final float ROTATION_RANGE_MIN = 210.0f;
    private static final float ROTATION_RANGE_MAX = 150.0f;

	/**
	 * ARGB colors painted in the input map; getInputHandler switches on them, and the CURRENT,
	 * TARGET, STATUS and UNITS colors also place the panels in postResourceChanged.
	 */
	private static final int INPUT_MAP_COLOR_PLUS = 0xff00ff00;
	private static final int INPUT_MAP_COLOR_MINUS = 0xffff0000;
	private static final int INPUT_MAP_COLOR_SCALE = 0xff0000ff;
	private static final int INPUT_MAP_COLOR_CURRENT = 0xffa0a0a0;
	private static final int INPUT_MAP_COLOR_STATUS = 0xff00ffff;
	private static final int INPUT_MAP_COLOR_UNITS = 0xffffd800;
	private static final int INPUT_MAP_COLOR_TARGET = 0xffb200ff;
    private static final int INPUT_MAP_COLOR_UNITS_TOUCH = 0xff404040;
}
