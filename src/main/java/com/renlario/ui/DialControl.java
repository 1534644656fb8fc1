package com.renlario.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws its layers in list order (first added at the bottom), then the view's own content. Touches
 * go through an InputColorMap, which picks the color under the finger and asks the Listener for a
 * handler.
 */
public class DialControl extends SquareLayout implements InputColorMap.Callback
{
    public interface Listener
    {
        InputColorMap.InputHandler getInputHandler(int color, MotionEvent event);
    }

    public interface OnLayerChangeListener
    {
        void onPositionChanged(Layer layer, int position, boolean forced);

        void onStartTrackingTouch(Layer layer);

        void onStopTrackingTouch(Layer layer, boolean hasChanged);
    }

    /**
     * A rotating layer maps an integer position onto an angle range and turns its drawable by that
     * angle. A non-rotating layer is drawn upright and does not accept positions.
     */
    public class Layer implements ValueAnimator.AnimatorUpdateListener, InputColorMap.InputHandler
    {
        Layer(boolean rotation, boolean rangePosition)
        {
            mRotating = rotation;
            mRangePosition = rangePosition;
            mIsVisible = true;
        }

        Layer(boolean rotation)
        {
            this(rotation, true);
        }

        public Layer setDrawable(Drawable drawable)
        {
            if (mDrawable == drawable)
                return this;

            mDrawable = drawable;
            invalidate();
            return this;
        }

        public Layer setDrawable(int idr)
        {
            return setDrawable(idr == 0 ? null : getResources().getDrawable(idr));
        }

        public Drawable getDrawable()
        {
            return mDrawable;
        }

        public Layer setIsVisible(boolean visible)
        {
            if (mIsVisible == visible)
                return this;

            mIsVisible = visible;
            invalidate();
            return this;
        }

        public boolean isVisible()
        {
            return mIsVisible;
        }

        public Layer setRotationRange(float min, float max)
        {
            // Both ends are clamped to [0, 360]. If min > max, the range crosses zero: min 270,
            // max 90 sweeps 180 degrees clockwise through 0.
            mRotationMin = range(0, 360, min);
            mRotationMax = range(0, 360, max);
            updateRotation(false);
            return this;
        }

        public Layer setPositionRange(int min, int max)
        {
            mPositionMin = min;
            mPositionMax = max;
            updateRotation(false);
            return this;
        }

        /**
         * For rotating layer only, set the position value.
         *
         * @param position position between {@link #setPositionRange}
         * @param animate   whether play animation to reach that position
         * @param force     Set the position even while tracking touch events is
         *                  in progress.
         * @return this
         */
        public Layer setPosition(int position, boolean animate, boolean force)
        {
            if (!mRotating)
                throw new UnsupportedOperationException("Cannot set position for non-rotating layer");

            // Without range clamping the raw position is stored and reported. positionToRotation
            // still clamps it when computing the angle.
            if (mRangePosition) {
                position = range(mPositionMin, mPositionMax, position);
            }

            // If we are setting position when tracking touch events,
            // just cache the value. It will be set if tracking touch
            // events is cancelled. Unless that force is true, in this case
            // it should be set immediately
            if (mIsTrackingTouch && !force) {
                mPositionToSetOnCancel = position;
                return this;
            }

            // Compared after the tracking cache, so a deferred value is always cached even if it
            // equals the current position.
            if (mPosition == position)
                return this;

            mPosition = position;

            // Feeds the hasChanged flag reported by onStopTrackingTouch.
            if (mIsTrackingTouch)
                mPositionHasChanged = true;

            updateRotation(animate);

            OnLayerChangeListener onLayerChangeListener = mOnLayerChangeListener;
            if (onLayerChangeListener != null) {
                onLayerChangeListener.onPositionChanged(this, position, force);
            }

            return this;
        }

        public Layer setPosition(int position, boolean animate)
        {
            return setPosition(position, animate, false);
        }

        public int getPosition()
        {
            return mPosition;
        }

        /**
         * Get the position value within this layer position range that is occupied
         * by an event (a touch down / move event)
         *
         * @param event Event object
         * @return the position value representer by the event
         */
        public int getEventPosition(MotionEvent event)
        {
            float angle = getAngle(event);
            return rotationToPosition(angle);
        }

        public Layer setOnLayerChangeListener(OnLayerChangeListener l)
        {
            mOnLayerChangeListener = l;
            return this;
        }

        void draw(Canvas canvas, Rect bounds)
        {
            if (mDrawable == null || !mIsVisible)
                return;

            int saveCount = canvas.save();
            Rect layerBounds = calculateBounds(bounds);
            if (mRotating)
                canvas.rotate(mRotation, layerBounds.centerX(), layerBounds.centerY());
            mDrawable.setBounds(layerBounds);
            mDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }

        /**
         * Fits the drawable's aspect ratio into the bounds and centers it along the shorter side.
         * Example: 300x300 bounds with a 100x200 drawable gives a 150 wide layer offset 75 from
         * the left. Expects positive intrinsic sizes. The returned Rect is reused by every call.
         */
        private Rect calculateBounds(Rect viewBounds)
        {
            mBounds.set(viewBounds);
            int drawableWidth = mDrawable.getIntrinsicWidth();
            int drawableHeight = mDrawable.getIntrinsicHeight();

            if (drawableWidth < drawableHeight) {
                int layerWidth = mBounds.width() * drawableWidth / drawableHeight;
                mBounds.left += (mBounds.width() - layerWidth) / 2;
                mBounds.right = mBounds.left + layerWidth;
            } else {
                int layerHeight = mBounds.height() * drawableHeight / drawableWidth;
                mBounds.top += (mBounds.height() - layerHeight) / 2;
                mBounds.bottom = mBounds.top + layerHeight;
            }

            return mBounds;
        }

        private void updateRotation(boolean animate)
        {
            float rotation = positionToRotation(mPosition);
            // A set without animation stops an earlier animation, which would move the dial back.
            if (!animate && mRotationAnimator != null) {
                mRotationAnimator.cancel();
            }
            setRotation(rotation, animate);
        }

        private void setRotation(float rotation, boolean animate)
        {
            if (rotation == mRotation)
                return;

            if (!animate) {
                mRotation = rotation;
                invalidate();
                return;
            }

            if (mRotationAnimator != null) {
                mRotationAnimator.cancel();
            }

            float startValue = mRotation;
            float endValue = rotation;
            // When the range crosses zero, the animation must go through 0, not across the unused
            // gap. Example (min 270, max 90): 30 to 300 becomes 30 to -60, turning
            // counterclockwise through 0.
            if (mRotationMin > mRotationMax) {
                if (startValue <= mRotationMax && endValue > mRotationMax) {
                    endValue -= 360;
                } else if (startValue >= mRotationMin && endValue < mRotationMin) {
                    startValue -= 360;
                }
            }

            mRotationAnimator = ValueAnimator.ofFloat(startValue, endValue);
            // Duration is in milliseconds.
            mRotationAnimator.setDuration(1000);
            mRotationAnimator.addUpdateListener(this);
            mRotationAnimator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            float value = (Float) animation.getAnimatedValue();
            // Negative values come from the wrap adjustment above. Adding 360 brings them back
            // into [0, 360).
            if (value < 0)
                value += 360;
            setRotation(value, false);
        }

        private float positionToRotation(int position)
        {
            position = range(mPositionMin, mPositionMax, position);
            // Example: positions 0..100, rotation 270..90, position 50 gives 270 + 180 * 0.5 =
            // 360, stored as 0.
            float p = (position - mPositionMin) / (float) (mPositionMax - mPositionMin);
            float rotation;
            if (mRotationMin < mRotationMax) {
                // In this case, mRotationMin is start point, moving clockwise to
                // mRotationMax by distance of (mRotationMax - mRotationMin)
                rotation = mRotationMin + (mRotationMax - mRotationMin) * p;
            } else {
                // min > max, so start from min clockwise go by distance of
                // 360 - (min - max) degrees.
                rotation = mRotationMin + (mRotationMax + 360 - mRotationMin) * p;

                // in this case rotation may be over 360, we need to transform
                // so that it is within [0, 360)
                if (rotation >= 360)
                    rotation -= 360;
            }

            return rotation;
        }

        private int rotationToPosition(float rotation)
        {
            float p;
            if (mRotationMin < mRotationMax) {
                rotation = range(mRotationMin, mRotationMax, rotation);
                p = (rotation - mRotationMin) / (float) (mRotationMax - mRotationMin);
            } else {
                // The range crosses rotation zero, for example min = 270, max = 90.
                if (rotation < mRotationMin && rotation > mRotationMax) {

                    // the rotation is outside the range, snap it to the nearer end
                    if (mRotationMin - rotation < rotation - mRotationMax) {
                        rotation = mRotationMin;
                    } else {
                        rotation = mRotationMax;
                    }
                }

                // Example (min 270, max 90, span 180): rotation 300 gives p = 30/180; rotation 60
                // gives p = (60 - 270 + 360)/180 = 150/180.
                float d = rotation - mRotationMin;
                if (rotation >= mRotationMin) {
                    p = d / (mRotationMax - mRotationMin + 360);
                } else {
                    p = (d + 360) / (mRotationMax - mRotationMin + 360);
                }
            }

            // The cast truncates, so the max position is reached only at exactly the max rotation.
            return mPositionMin + (int) ((mPositionMax - mPositionMin) * p);
        }

        @Override
        public boolean onEvent(InputColorMap.Event event, MotionEvent motionEvent)
        {
            switch (event) {
                case DOWN:
                    // Keeps a scrolling parent from taking over the drag.
                    requestDisallowInterceptTouchEvent(true);
                    onStartTrackingTouch();
                    break;

                case MOVE:
                    // Forced, so drag updates apply immediately instead of being cached by the
                    // tracking guard.
                    setPosition(getEventPosition(motionEvent), false, true);
                    break;

                case UP:
                    // Falls through to CANCEL on purpose: UP commits the final position, then
                    // stops tracking as not cancelled.
                    setPosition(getEventPosition(motionEvent), false, true);

                case CANCEL:
                    onStopTrackingTouch(event == InputColorMap.Event.CANCEL);
                    break;
            }

            return true;
        }

        public boolean isTrackingTouch()
        {
            return mIsTrackingTouch;
        }

        public void onStartTrackingTouch()
        {
            if (mIsTrackingTouch)
                return;

            mIsTrackingTouch = true;
            mPositionHasChanged = false;
            // Snapshot restored on cancel. A non-forced setPosition during the drag replaces it.
            mPositionToSetOnCancel = mPosition;

            OnLayerChangeListener onLayerChangeListener = mOnLayerChangeListener;
            if (onLayerChangeListener != null)
                onLayerChangeListener.onStartTrackingTouch(this);
        }

        public void onStopTrackingTouch(boolean cancel)
        {
            if (!mIsTrackingTouch)
                return;

            mIsTrackingTouch = false;
            if (cancel) {
                // if it is cancelled and other property is changed while tracking touch
                // events, now we should set the value that should be set.
                setPosition(mPositionToSetOnCancel, true, true);
            }

            OnLayerChangeListener onLayerChangeListener = mOnLayerChangeListener;
            if (onLayerChangeListener != null)
                onLayerChangeListener.onStopTrackingTouch(this, mPositionHasChanged);
        }

        private boolean mRotating;
        private boolean mRangePosition; // only used for rotating drawable
        private float mRotationMin; // Rotate for min position
        private float mRotationMax; // Rotate for max position
        private float mRotation; // Current rotation degree
        private Drawable mDrawable;
        private boolean mIsVisible;
        private int mPosition;
        private int mPositionMin;
        private int mPositionMax;
        private Rect mBounds = new Rect();
        private OnLayerChangeListener mOnLayerChangeListener;
        private ValueAnimator mRotationAnimator;
        private boolean mIsTrackingTouch;
        private boolean mPositionHasChanged;
        private int mPositionToSetOnCancel;
    }

    public DialControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _initialize();
    }

    public DialControl(Context context)
    {
        super(context);
        _initialize();
    }

    private void _initialize()
    {
        // Needed for draw() to run at all, which the layers depend on.
        setWillNotDraw(false);
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    /**
     * Add a new layer to this DialControl
     *
     * @param index position index at the layer will be inserted. If this is less
     *              than 0, then the layer will be added to the tail.
     * @param rotation set whether this is drawn in rotation way, that is, if
     *              rotation is true, the the layer position value will be set
     *              and map to rotation.
     * @return The layer object
     */
    public Layer addLayer(int index, boolean rotation)
    {
        return addLayer(index, rotation, true);
    }

    public Layer addLayer(int index, boolean rotation, boolean rangePosition)
    {
        Layer layer = new Layer(rotation, rangePosition);
        // A negative index appends to the end.
        mLayers.add(index < 0 ? mLayers.size() : index, layer);
        invalidate();
        return layer;
    }

    public void removeLayer(Layer layer)
    {
        mLayers.remove(layer);
        invalidate();
    }

    public void removeAllLayers()
    {
        mLayers.clear();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas)
    {
        for (Layer layer : mLayers) {
            layer.draw(canvas, mBounds);
        }
        // Called after the layers, so the view's own content is drawn over them.
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        if (isEnabled())
            handled |= mInputMap.onTouchEvent(event);

        handled |= super.onTouchEvent(event);
        return handled;
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }

    public void setInputMap(int idr)
    {
        mInputMap.loadBitmap(getResources(), idr);
    }

    public void setInputMap(Bitmap colorMap)
    {
        mInputMap.setBitmap(colorMap);
    }

    public void positionByInputMapColor(View v, int color)
    {
        RectF bounds = mInputMap.getBoundingRect(color);
        setRelativeMargins(v, bounds);
    }

    /**
     * Returns 0 at the top, increasing clockwise, matching canvas.rotate. Right of center is 90,
     * below is 180, left is 270.
     */
    private float getAngle(MotionEvent event)
    {
        float dx = mBounds.centerX() - event.getX();
        float dy = mBounds.centerY() - event.getY();
        double ra = Math.atan2(dy, dx);

        // Move the radian into range (0, 2 * PI]
        if (!(ra > 0))
            ra = ra + 2 * Math.PI;

        // Convert radian to angle with 270 degree offset,
        // angle should be within [0, 360)
        float angle = (float) ((ra * 360 / (2 * Math.PI) + 270) % 360);

        return angle;
    }

    @Override
    public Rect getBounds()
    {
        return mBounds;
    }

    @Override
    public InputColorMap.InputHandler getInputHandler(int color, MotionEvent event)
    {
        return mListener == null ? null : mListener.getInputHandler(color, event);
    }

    public static float range(float min, float max, float value)
    {
        float tmp = min;
        if (value > max)
            tmp = max;
        else if (value < min)
            tmp = min;
        else
            tmp = value;
        return tmp;
    }

    /**
     * Clamps to [min, max]. A value below min returns min through the initial tmp.
     */
    public static int range(int min, int max, int value)
    {
        int tmp = min;
        if (value > max)
            tmp = max;
        else if (value >= min)
            tmp = value;
        return tmp;
    }

    private ArrayList<Layer> mLayers = new ArrayList<Layer>();
    private Listener mListener;
    private InputColorMap mInputMap = new InputColorMap(this);
}
