/*
 * A square Android view that draws a charging dial: a ring of step ticks swept clockwise from
 * mAngleMin to mAngleMax, with text panels for the current value, a caption, the units, the charge
 * state and the full-scale value. Four Sector objects hold fractions of full charge between 0 and
 * 1: start, added, target and minimal charge. Every value change runs Sector.setValue, then
 * rangeValue clamping, calculateSteps and onValueChanged, which notifies the Listener and
 * refreshes the labels, and draw() paints from the step counts. Touch input drags the start or
 * target handle through down, move and release handlers. The chosen DisplayAs mode is saved as
 * JSON in the default SharedPreferences.
 */
package com.renlario.juicebox;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.elranor.juicebox.uilib.R;
import com.renlario.juicebox.util.UnitsUtil;
import com.renlario.ui.AutoScaleTextView;
import com.renlario.ui.ColorMap;
import com.renlario.ui.SquareLayout;
import com.renlario.ui.TouchTrackingPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingProgressDial extends SquareLayout {

	/**
	 * Size of the start, target and minimal-charge labels around the ring, in dip;
	 * setStartValuePaint converts it to pixels.
	 */
	public static final int VALUE_RENDER_TEXT_SIZE = 19;
	public static final int DEFAULT_STEPS = 100;
	/**
	 * The default angles run clockwise from the top of the dial, so a minimum of 210 and a maximum
	 * of 150 wrap past 0 and sweep 300 degrees.
	 */
	public static final float DEFAULT_ANGLE_MIN = 210;
	public static final float DEFAULT_ANGLE_MAX = 150;
	/**
	 * Fraction of the radius that marks the inner edge of the touchable ring; handleTouchDown
	 * ignores touches closer to the centre than this.
	 */
	public static final float DEFAULT_TOUCH_SENSITIVE_DISTANCE = 0.6f;
	/**
	 * Fraction of half the step-bounds width at which the value labels are drawn around the ring.
	 */
	public static final float TARGET_RADIUS = 0.695f;
	/**
	 * Fraction of the view height taken off the step bounds: all of it from the bottom and half of
	 * it from each side (see createStepBounds).
	 */
	public static final float STEP_BOUNDS_PADDING = 0.06f;
	public final static String AVENIR_MEDIUM_FONT_PATH = "fonts/Avenir-Medium.ttf";
	public final static String FONT_CURRENT_VALUE = "PTS55F.ttf";

	/**
	 * Slots in each Sector's drawable array: the normal fill, the fill while being dragged, and
	 * the handle drawn at the sector's end.
	 */
	public static class DrawableIndex {
		public static final int DEFAULT = 0;
		public static final int TRACKING = 1;
		public static final int HANDLE = 2;
	}

	/**
	 * Keys passed to ColorMap.getBoundingRect in createChildren to get each text panel's relative
	 * bounds.
	 */
	private static final int COLOR_MAP_MAX_VALUE = 0xff0000ff;
	private static final int COLOR_MAP_MIN_VALUE = 0xff00007f;
	private static final int COLOR_MAP_STATE = 0xff7f0000;
	private static final int COLOR_MAP_CENTER_TEXT = 0xff00ff00;
	private static final int COLOR_MAP_UNITS = 0xffff0000;
	private static final int COLOR_MAP_CENTER_VALUE = 0xff007f00;
	/**
	 * Text colours applied to the panels and to the ring labels.
	 */
	private static final int COLOR_TEXT_VALUE = 0xff461e7d;
	private static final int COLOR_TEXT_STATE_LIGHT = 0xff461e7d;
	private static final int COLOR_TEXT_CHARGING = 0xff00e103;
	private static final int COLOR_TEXT_START = 0xff008200;
	private static final int COLOR_TEXT_RANGE = 0xff667380;
	private static final int COLOR_CHARGE_TO = 0xff461e7d;
	/**
	 * JSON field under which savePreferences stores the DisplayAs constant's enum name.
	 */
	private static final String PREF_KEY_DISPLAY_AS = "displayAs";

	/**
	 * Blink phase, 0 or 1. invalidateBounds sets it only while the state is CHARGING; draw()
	 * overlays the charging tick only when it is 1.
	 */
	private long blinkValue = 0;

	/**
	 * Ways of showing a sector fraction: as range, energy or state of charge. Each constant reads
	 * its caption format string from the app resources when the enum is first used, so the
	 * BaseJuiceBoxApp instance must exist by then.
	 */
	public static enum DisplayAs {
		RANGE(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.dial_range_format), EnergyUnit.MILES),
		ENERGY(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.dial_energy_format), EnergyUnit.KWH),
		SOC(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.dial_pct_format), EnergyUnit.PCT);

		private final String name;
		private final EnergyUnit unit;

		private DisplayAs(String name, EnergyUnit unit) {
			this.name = name;
			this.unit = unit;
		}



		/**
		 * Cycles RANGE to ENERGY to SOC and back to RANGE. Clicks on the centre panels call it
		 * through mOnDisplayAsClick.
		 */
		public DisplayAs next() {
			if (this == DisplayAs.RANGE) {
				return ENERGY;
			}
			if(this == DisplayAs.ENERGY){
				return SOC;
			}
			if(this == DisplayAs.SOC){
				return RANGE;
			}
			return null;
		}

		/**
		 * ENERGY passes one more argument to EnergyUnit.format than the other modes do. The value
		 * must already be scaled by valueMultiplier.
		 */
		public String formatValue(double value) {
			if(this == ENERGY){
                return unit.format(value,0);
            } else {
                return unit.format(value);
            }
		}

		public EnergyUnit getUnit() {
			return unit;
		}

		public String formatValue(double value, int numsAfterComma) {
			if(this == ENERGY){
				return unit.format(value, numsAfterComma, 1);
			} else {
				return unit.format(value, numsAfterComma);
			}
		}
	}

	/**
	 * Charge state shown in the state panel; a null state displays the disconnected string instead
	 * (see updateStateDependents).
	 */
	public static enum State {
		PLUGGED_IN(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.dial_state_plugged)), CHARGING(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.dial_state_charging)),
		STANDBY(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.state_stanby));
		private final String name;

		private State(String name) {
			this.name = name;
		}

		/**
		 * Used by the demo click handler: PLUGGED_IN goes to CHARGING, and any other state,
		 * including null, goes to PLUGGED_IN.
		 */
		public static State next(State stateToCheck) {
			if (stateToCheck == PLUGGED_IN) {
				return CHARGING;
			}
			return PLUGGED_IN;
		}
	}

	/**
	 * Callbacks for dragging handles. Returning false from onStartTrackingTouch vetoes the drag
	 * before any tracking state changes.
	 */
	public interface Listener {

		boolean onStartTrackingTouch(Sector sector);

		void onTrackingTouch(Sector sector, float deltaValue);

		void onStopTrackingTouch(Sector sector, boolean canceled, String targetValue);

		void onValuesChanged(Sector sector, boolean canceledAction);
	}

	/**
	 * One coloured span of the dial. Its value is a fraction of full charge, and its step count is
	 * that fraction rounded to the nearest tick.
	 */
	public class Sector {
		private String mName;
		private int mSteps;
		/**
		 * Clamped by rangeValue before it is stored, so start never exceeds target minus added,
		 * and target never drops below start plus added.
		 */
		private float mValue;
		/**
		 * Holds the value to restore when a drag is cancelled. It also receives non-forced
		 * setValue calls made while this sector is tracking.
		 */
		private float mRestoreOnCancelValue;
		private boolean isSectorMinChargeAllowed = true;
		/**
		 * Indexed by DrawableIndex; a missing entry falls back to DEFAULT in getDrawable.
		 */
		private Drawable mDrawable[] = new Drawable[3];

		public Sector(String name) {
			mName = name;
		}

		@Override
		public String toString() {
			return mName;
		}

		public Sector setDrawable(int which, Drawable drawable) {
			mDrawable[which] = drawable;
			invalidateBounds();

			return this;
		}

		public Sector setDrawable(int which, int resourceId) {
			return setDrawable(which, loadDrawable(resourceId));
		}

		/**
		 * Falls back to the DEFAULT drawable when the requested slot was never set, e.g. added()
		 * has no HANDLE and so returns its DEFAULT drawable.
		 */
		public Drawable getDrawable(int which) {
			return mDrawable[which] != null ? mDrawable[which] : mDrawable[DrawableIndex.DEFAULT];
		}

		/**
		 * Start counts as tracking while added is dragged, because handleTouchMove applies an
		 * added drag to the start value.
		 */
		public boolean isTracking() {
			return mTrackingSector == this || (this == mStart && mTrackingSector == mAdded);
		}

		public String getName() {
			return mName;
		}

		public void setValue(float v) {
			setValue(v, false);
		}

		/**
		 * Without force, a sector under drag keeps its value and only remembers v for a cancel, so
		 * outside updates cannot fight the user's finger. Touch moves and cancel restores pass
		 * force=true to bypass this.
		 */
		public void setValue(float v, boolean force) {
			if (!force && isTracking()) {
				mRestoreOnCancelValue = v;
				return;
			}

			// Clamping runs before the equality check, so a value that clamps to the current one
			// causes no step recalculation and no listener call.
			v = rangeValue(this, v);

			if (mValue == v) {
				return;
			}

			mValue = v;
			calculateSteps();
			onValueChanged(this, v, force);
		}

		public void setSectorMinChargeAllowed(boolean isSectorMinChargeAllowed) {
			this.isSectorMinChargeAllowed = isSectorMinChargeAllowed;
		}

		private boolean isSectorMinChargeAllowed() {
			return isSectorMinChargeAllowed;
		}

		public float getValue() {
			return mValue;
		}

		/**
		 * Converts kWh to a fraction of the battery size, e.g. 42.5 kWh with the default 85 kWh
		 * gives 0.5.
		 */
		public void setEnergy(double energy) {
			setValue((float) (energy / getMaxEnergy()));
		}

		public double getEnergy() {
			return getValue() * getMaxEnergy();
		}

		public int getSteps() {
			return mSteps;
		}

		/**
		 * Rounds the fraction to a tick index, e.g. 0.347 with 100 total steps gives 35. The view
		 * redraws only when the index changes.
		 */
		public void calculateSteps() {
			int v = Math.round(mValue * mTotalSteps);
			if (v == mSteps) {
				return;
			}

			mSteps = v;
			invalidateBounds();
		}

		public void onStartTracking() {
			mRestoreOnCancelValue = mValue;
		}

		/**
		 * A cancelled drag forces the value saved at onStartTracking back in, which again clamps
		 * and notifies the listener.
		 */
		public void onFinishTracking(boolean canceled) {
			if (canceled) {
				setValue(mRestoreOnCancelValue, true);
			}
		}

	}

	/**
	 * Draws short strings at a given angle around the ring. Callers must assign a fresh mBounds
	 * before each draw, because draw() reads mBounds for placement and then overwrites it with the
	 * text bounds.
	 */
	private class TextRenderer {
		private TextPaint mPaint = new TextPaint();
		private Point mPoint = new Point();
		private Rect mBounds = new Rect();

		private TextPaint paint() {
			return mPaint;
		}


		/**
		 * The angle uses the clockwise-from-top convention of angleOfStep, and arcBoundPadding is
		 * the fraction of half the bounds width from the centre.
		 */
		private void draw(Canvas canvas, String text, float angle,  float arcBoundPadding) {

			pointAtAngle((double)angle, arcBoundPadding, mPoint, mBounds);
			double angleRadians = Math.toRadians(angle);
			double sin = Math.sin(angleRadians);
			double cos = Math.cos(angleRadians);

			mPaint.setTextAlign(Paint.Align.CENTER);
			// With centre alignment, the measured bounds give the offsets that move the text's
			// centre onto the point instead of its baseline.
			mPaint.getTextBounds(text, 0, text.length(), mBounds);

			// Horizontal offset weighted by the angle's sine. Vertically, exactCenterY is negative
			// above the baseline, so the first subtraction lowers the text by half its height and
			// the second adds a cosine-weighted part.
			mPoint.x -= (mBounds.exactCenterX()*sin);
			mPoint.y -= mBounds.exactCenterY();
			mPoint.y -= (mBounds.exactCenterY()*cos);

			canvas.drawText(text, mPoint.x, mPoint.y, mPaint);
		}
	}

	private class TextPanel extends AutoScaleTextView {

		public TextPanel(RectF bounds, int gravity, String fontPath) {
			this(bounds, gravity, Gravity.TOP, fontPath);
		}

		public TextPanel(RectF bounds, int gravity, int parentGravity, String fontPath) {
			this(bounds, gravity, parentGravity, fontPath, false);
		}

		/**
		 * The horizontal bits of gravity are combined with parentGravity as the vertical part,
		 * e.g. CENTER_HORIZONTAL with the default TOP. isFontSmaller selects MaxLayoutParam
		 * instead of LayoutParams, and the font is skipped in the layout editor.
		 */
		public TextPanel(RectF bounds, int gravity, int parentGravity, String fontPath, boolean isFontSmaller) {
			super(ChargingProgressDial.this.getContext());

			setGravity(gravity & Gravity.HORIZONTAL_GRAVITY_MASK | parentGravity);

			if (fontPath != null && !isInEditMode()) {
				setTypeface(typefaceFromAssets(getContext(), fontPath));
			}

			if (!isFontSmaller) {
				setLayoutParams(new LayoutParams());
			} else {
				setLayoutParams(new MaxLayoutParam());
			}
			SquareLayout.setRelativeMargins(this, bounds);
		}

		@Override
	    public boolean canScrollHorizontally(int direction) {
			return false;
		}
	}
	
	/**
	 * Target sector whose look depends on blink phase and fullness. Its gray and blink drawables
	 * are loaded lazily on first request and then reused.
	 */
	private class TargetSector extends Sector {

		
		
		private Drawable grayHandleDrawable;
		private Drawable grayBarDrawable;
		Drawable blinkDrawable;
		
		public TargetSector(String name) {
			super(name);
		}
		
		/**
		 * While blinkValue is 1 the fill shows the blink drawable. Otherwise a target above 0.99
		 * (1 - value < 0.01) shows the gray fill, and its handle turns gray too.
		 */
		@Override
		public Drawable getDrawable(int which) {
			if((which == DrawableIndex.TRACKING) || (which == DrawableIndex.DEFAULT)){
				if(blinkValue ==1){
					return getBlinkDrawable();
				}else if((1-target().getValue())<0.01f){
					return getDefaultGrayDrawable();	
				}
			}
			if((which == DrawableIndex.HANDLE) && ((1-target().getValue())<0.01f)){
				return getHandleGrayDrawable();
			}
			return super.getDrawable(which);
		}

		private Drawable getHandleGrayDrawable() {
			if(grayHandleDrawable == null){
				grayHandleDrawable = loadDrawable(R.drawable.charge_dial_finish_handle_gray);
			}
			return grayHandleDrawable;
		}

		private Drawable getDefaultGrayDrawable() {
			if(grayBarDrawable == null){
				grayBarDrawable = loadDrawable(R.drawable.charge_dial_finish_gray);
			}
			return grayBarDrawable;
		}
		
		private Drawable getBlinkDrawable() {
			if(blinkDrawable == null){
				blinkDrawable = loadDrawable(R.drawable.charge_dial_must_be_charged);
			}
			return blinkDrawable;
		}
		
	}

	private Runnable mBlinkRunnable;

	/**
	 * Recomputes the blink phase from the clock before each invalidation: whole seconds alternate
	 * in 500 ms halves, e.g. 1250 ms gives (1250/500)%2 = 0 and 1700 ms gives 1. Outside CHARGING
	 * the phase is forced to 0.
	 */
	@Override
	public void invalidateBounds() {
		if((getState()== State.CHARGING)){
			blinkValue = (System.currentTimeMillis()/500)%2;
		}else{
			blinkValue = 0;
		}
		super.invalidateBounds();
	}


	private int mTotalSteps = DEFAULT_STEPS;
	private float mAngleMin = DEFAULT_ANGLE_MIN;
	private float mAngleMax = DEFAULT_ANGLE_MAX;

	private float mTouchSensitiveDistance = DEFAULT_TOUCH_SENSITIVE_DISTANCE;

	private ColorMap mColorMap;

	/**
	 * start and added form the filled portion, target marks the charge-to point, and minimal
	 * charge is a separate marker.
	 */
	private Sector mStart = new Sector("Start");
	private Sector mAdded = new Sector("Added");
	private Sector mTarget = new TargetSector("Target");
	private Sector mMinimalCharge = new Sector("Min Charge");
	/**
	 * Sector under drag, or null. Only setTrackingSector changes it, and handleTouchDown picks it
	 * from firstSector() or lastSector(), which return start or target.
	 */
	private Sector mTrackingSector;
	private TextPanel mViewCenterValue;
	private TextPanel mViewCenterText;
	private TextPanel mViewState;
	private TextPanel mViewUnits;
	private TextPanel mViewMaxValue;
	private Drawable mDrawableFrame;
	private Drawable mDrawableStepDefault;
	private Drawable mDrawableStepCharging;
	private Rect mFramePadding;
	private TouchTrackingPopup mTouchTrackingPopup;
	private Listener mListener;
	private String rangeUnitName;

	private String mPrefsKey;
	private Drawable mLastStepDrawable;
	private TextRenderer mStartValueRenderer = new TextRenderer();
	/**
	 * Default battery size in kWh. Together with mRangePerKWh it scales fractions in
	 * valueMultiplier.
	 */
	private double mMaxEnergyKWh = 85;
	private double mRangePerKWh = Math.E;
	private State mState;
	private DisplayAs mDisplayAs;
	/**
	 * Dial position (0..1) of the last applied touch; handleTouchMove applies the difference from
	 * it as a relative change.
	 */
	private float mTrackingPosition;
	/**
	 * Stays false until the finger moves at least 0.01 of the dial from the down position; a
	 * release before that counts as cancelled.
	 */
	private boolean mTrackingStarted;

	private OnClickListener mOnDisplayAsClick = new OnClickListener() {
		public void onClick(View view) {
			setDisplayAs(mDisplayAs.next());
		}
	};

	private Paint _paint = new Paint();
	private int _color = 0;

	public ChargingProgressDial(Context context) {
		super(context);
		_initialize();
	}

	public ChargingProgressDial(Context context, AttributeSet attrs) {
		super(context, attrs);
		_initialize();
	}

	private Sector lastSector;

	/**
	 * Finishes tracking on the previous sector (restoring its value if canceled) before starting
	 * on the new one, and returns the previous sector. Passing the current sector does nothing.
	 */
	private Sector setTrackingSector(Sector sector, boolean canceled) {
		if (mTrackingSector == sector) {
			return sector;
		}

		if (mTrackingSector != null) {
			mTrackingSector.onFinishTracking(canceled);
		}

		Sector oldSector = mTrackingSector;

		mTrackingSector = sector;
		if (mTrackingSector != null) {
			mTrackingSector.onStartTracking();
		}
		invalidateBounds();
		updateTrackingDepedents();
		return oldSector;
	}

	/**
	 * Picks the caption from the DisplayAs format: the "added" word while start is at or below
	 * zero, otherwise "current". setText runs only when the upper-cased text differs.
	 */
	private void updateTrackingDepedents() {
		String format = mDisplayAs.name;
		String title = "";
		if (start().getValue() <= 0) {
			title = String.format(format, getContext().getString(R.string.dial_added));
		} else {
			title = String.format(format, getContext().getString(R.string.dial_current));
		}

		title = title.toUpperCase();

		if (!title.equals(mViewCenterText.getText().toString())) {
			mViewCenterText.setText(title);
		}

		updateCurrentValueText();
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
		updateStateDependents();
	}

	/**
	 * Shows the state's name (null means disconnected), runs the blink loop only while CHARGING,
	 * and colours the centre value green while charging.
	 */
	private void updateStateDependents() {
		mViewState.setText(mState != null ? mState.name : getResources().getString(R.string.state_disconnected));
		enableBlinking(mState == State.CHARGING);
		if(mState!= State.CHARGING){
			mViewCenterValue.setTextColor(COLOR_TEXT_VALUE);
		}else{
			mViewCenterValue.setTextColor(COLOR_TEXT_CHARGING);
		}
		
	}

	/**
	 * The guard makes repeated calls idempotent: a runnable exists exactly when blinking is on.
	 * The runnable redraws immediately and reposts itself every 500 ms until removeCallbacks stops
	 * it.
	 */
	private void enableBlinking(boolean enabled) {
		if (enabled == (mBlinkRunnable != null)) {
			return;
		}

		if (enabled) {
			mBlinkRunnable = new Runnable() {
				public void run() {
					invalidateBounds();
					postDelayed(mBlinkRunnable, 500);
				}
			};

			mBlinkRunnable.run();
		} else {
			removeCallbacks(mBlinkRunnable);
			mBlinkRunnable = null;
			blinkValue = 0;
		}

		invalidateBounds();
	}

	public DisplayAs getDisplayAs() {
		return mDisplayAs;
	}

	public void setDisplayAs(DisplayAs as) {
		if (mDisplayAs == as) {
			return;
		}

		mDisplayAs = as;
		updateDisplayAsDependents();
	}

	/**
	 * Refreshes everything that depends on the mode or on the scaling values. For units matching
	 * MILES, the name comes from UnitsUtil's range unit. Other units use their display name,
	 * upper-cased except for ENERGY. Then the max label is rebuilt, the mode is saved, and the
	 * caption and value are refreshed.
	 */
	public void updateDisplayAsDependents() {
		String s = null;
        if(mDisplayAs.unit.displayName().equals(EnergyUnit.MILES.displayName())){
            updateRangeUnitName();
            s= rangeUnitName;
            if(s!=null) {
                s = s.toUpperCase();
            }
        }else {
			s = mDisplayAs.unit.displayName();
			if (mDisplayAs != DisplayAs.ENERGY) {
				s = mDisplayAs.unit.displayName().toUpperCase();
			}
        }

        mViewUnits.setText(s);
		
		// Formats fraction 1, i.e. the full-scale value in the current unit, for the max panel.
		initMinMaxValue();

		savePreferences();
		updateTrackingDepedents();
		invalidateBounds();
	}


	private void updateRangeUnitName(){
		setRangeUnitName(UnitsUtil.getUnit(getContext().getApplicationContext()).getUnitRangeName());
	}

	private void initMinMaxValue() {
		mViewMaxValue.setText(createMinMaxVal(formatValue(1)));
	}

	private String formatValueWithFraction(double value, int numsAfterComma) {
		return mDisplayAs.formatValue(value * valueMultiplier(), numsAfterComma);
	}


	/**
	 * Appends a unit word to the formatted number, sizing the number at 30 dip and the unit text
	 * at 15 dip. The number string is parsed back to a double to choose the unit wording.
	 */
	private CharSequence createMinMaxVal(String minMax) {

		String unitDisplay = String.format("%s %s", minMax,
                formatUnitText(Double.valueOf(minMax)));
		SpannableStringBuilder sb = new SpannableStringBuilder(unitDisplay);
		sb.setSpan(new AbsoluteSizeSpan(30, true), 0, minMax.length(),0);
		sb.setSpan(new AbsoluteSizeSpan(15, true), minMax.length(), sb.length(),0);
		return sb;
	}

	/**
	 * PCT shows "%". MILES shows the short metric name, or a number-dependent imperial name,
	 * lower-cased. Every other unit uses its display name.
	 */
	private String formatUnitText(double value) {
		String unitText = mDisplayAs.unit.displayName();
		if (mDisplayAs.unit == EnergyUnit.PCT) {
			unitText = "%";
		} else if (mDisplayAs.unit == EnergyUnit.MILES) {
			unitText = UnitsUtil.getUnit(getContext().getApplicationContext()).isMetric() ? UnitsUtil.getUnit(getContext().getApplicationContext()).getUnitRangeShortName() :
					UnitsUtil.getUnit(getContext().getApplicationContext()).getUnitRangeNameWithNumber(value);
			unitText = unitText.toLowerCase();
		}
		return unitText;
	}

	private void updateCurrentValueText() {
		String value = formatValue(displayValue());
		mViewCenterValue.setText(value);

	}

	/**
	 * The centre value is the fill level, start plus added; target is not included.
	 */
	private float displayValue() {
		return start().getValue() + added().getValue();
	}

	private String formatValue(double value) {

		return mDisplayAs.formatValue(value * valueMultiplier());
	}

	/**
	 * Factor that turns a fraction into display units. E.g. 0.5 is 50 in SOC, 42.5 in ENERGY with
	 * 85 kWh, and 0.5 × 85 × mRangePerKWh in RANGE.
	 */
	private double valueMultiplier() {
		switch (mDisplayAs) {
		case ENERGY:
			return mMaxEnergyKWh;
		case SOC:
			return 100;
		case RANGE:
			return mMaxEnergyKWh * mRangePerKWh;
		}
		return 100;
	}

	public double getMaxEnergy() {
		return mMaxEnergyKWh;
	}

	/**
	 * A battery size change rescales every label, so all DisplayAs dependents are rebuilt.
	 */
	public void setMaxEnergy(double kwh) {
		if (mMaxEnergyKWh == kwh) {
			return;
		}

		mMaxEnergyKWh = kwh;
		updateDisplayAsDependents();
	}

	public double getMilesPerKWh() {
		return mRangePerKWh;
	}

	public void setRangePerKw(double mpkw) {
		if (mRangePerKWh == mpkw) {
			return;
		}

		mRangePerKWh = mpkw;
		updateDisplayAsDependents();
	}

	/**
	 * Order matters here. createChildren must run first because setStartValuePaint copies
	 * mViewMaxValue's paint and setDisplayAs writes to the panels. setDisplayAs succeeds because
	 * mDisplayAs is still null.
	 */
	private void _initialize() {
		setWillNotDraw(false);

		createChildren();
		setStartValuePaint();
		setDisplayAs(DisplayAs.RANGE);
		setDrawableFrame(R.drawable.charge_dial_frame);
		setDrawableStepDefault(R.drawable.charge_dial_default);
		setDrawableStepCharging(R.drawable.charge_dial_charging);

		start()
				.setDrawable(DrawableIndex.DEFAULT, R.drawable.charge_dial_start)
				.setDrawable(DrawableIndex.HANDLE, R.drawable.charge_dial_start_handle)
				.setDrawable(DrawableIndex.TRACKING, R.drawable.charge_dial_ready_changing);

		added()
				.setDrawable(DrawableIndex.DEFAULT, R.drawable.charge_dial_added)
				.setDrawable(DrawableIndex.TRACKING, R.drawable.charge_dial_ready_changing);

		target()
				.setDrawable(DrawableIndex.DEFAULT, R.drawable.charge_dial_finish_g)
				.setDrawable(DrawableIndex.HANDLE, R.drawable.charge_dial_finish_handle_gray);

		minimalCharge()
			.setDrawable(DrawableIndex.DEFAULT, R.drawable.minimal_charge_handle)
			.setDrawable(DrawableIndex.HANDLE, R.drawable.minimal_charge_handle);

		if (isInEditMode()) {
			initializeDemo();
		}
	}

	/**
	 * Copies the max-value panel's paint, then overrides its colour, typeface and size. draw()
	 * later swaps the colour per label.
	 */
	private void setStartValuePaint() {
		mStartValueRenderer.mPaint = new TextPaint(mViewMaxValue.getPaint());
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), AVENIR_MEDIUM_FONT_PATH);
		mStartValueRenderer.paint().setColor(COLOR_TEXT_RANGE);
		mStartValueRenderer.paint().setTypeface(font);
		int textSize =  (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VALUE_RENDER_TEXT_SIZE, getResources()
						.getDisplayMetrics());
		mStartValueRenderer.paint().setTextSize(textSize);
	}

	/**
	 * Sample values: start 0.3, added 0.1, target full, minimal charge 0.7, and tapping the state
	 * panel cycles states. It runs automatically only in the layout editor.
	 */
	public void initializeDemo() {

		start().setValue(0.3f);
		added().setValue(0.1f);
		target().setValue(1);
		minimalCharge().setValue(0.7f);
		setState(State.PLUGGED_IN);

		mViewState.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setState(State.next(getState()));
			}
		});
	}

	/**
	 * Setting the same key again does nothing. A new key loads the saved mode straight away, and
	 * later mode changes are written under it.
	 */
	public void useSharedPreferences(String preferenceKey) {
		if (preferenceKey.equals(mPrefsKey)) {
			return;
		}

		mPrefsKey = preferenceKey;
		loadPreferences();
	}

	/**
	 * Returns false when no key is set, nothing is stored, or the JSON does not parse. Otherwise
	 * the stored enum name is applied through setDisplayAs, which saves again.
	 */
	private boolean loadPreferences() {
		if (mPrefsKey == null) {
			return false;
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		String json = prefs.getString(mPrefsKey, null);

		if (json == null) {
			return false;
		}

		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch(JSONException e) {
			e.printStackTrace();
			return false;
		}

		String s = obj.optString(PREF_KEY_DISPLAY_AS);
		if (s != null) {
			setDisplayAs(DisplayAs.valueOf(s));
		}

		return true;
	}

	/**
	 * Writes {"displayAs": <enum name>} under mPrefsKey with apply(), so the write happens
	 * asynchronously. loadPreferences reads it back with DisplayAs.valueOf.
	 */
	private boolean savePreferences() {
		if (mPrefsKey == null) {
			return false;
		}

		JSONObject obj = new JSONObject();

		try {
			obj.put(PREF_KEY_DISPLAY_AS, mDisplayAs.name());
		} catch(JSONException e) {
			e.printStackTrace();
			return false;
		}

		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		prefs.putString(mPrefsKey, obj.toString());
		prefs.apply();

		return true;
	}

	/**
	 * Builds the text panels at bounds looked up in the color-map bitmap. Clicking the value,
	 * caption or units panel cycles the display mode. No other method reads mColorMap, so the
	 * reference is dropped once the panels are placed.
	 */
	private void createChildren() {
		mColorMap = new ColorMap();
		mColorMap.loadBitmap(getResources(), R.drawable.charge_dial_map);

		mViewCenterValue = addPanelInBracet(COLOR_MAP_CENTER_VALUE, Gravity.CENTER_HORIZONTAL, COLOR_TEXT_VALUE);
		mViewCenterText = addPanel(COLOR_MAP_CENTER_TEXT, Gravity.CENTER_HORIZONTAL, COLOR_TEXT_VALUE);
		mViewState = addPanel(COLOR_MAP_STATE, Gravity.CENTER_HORIZONTAL, COLOR_TEXT_VALUE);
		mViewUnits = addPanel(COLOR_MAP_UNITS, Gravity.CENTER_HORIZONTAL, COLOR_TEXT_VALUE);
		mViewUnits.setAllCaps(false);
		mViewMaxValue = addMaxPanel(COLOR_MAP_MAX_VALUE, Gravity.LEFT,
                Gravity.BOTTOM, Color.parseColor("#4A4A4A"));
		mViewMaxValue.setAllCaps(false);



		mViewCenterValue.setOnClickListener(mOnDisplayAsClick);
		mViewCenterText.setOnClickListener(mOnDisplayAsClick);
		mViewUnits.setOnClickListener(mOnDisplayAsClick);
		mColorMap = null;
	}

	private TextPanel addPanel(int color, int gravity, int textColor) {
		TextPanel panel = new TextPanel(mColorMap.getBoundingRect(color), gravity, null);
		addView(panel);
		panel.setTextColor(textColor);
		panel.setAllCaps(true);
        panel.setText("");
		return panel;
	}

	private TextPanel addPanel(int color, int gravity, int parentGravity, int textColor) {
		TextPanel panel = new TextPanel(mColorMap.getBoundingRect(color), gravity, parentGravity, null);
		addView(panel);
		panel.setTextColor(textColor);
		return panel;
	}

	/**
	 * Same as addPanel, but the isFontSmaller flag gives this panel MaxLayoutParam.
	 */
	private TextPanel addMaxPanel(int color, int gravity, int parentGravity, int textColor) {
		TextPanel panel = new TextPanel(mColorMap.getBoundingRect(color), gravity, parentGravity, null, true);
		addView(panel);
		panel.setTextColor(textColor);
		return panel;
	}

	/**
	 * The centre value gets its own font and a background drawable, set only on SDK levels that
	 * have View.setBackground.
	 */
	private TextPanel addPanelInBracet(int color, int gravity, int textColor) {
		String fontPath =null;
		if(color == COLOR_MAP_CENTER_VALUE) {
			fontPath = FONT_CURRENT_VALUE;
		}
		TextPanel panel = new TextPanel(mColorMap.getBoundingRect(color), gravity, fontPath);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			panel.setBackground(getContext().getResources().getDrawable(R.drawable.quoted_bg));
		}
		addView(panel);
		panel.setTextColor(textColor);
		panel.setAllCaps(true);
		panel.setText("");
		return panel;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Each angle is clamped to 0..360. A minimum above the maximum means the sweep wraps past 0,
	 * as in the defaults.
	 */
	public ChargingProgressDial setAngleRange(float min, float max) {
		mAngleMin = range(0, 360, min);
		mAngleMax = range(0, 360, max);

		invalidateBounds();
		return this;
	}

	/**
	 * Zero or negative counts fall back to DEFAULT_STEPS. Every sector's step index is recomputed
	 * for the new tick count.
	 */
	public ChargingProgressDial setTotalSteps(int totalSteps) {
		if (totalSteps <= 0) {
			totalSteps = DEFAULT_STEPS;
		}

		if (totalSteps == mTotalSteps) {
			return this;
		}

		mTotalSteps = totalSteps;
		start().calculateSteps();
		added().calculateSteps();
		target().calculateSteps();
		minimalCharge().calculateSteps();

		invalidateBounds();
		return this;
	}

	/**
	 * Caches the frame's padding; draw() insets the step bounds by it so ticks sit inside the
	 * frame.
	 */
	public ChargingProgressDial setDrawableFrame(Drawable drawable) {
		if (mDrawableFrame == drawable) {
			return this;
		}

		mDrawableFrame = drawable;
		if (mDrawableFrame != null) {
			mFramePadding = new Rect();
			mDrawableFrame.getPadding(mFramePadding);
		} else {
			mFramePadding = null;
		}

		invalidateBounds();
		return this;
	}

	public ChargingProgressDial setDrawableStepDefault(Drawable drawable) {
		if (mDrawableStepDefault == drawable) {
			return this;
		}

		mDrawableStepDefault = drawable;
		invalidateBounds();

		return this;
	}

	public ChargingProgressDial setDrawableStepCharging(Drawable drawable) {
		if (mDrawableStepCharging == drawable) {
			return this;
		}

		mDrawableStepCharging = drawable;
		invalidateBounds();

		return this;
	}

	public ChargingProgressDial setDrawableFrame(int resourceId) {
		return setDrawableFrame(loadDrawable(resourceId));
	}

	public ChargingProgressDial setDrawableStepDefault(int resourceId) {
		return setDrawableStepDefault(loadDrawable(resourceId));
	}

	public ChargingProgressDial setDrawableStepCharging(int resourceId) {
		return setDrawableStepCharging(loadDrawable(resourceId));
	}

	public Sector start() {
		return mStart;
	}

	public Sector added() {
		return mAdded;
	}

	public Sector target() {
		return mTarget;
	}

	public Sector lastSector(){
		if(lastSector==null){
			updateLastSector();
		}
		return lastSector;
	}

	public Sector minimalCharge() {
		return mMinimalCharge;
	}

	private Rect mStepsBounds = new Rect();
	
	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}


    /**
     * Draws one tick for each step from 0 to mTotalSteps inclusive (101 ticks at 100 steps),
     * coloured by sectorOnStep. It then draws the charging blink overlay, the handles of the first
     * and last sectors, the minimal-charge arc, and the start, target and minimal-charge labels.
     */
    @Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Reset each frame so drawStep recomputes scaled bounds for the first drawable it meets.
		mStepsBounds.set(createStepBounds());

		mLastStepDrawable = null;
		if (mDrawableFrame != null) {
			mDrawableFrame.setBounds(mStepsBounds);
			// On older SDK levels the frame is drawn with alpha 100 of 255.
			if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR1){
				mDrawableFrame.setAlpha(100);
			}
			mDrawableFrame.draw(canvas);

			if (mFramePadding != null) {
				inset(mStepsBounds, mFramePadding);
			}
		}

		// The blinking tick sits at the fill edge, start plus added steps capped at the total,
		// e.g. 30 + 10 = 40. It is -1, matching no tick, when not charging.
		int blinkStep = (getState() != State.CHARGING) ? -1 : Math.min(mTotalSteps, start().getSteps() + added().getSteps());

		for (int i = 0; i <= mTotalSteps; i++) {
			float angle = angleOfStep(i);
            Sector sector = sectorOnStep(i);

			if (sector == null) {

					drawStep(canvas, mDrawableStepDefault, angle);

			} else {
				drawStep(canvas, sector.getDrawable(sector.isTracking() ? DrawableIndex.TRACKING : DrawableIndex.DEFAULT), angle);
			}

			if ((i == blinkStep) && (blinkValue ==1)) {
				drawStep(canvas, mDrawableStepCharging, angle);
			}
		}

		// The last sector is drawn and hit-tested after the first sector, so its handle appears on
		// top and wins touches near both.
		updateLastSector();


		float startAngle = angleOfStep(firstSector().getSteps());
        float endAngle = angleOfStep(lastSector().getSteps());
        // When both handles land on the same tick, the last one is pushed 3 degrees further along
        // (target) or back (start) so both stay visible.
        if(startAngle==endAngle){
            if(lastSector()==target()){
                endAngle+=3;
            }
            if(lastSector()==start()){
                endAngle-=3;
            }
        }
        
        
		drawStep(canvas, firstSector().getDrawable(DrawableIndex.HANDLE), startAngle);
		drawStep(canvas, lastSector().getDrawable(DrawableIndex.HANDLE), endAngle);
		
		
		// After this swap startAngle holds the target's angle and endAngle the start's, whichever
		// sector is last.
		if(lastSector() == target()){
			float startAngleTemp = endAngle;
			endAngle = startAngle;
			startAngle = startAngleTemp;
		}

		// keep the start and target labels from overlapping
		float minEndAngle = calculateMinimumAngleDistance(lastSector() == target() ? endAngle : startAngle);
		// Clockwise gap from the start label to the target label. Adding 360 handles wrap-around:
		// a start at 300 and a target at 10 give 370 - 300 = 70.
		float anglesDist = calculateAngelDistance(startAngle, endAngle);
		
		// Only the last sector's label is moved, to exactly the minimum gap from the first label;
		// the first label stays at its handle.
		if(lastSector() != null && anglesDist < minEndAngle){
			
			if(lastSector() == target()){
				startAngle = endAngle + minEndAngle;
			}
			if(lastSector() == start()){
				endAngle = startAngle - minEndAngle;
			}
		}
		drawMinimalCharge(canvas);
		// Each label gets a fresh copy of the step bounds because TextRenderer.draw overwrites
		// mBounds with text bounds.
		mStartValueRenderer.mBounds = new Rect(mStepsBounds);
		mStartValueRenderer.paint().setColor(COLOR_TEXT_START);
		mStartValueRenderer.draw(canvas, formatValue(start().getValue()), endAngle,  TARGET_RADIUS);

		mStartValueRenderer.mBounds = new Rect(mStepsBounds);
		mStartValueRenderer.paint().setColor(getTargetColor());
		mStartValueRenderer.draw(canvas, formatValue(mTarget.getValue()), startAngle,  TARGET_RADIUS);

	}

	/**
	 * A sector under drag becomes the last sector and stays last after release. Without a drag,
	 * the choice is made only once: target if its value is below 0.5, otherwise start.
	 */
	private void updateLastSector() {
		if(mTrackingSector!=null) {
			lastSector = mTrackingSector;
			return;
		}
		if(lastSector==null) {
			float endValueOfTarget = target().mValue;
			if(endValueOfTarget< 0.5F){
				lastSector = target();
			} else{
				lastSector = start();
			}
		}
	}

	/**
	 * Whichever of start and target is not the last sector.
	 */
	private Sector firstSector() {
		if(lastSector==null) {
			updateLastSector();
		}
		return lastSector == target() ? start() : target();
	}

	/**
	 * Skipped when the minimal charge is 0. Otherwise draws its label and a stroke arc from the
	 * first tick to the marker, each end widened by half a degree.
	 */
	private void drawMinimalCharge(Canvas canvas){
		if(minimalCharge().getValue()!=0.0F) {
			mStartValueRenderer.mBounds = new Rect(mStepsBounds);
			mStartValueRenderer.paint().setColor(getContext().getResources().getColor(R.color.dark_violet));
			mStartValueRenderer.draw(canvas, formatValue(minimalCharge().getValue()), angleOfStep(mMinimalCharge.getSteps()), TARGET_RADIUS);

			Paint paint = new Paint();
			paint.setColor(getContext().getResources().getColor(R.color.dark_violet));
			paint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.minimal_charge_line_widht));
			paint.setStyle(Paint.Style.STROKE);
			// E.g. with default angles and the marker at step 70: tick 0 is at 210, arc angle 120,
			// so the arc starts at 119.5. Tick 70 is at 420 - 360 = 60, so its end is 60.5 and arc
			// angle 330.5. The sweep is 211 degrees.
			float startAngle = stepAngleToArcAngle(angleOfStep(0)) - 0.5f;
			float endAngle = stepAngleToArcAngle(angleOfStep(minimalCharge().getSteps()) + 0.5f);
			canvas.drawArc(new RectF(mStepsBounds), startAngle, calculationEndAngle(endAngle, startAngle), false, paint);
		}
	}

	/**
	 * Above 0.99 the target label uses the main value colour; otherwise it is drawn in gray.
	 */
	private int getTargetColor(){
		if((1 - target().getValue()) <0.01f){
			return COLOR_TEXT_VALUE;
		}
		return 0xff888888;
	}

	/**
	 * E.g. height 500 gives an offset of 30, taking 15 px off each side and 30 px off the bottom;
	 * the top edge is unchanged.
	 */
	private Rect createStepBounds() {

		int circleOffset = (int) (mBounds.height() * STEP_BOUNDS_PADDING);

		int leftRight = circleOffset / 2;

		return new Rect(mBounds.left + leftRight, mBounds.top, mBounds.right - leftRight,
				mBounds.bottom - circleOffset);
	}

	private Rect mStepDrawableBounds = new Rect();

	/**
	 * Draws a tick drawable rotated about the dial centre. Scaled bounds are cached per drawable
	 * identity, so a run of ticks with the same drawable reuses them.
	 */
	private void drawStep(Canvas canvas, Drawable drawable, float degrees) {
        if (drawable == null) {
            return;
        }

        int tmpSave = canvas.save();

		if (mLastStepDrawable != drawable) {
			if (drawable instanceof BitmapDrawable) {
				((BitmapDrawable) drawable).setAntiAlias(true);
			}

			mLastStepDrawable = drawable;
			mStepDrawableBounds.setEmpty();
		}

		if (mStepDrawableBounds.isEmpty()) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// Scales so the drawable's height equals half the step-bounds height, i.e. the radius.
			// E.g. a 20×100 drawable in a 600 px high area becomes 60×300, centred horizontally at
			// the top.
			float scale = mStepsBounds.height() / (2.0f * height);
			width = Math.round(width * scale);
			height = Math.round(height * scale);

			mStepDrawableBounds.left = mStepsBounds.left + (mStepsBounds.width() - width) / 2;
			mStepDrawableBounds.top = mStepsBounds.top;
			mStepDrawableBounds.right = mStepDrawableBounds.left + width;
			mStepDrawableBounds.bottom = mStepDrawableBounds.top + height;
		}

		// The pivot is the bottom-centre of the tick bounds, which lies at the vertical middle of
		// the step bounds, so ticks fan out around the centre.
		canvas.rotate((float) degrees, mStepDrawableBounds.centerX(), mStepDrawableBounds.bottom);
        drawable.setBounds(mStepDrawableBounds);
        drawable.draw(canvas);

        canvas.restoreToCount(tmpSave);
	}

	/**
	 * While disabled the view falls back to default handling. Otherwise ACTION_CANCEL and
	 * ACTION_UP share the release path, which treats cancel as a cancelled drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (!isEnabled()) {
			return super.onTouchEvent(motionEvent);
		}

		boolean consumeEvent = false;

		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			consumeEvent = handleTouchDown(motionEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			consumeEvent = handleTouchMove(motionEvent);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			consumeEvent = handleTouchRelease(motionEvent);
			break;
		}

		return super.onTouchEvent(motionEvent) || consumeEvent;
	}

	/**
	 * Starts a drag only inside the ring between mTouchSensitiveDistance and 1 of the radius, e.g.
	 * 180 to 300 px for a 600 px wide view. The touch must also be within 3 steps of the start or
	 * target handle.
	 */
	private boolean handleTouchDown(MotionEvent motionEvent) {
		double centerX = mBounds.centerX();
		double centerY = mBounds.centerY();
		double touchPointX = motionEvent.getX();
		double touchPointY = motionEvent.getY();

		double touchDistanceToCenterPx = Math.round(distance(centerX, centerY, touchPointX, touchPointY));
		double radius = (double) mBounds.width() / 2;
		double minimumDistance = (double) radius * mTouchSensitiveDistance;
		if (touchDistanceToCenterPx > radius) {
			return false;
		}

		if (touchDistanceToCenterPx < minimumDistance) {
			return false;
		}

		float touchAngle = angleAtPoint(motionEvent);
		float touchPosition = positionAtAngle(touchAngle, false);

		if (touchPosition < 0) {
			return false;
		}

		// The dial position is converted to the nearest tick, e.g. position 0.42 with 100 steps
		// gives tick 42.
		int touchStepIndex = Math.round((float) mTotalSteps * touchPosition);

		Sector sectorToTrack = null;
		if (Math.abs(firstSector().getSteps() - touchStepIndex) < 3) {
			sectorToTrack = firstSector();
		}
		// Checked second, so when both handles are within 3 steps the last sector wins, matching
		// its handle being drawn on top.
		if (Math.abs(lastSector().getSteps() - touchStepIndex) < 3) {
			sectorToTrack = lastSector();
		}
		

		if (sectorToTrack == null) {
			return false;
		}

		if (mListener != null && !mListener.onStartTrackingTouch(sectorToTrack)) {
			return false;
		}

		// Stops parent views from intercepting the following moves, so a scrolling container
		// cannot take over the drag.
		requestDisallowInterceptTouchEvent(true);
		// Passing canceled=true means any sector still left tracking is restored rather than
		// committed.
		setTrackingSector(sectorToTrack, true);
		mTrackingPosition = touchPosition;
		mTrackingStarted = false;
		showTouchTrackingPopup(motionEvent);
		return true;

	}

	private boolean handleTouchMove(MotionEvent motionEvent) {
		if (mTrackingSector == null) {
			return false;
		}

		float position = positionAtAngle(angleAtPoint(motionEvent), false);
		if (position < 0) {
			return true;
		}

		// Movements under 0.01 of the dial (one tick at 100 steps) are ignored until the drag
		// starts, so a tap does not nudge the value.
		if (!mTrackingStarted) {
			if (Math.abs(position - mTrackingPosition) < 0.01) {
				return true;
			}

			mTrackingStarted = true;
		}

		// The change is relative to the previous position rather than absolute. E.g. moving from
		// 0.40 to 0.43 adds 0.03 to the sector, which then clamps in rangeValue.
		float deltaPosition = position - mTrackingPosition;
		if (deltaPosition == 0) {
			return true;
		}

		mTrackingPosition = position;
		// Dragging added actually moves start. The value is forced because the sector counts as
		// tracking and would otherwise only store the value for a cancel.
		Sector sectorToChange = (mTrackingSector == added() ? start() : mTrackingSector);
		sectorToChange.setValue(sectorToChange.getValue() + deltaPosition, true);

		if (mListener != null) {
			mListener.onTrackingTouch(mTrackingSector, deltaPosition);
		}

		showTouchTrackingPopup(motionEvent);
		return true;
	}

	private boolean handleTouchRelease(MotionEvent motionEvent) {
		if (mTrackingSector == null) {
			return false;
		}

		// A release before the movement threshold, or ACTION_CANCEL, restores the value held
		// before the drag.
		boolean canceled = !mTrackingStarted || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL;
		Sector trackingSector = setTrackingSector(null, canceled);

		if (mListener != null) {
			// The listener receives the target as display text, e.g. a formatted number followed
			// by its unit word from formatUnitText.
			String targetValue = formatValue(target().getValue()) + " " + formatUnitText(target().getValue() * valueMultiplier());
			mListener.onStopTrackingTouch(trackingSector, canceled, targetValue);
		}

		hideTouchTrackingPopup();

		return true;
	}

	/**
	 * Priority order: the minimal-charge tick (if allowed), then start (only when it has steps),
	 * then added up to start + added, then target up to its own step, else the default tick. E.g.
	 * start 30, added 10, target 80: ticks 0–30 start, 31–40 added, 41–80 target, 81+ default.
	 */
	private Sector sectorOnStep(int step) {
        if (minimalCharge().isSectorMinChargeAllowed() && step == minimalCharge().getSteps()) {
            return mMinimalCharge;
        }
		int startSteps = mStart.getSteps();
		if (step <= startSteps && startSteps > 0) {
			return mStart;
		}

		if (step <= startSteps + mAdded.getSteps()) {
			return mAdded;
		}

		if (step <= mTarget.getSteps()) {
			return mTarget;
		}

		return null;
	}

	/**
	 * Maps a tick to an angle clockwise from the top. With the defaults the sweep is 150 - 210 +
	 * 360 = 300, so tick 50 is at 360 and tick 100 is at 510 - 360 = 150.
	 */
	private float angleOfStep(int step) {
		float total = mAngleMax - mAngleMin;

		if (total < 0) {
			total += 360;
		}

		float angle = mAngleMin + (total * step) / mTotalSteps;

		if (angle > 360) {
			angle -= 360;
		}

		return angle;
	}

	private void pointAtAngle(double angle, double percentFromCenter, Point point) {
		pointAtAngle(angle, percentFromCenter, point, mBounds);
	}

	/**
	 * Adding 270 turns clockwise-from-top angles into the screen's cosine/sine convention with y
	 * pointing down. E.g. 0 lands straight above the centre and 90 to its right.
	 */
	private void pointAtAngle(double angle, double percentFromCenter, Point point, Rect bounds) {
		angle += 270;
		double rads = Math.toRadians(angle % 360);

		double dist = (double) bounds.width() / 2 * percentFromCenter;
		point.x = bounds.centerX() + (int) (Math.cos(rads) * dist);
		point.y = bounds.centerY() + (int) (Math.sin(rads) * dist);
	}

	/**
	 * Inverse of pointAtAngle. A point above the centre gives atan2(+, 0) = 90°, plus 270 is 0. A
	 * point to the right gives 180° + 270 = 450 % 360 = 90.
	 */
	private float angleAtPoint(float x, float y) {
		double rads = Math.atan2(mBounds.centerY() - y, mBounds.centerX() - x);
		// Moves non-positive results into (0, 2π] so the degree value before the offset is
		// positive.
		if (!(rads > 0)) {
			rads += 2 * Math.PI;
		}

		return (float) (((360 * rads) / (2 * Math.PI) + 270) % 360);
	}

	private float angleAtPoint(MotionEvent motionEvent) {
		return angleAtPoint(motionEvent.getX(), motionEvent.getY());
	}

	/**
	 * Converts a clockwise-from-top angle to a 0..1 dial position, or -1 when rangeCheck is set
	 * and the angle is outside the sweep. Without the check, angles outside the sweep are clamped
	 * to the nearer end.
	 */
	private float positionAtAngle(float angle, boolean rangeCheck) {
		if (mAngleMin < mAngleMax) {
			if (rangeCheck && (angle < mAngleMin || angle > mAngleMax)) {
				return -1;
			}

			angle = range(mAngleMin, mAngleMax, angle);
			return (angle - mAngleMin) / (mAngleMax - mAngleMin);
		}

		// reverse angles
		if (angle < mAngleMin && angle > mAngleMax) {
			if (rangeCheck) {
				return -1;
			}

			// Angle in the gap between max and min, e.g. 180 with defaults 210/150. It snaps to
			// the nearer end, and a tie (30 and 30) goes to the maximum.
			if (mAngleMin - angle < angle - mAngleMax) {
				angle = mAngleMin;
			} else {
				angle = mAngleMax;
			}
		}

		// Wrapped sweep with defaults: 250 gives 40/300 ≈ 0.13, and 0 gives (0 - 210 + 360)/300 =
		// 0.5.
		if (angle >= mAngleMin) {
			return (angle - mAngleMin) / (mAngleMax + 360 - mAngleMin);
		}

		return (angle - mAngleMin + 360) / (mAngleMax + 360 - mAngleMin);
	}

	private Drawable loadDrawable(int resourceId) {
		if (resourceId == 0) {
			return null;
		} else {
			return getResources().getDrawable(resourceId);
		}
	}

	/**
	 * Start may not exceed target minus added (capped at target). Target may not drop below start
	 * plus added. Every other sector is limited to 0..1. E.g. target 0.8 and added 0.1 clamp start
	 * to 0..0.7.
	 */
	private float rangeValue(Sector sector, float value) {
		float upperLimit = 1;
		if (sector == start()) {
			float targetValue = mTarget.getValue();
			upperLimit = targetValue - added().getValue();

			if (upperLimit > targetValue) {
				upperLimit = targetValue;
			}
		} else {
			upperLimit = 1;
		}

		float lowerLimit = sector == target() ? start().getValue() + added().getValue() : 0;
		return range(lowerLimit, upperLimit, value);
	}

	/**
	 * The listener hears about every change first. If an added value would push start plus added
	 * past 1, start is lowered to 1 - added, and that nested setValue performs the label updates.
	 */
	private void onValueChanged(Sector sector, float value, boolean canceled) {
		if (mListener != null) {
			mListener.onValuesChanged(sector, canceled);
		}

		if (sector == added() && (1 - added().getValue() < start().getValue())) {
			start().setValue(1 - added().getValue(), canceled);
			return;
		}

		if (sector == start()) {
			if (mTouchTrackingPopup != null) {
				mTouchTrackingPopup.text(formatValue(start().getValue()));
			}
		}

		if (sector == target()) {
			if (mTouchTrackingPopup != null) {
				mTouchTrackingPopup.text(formatValue(target().getValue()));
			}
		}

		updateTrackingDepedents();
		updateCurrentValueText();
	}

	private void showTouchTrackingPopup(MotionEvent motionEvent) {
		showTouchTrackingPopup((int)motionEvent.getX(), (int)motionEvent.getY(), 2, true);
	}

	/**
	 * The popup is created lazily with the current start or target value, and any pending
	 * auto-hide is cancelled. Its title depends on whether the sector's name is "Target".
	 */
	private void showTouchTrackingPopup(int x, int y, double pullLeft, boolean flush) {
		if (mTouchTrackingPopup == null) {
			mTouchTrackingPopup = new TouchTrackingPopup(getContext(), R.layout.tracking_popup,
					R.id.value, flush);
			if (mTrackingSector == start()) {
				mTouchTrackingPopup.text(formatValue(start().getValue()));
			} else {
				mTouchTrackingPopup.text(formatValue(target().getValue()));
			}

			removeCallbacks(mHideTouchTrackingPopupRunnable);
		}
		if (mTrackingSector.getName().equals("Target")) {
			mTouchTrackingPopup.title(getContext().getString(R.string.dial_charging_till));
		} else {
			mTouchTrackingPopup.title(getContext().getString(R.string.dial_plugged_with));
		}
		mTouchTrackingPopup.show(this, x, y, pullLeft);
	}

	private Runnable mHideTouchTrackingPopupRunnable = new Runnable() {
		public void run() {
			hideTouchTrackingPopup();
		}
	};

	private void hideTouchTrackingPopup() {
		if (mTouchTrackingPopup == null) {
			return;
		}

		mTouchTrackingPopup.dismiss();
		mTouchTrackingPopup = null;
	}

	/**
	 * Shows the popup near the start handle at 0.7 of the radius and hides it after 1.5 s. It does
	 * nothing while a popup is already showing.
	 */
	private void flushTouchTrackingPopup() {
		if (mTouchTrackingPopup != null) {
			return;
		}

		Point p = new Point();
		pointAtAngle(angleOfStep(start().getSteps()), 0.7, p);
		showTouchTrackingPopup(p.x, p.y, 0.5, false);
		postDelayed(mHideTouchTrackingPopupRunnable, 1500);
	}

	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * Modifies rect in place and returns it; insets must be non-negative to shrink it.
	 */
	public static Rect inset(Rect rect, Rect insets) {
		rect.left += insets.left;
		rect.top += insets.top;
		rect.right -= insets.right;
		rect.bottom -= insets.bottom;
		return rect;
	}

    public void setRangeUnitName(String name){
        rangeUnitName = name;
    }

	/**
	 * Returns the clockwise gap from endAngle to startAngle. startAngle is lifted by 360 when it
	 * sits before 180 and endAngle after, e.g. 10 and 300 give 370 - 300 = 70.
	 */
	private float calculateAngelDistance(float startAngle, float endAngle){
		
		if(startAngle<180 && endAngle>180){
			startAngle+=360;
		}
		
		return startAngle - endAngle;
	}
	
	/**
	 * Minimum label gap in degrees, depending on where the fixed label sits: 7 near the sides
	 * (around 90 and 270), 15 near the top and bottom (around 0 and 180), and 11 elsewhere.
	 */
	private float calculateMinimumAngleDistance(float endAngle){
		if((endAngle > 67 && endAngle < 113) || (endAngle > 247 && endAngle < 293) ){
			return 7;
		}else if((endAngle > 337) || (endAngle < 23) || ((endAngle > 157) && (endAngle < 203))){
			return 15;
		}
		return 11;
	}

	/**
	 * Clockwise sweep from start to end, wrapped positive. E.g. start 300 and end 20 give -280 +
	 * 360 = 80.
	 */
	private float calculationEndAngle(float endAngle, float startAngle){
		endAngle = endAngle - startAngle;
		if(endAngle<0){
			endAngle+=360;
		}
		return endAngle;
	}


	/**
	 * Clamps value into [min, max], checking max first, so min > max yields max for values above
	 * it.
	 */
	public static float range(float min, float max, float value) {
		if (value > max) {
			value = max;
		} else if (value < min) {
			value = min;
		}
		return value;
	}

	public static int range(int min, int max, int value) {
		if (value > max) {
			value = max;
		} else if (value < min) {
			value = min;
		}
		return value;
	}

	/**
	 * Converts clockwise-from-top angles to Canvas.drawArc angles measured clockwise from 3
	 * o'clock. E.g. 210 becomes 120, and 30 becomes 300.
	 */
	private float stepAngleToArcAngle(float angle){
		if(angle < 90){
			return (270+angle);
		}else {
			return (angle - 90);
		}
	}
	

}
