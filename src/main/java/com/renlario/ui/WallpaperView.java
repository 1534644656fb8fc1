/*
 * Hosts a full-screen wallpaper behind other content, fading between images as they arrive. add()
 * creates a Wallpaper, an ImageSwitcher whose two ImageViews cross-fade whenever setImageDrawable
 * or showNext is called. setParams chooses how the image is loaded. With one URI the image is
 * decoded from assets or fetched through Picasso. With two URIs, a LoopedTransitionDrawable fades
 * back and forth between them. locate() lets any view find the WallpaperView placed before it in
 * an ancestor, and wires in an overlay ImageView that copies the wallpaper's alpha and shows the
 * params' overlay drawable.
 */
package com.renlario.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.elranor.juicebox.uilib.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperView extends FrameLayout {


    private Wallpaper mWallpaper;
	private ImageView mViewOverlay;

	public WallpaperView( Context context ) {
		super( context );
		calculateMaxSize( context );
	}
	
	public WallpaperView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		calculateMaxSize( context );
	}
	
	private void calculateMaxSize( Context context ){
		DisplayMetrics metrics = new DisplayMetrics();
		// The context is cast to Activity; any exception here, including a failed cast, is
		// swallowed.
		try {
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
		}
		catch (Exception e) { }
	}	


	/**
	 * Each call makes a new Wallpaper and adds it as a child. mWallpaper refers only to the latest
	 * one. An overlay found earlier by locate() is handed to it at once.
	 */
	public Wallpaper add(){
		mWallpaper = new Wallpaper(getContext());
		mWallpaper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		if( mViewOverlay != null )
			mWallpaper.mOverlay = mViewOverlay;

		addView( mWallpaper );
		
		return mWallpaper;
	}
	

	

	/**
	 * Walks up from view one ancestor at a time. At each level it looks for a WallpaperView among
	 * the siblings placed before the current view. For example, with FrameLayout[WallpaperView,
	 * ImageView, Content], a button inside Content reaches the FrameLayout, finds the
	 * WallpaperView ahead of Content, and takes the ImageView as overlay. It returns null once a
	 * parent is not a ViewGroup.
	 */
	public static WallpaperView locate( View view ) {

		while( true ) {
			
			ViewParent parent = view.getParent();
			if( !(parent instanceof ViewGroup) )
				return null;
	
			ViewGroup group = (ViewGroup)parent;
			
			WallpaperView wallpaperView = locate( group, view ); 
	        if( wallpaperView != null ){
	        	ImageView overlayView = locate( group );
	        	if( overlayView != null )
	        		wallpaperView.setOverlay( overlayView );
	        	return wallpaperView;
	        }
			
			view = group;
		}
	}

	/**
	 * Kept in a field so a Wallpaper created later by add() also gets the overlay.
	 */
	private void setOverlay( ImageView overlay ){
		mViewOverlay = overlay;
		if( mWallpaper != null )
			mWallpaper.mOverlay = overlay;
	}
	/**
	 * The search stops at exclude, so only children drawn below it count.
	 */
	private static WallpaperView locate( ViewGroup parent, View exclude ){
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if( child == exclude )
            	return null;

            if( child instanceof WallpaperView ){
            	return (WallpaperView)child;
            }
        }
        
        return null;
	}
	/**
	 * Returns the first ImageView anywhere among the children, before or after the wallpaper. A
	 * WallpaperView is a FrameLayout and never matches.
	 */
	private static ImageView locate( ViewGroup parent ){
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if( child instanceof ImageView ){
            	return (ImageView)child;
            }
        }
        
        return null;
	}

	/**
	 * For the assets scheme, the leading slash of the path is removed before opening through
	 * AssetManager, so "/bg/a.jpg" opens "bg/a.jpg". Other schemes go through the ContentResolver.
	 * Any exception is logged and gives null, and the stream is closed in finally either way.
	 */
	private static Drawable drawableFromUri(Context context, Uri uri) {
		Drawable drawable = null;
		InputStream open = null;
		try {
			if ("assets".equals(uri.getScheme())) {
				String path = uri.getPath();
				if (path.startsWith("/")) {
					path = path.substring(1);
				}
				AssetManager am = context.getAssets();
				open = am.open(path);
			} else {
				ContentResolver resolver = context.getContentResolver();
				open = resolver.openInputStream(uri);
			}
			drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(open));
		} catch (Exception e) {
			Log.w("drawableFromUri", "Unable to open content: " + uri, e);
			drawable = null;
		} finally {
			if (open != null) {
				try {
					open.close();
				} catch (IOException e) {
					Log.w("drawableFromUri", "Unable to close content: " + uri, e);
				}
			}
		}
		return drawable;
	}

	private static Animation alphaAnimation(float from, float to, int duration) {
		AlphaAnimation enter = new AlphaAnimation(from, to);
		enter.setDuration(duration);
		return enter;
	}


	/**
	 * Alpha goes only to the Wallpaper, which also passes it to its overlay. The container's own
	 * alpha stays unchanged, and the call does nothing before add().
	 */
	@Override
	public void setAlpha( float value ){
		if (mWallpaper != null)
			mWallpaper.setAlpha(value);
	}

	@Override
	public float getAlpha() {
		if (mWallpaper != null)
			return mWallpaper.getAlpha();
		return super.getAlpha();
	}

	/**
	 * draw() sets mTransitionFinished, and invalidateSelf() clears it. TransitionDrawable
	 * invalidates itself while a transition is still running, so the flag survives a draw only
	 * once the fade has ended. The reverse is then posted after mDelay, and each reverse restarts
	 * the cycle, looping between the two layers.
	 */
	public static class LoopedTransitionDrawable extends TransitionDrawable {
		private int mDelay;
		private Handler mHandler;
		private int mDuration;
		private boolean mTransitionFinished;

		public LoopedTransitionDrawable(Drawable[] layers) {
			super(layers);
			// The Handler binds to the looper of the constructing thread, where the reverse
			// runnables then run.
			mHandler = new Handler();
		}

		public void setReverseDelay(int delayMillis) {
			mDelay = delayMillis;
		}

		@Override
		public void startTransition(int durationMillis) {
			// The duration is stored so each reverse runs at the same speed. The removal cancels a
			// reverse still pending from an earlier cycle.
			mDuration = durationMillis;
			super.startTransition(durationMillis);
			mHandler.removeCallbacks(mReverseRunnable);
		}

		@Override
		public void draw(Canvas canvas) {
			mTransitionFinished = true;
			super.draw(canvas);
			if (mTransitionFinished) {
				// One reverse at a time, however often the idle drawable is redrawn.
				mHandler.removeCallbacks(mReverseRunnable);
				mHandler.postDelayed(mReverseRunnable, mDelay);
			}
		}

		private Runnable mReverseRunnable = new Runnable() {
			public void run() {
				reverseTransition(mDuration);
				// Invalidation forces a redraw so the reversed fade starts to animate.
				invalidateSelf();
			};
		};

		@Override
		public void invalidateSelf() {
			super.invalidateSelf();
			mTransitionFinished = false;
		};
	}

	public static class Wallpaper extends ImageSwitcher implements ViewSwitcher.ViewFactory, Target {

		/**
		 * All in milliseconds: a 400 pause at each end of a loop, a 100 fade between the looped
		 * images, and a 500 cross-fade when the switcher changes image.
		 */
		public static final int DURATION_REVERSE_DELAY = 400;
		public static final int DURATION_REVERSE_TRANSITION = 100;
		public static final int DURATION_SWITCH = 500;
		private Params mParams;
		private Target mSecondTarget;
		private DisplayMetrics metrics = new DisplayMetrics();
		private ImageView mOverlay;
		
		public Wallpaper(Context context) {
			super(context);

			// Needs an Activity context; here the cast is not guarded.
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);

			// makeView supplies the switcher's child views. The first image appears without
			// animation, and later switches fade in and out over 500 ms.
			setFactory(this);
			setAnimateFirstView(false);
			setInAnimation(alphaAnimation(0f, 1f, DURATION_SWITCH));
			setOutAnimation(alphaAnimation(1f, 0f, DURATION_SWITCH));
		}

		public void remove(){
			if( getParent() != null )
				((ViewGroup)getParent()).removeView(this);
		}
		
        @Override
        public void setAlpha(float alpha) {
            // The overlay follows the wallpaper's alpha so both fade together.
            super.setAlpha(alpha);
            if( mOverlay != null )
                mOverlay.setAlpha(alpha);
        }
        
        @Override
        public void setVisibility( int visibility ) {
            super.setVisibility( visibility );
        }
        
        public void setTintColor( int color ) {
        	// Color 0 removes the tint; any other value draws a solid color layer over the image.
        	setForeground(color == 0 ? null : new ColorDrawable( color ));
        }

		/**
		 * Null clears the tint, image and overlay. Otherwise the overlay is set first, and
		 * setAlpha(getAlpha()) copies the current alpha to it. Then one of three loading paths
		 * runs: mUri2 null, mUri1 with an assets scheme, or anything else.
		 */
		public void setParams(Params p) {
			mParams = p;

			if (mParams == null) {
				setTintColor(0);
				setImageDrawable(null);
				setOverlayDrawable(null);
				return;
			}

			setOverlayDrawable( p.overlayDrawable );
			setAlpha( getAlpha() );

			// single wallpaper, no animation
			if (mParams.mUri2 == null){
				setRemoteImage(mParams.mUri1);
				setTintColor( mParams.mTintColor );
			}
			// two asset wallpapers: loop between them
			else if(mParams.mUri1.getScheme().contains("assets")) {
				// Both drawables are decoded on the calling thread; mUri1 must have a scheme for
				// the check above.
				Drawable transitionWallpapers[] = new Drawable[] {
						drawableFromUri(getContext(), mParams.mUri1),
						drawableFromUri(getContext(), mParams.mUri2) };
				LoopedTransitionDrawable anim = new LoopedTransitionDrawable(transitionWallpapers);
				// The transition starts before the drawable is set. The switcher then places it on
				// its next view and fades it in.
				anim.startTransition(DURATION_REVERSE_TRANSITION);
				anim.setReverseDelay(DURATION_REVERSE_DELAY);
				setImageDrawable(anim);
				
				setTintColor( mParams.mTintColor );
			}
			// remote url fetching
			else {
				setRemoteImage(mParams.mUri1);
				setTintColor( mParams.mTintColor );
			}
		}

		private void setOverlayDrawable( Drawable overlay ){
			// Without an overlay view the drawable is ignored.
			if( mOverlay == null )
				return;
			
			if( overlay == null ){
				mOverlay.setImageDrawable( null );
				
				// INVISIBLE hides the overlay but keeps its place in the layout.
				mOverlay.setVisibility( INVISIBLE );
			} else {
				mOverlay.setVisibility( VISIBLE );
				mOverlay.setImageDrawable( overlay );
			}
		}
		
		private void setRemoteImage(Uri p) {
			if (p == null || p.getScheme() == null) {
				return;
			}

			// handle regular uri
			if (!p.getScheme().contains("assets")) {

				// Remote images are scaled down to the screen size in pixels and center-cropped,
				// never scaled up.
				int width = getScreenWidth();
				int height = getScreenHeight();

				// fetch the next wallpaper too so that it's ready for
				// animation.
				if (mParams != null && mParams.mUri2 != null)
                    PicassoHolder.with(getContext().getApplicationContext()).load(mParams.mUri2).centerCrop().resize(width, height).onlyScaleDown().fetch();
				// clear out the image first so that we can do correct
				// animations if
				// we have to
				setImageDrawable(null);
                // The image arrives later through onBitmapLoaded, because this Wallpaper is the
                // Target. On failure, the placeholder resource from mParams is passed to
                // onBitmapFailed.
                PicassoHolder.with(getContext().getApplicationContext()).load(p).centerCrop().resize(width, height).onlyScaleDown().error(mParams.placeholder).into(this);
			}
			// handle assets url
			else {
				// Assets are decoded at once on the calling thread.
				setImageDrawable(drawableFromUri(getContext(), p));
			}
		}

		private int getScreenHeight() {
			return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}

		private int getScreenWidth() {
			return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

			Log.d("IMAGE_LOADING_SUCCESS", "loaded from " + loadedFrom.name());
			((ImageView) getNextView()).setImageBitmap(bitmap);
			showNext();

			int width = getScreenWidth();
			int height = getScreenHeight();

			// With a second URI, the image already on screen and the newly loaded one are combined
			// into a looping transition. The prefetch in setRemoteImage lets this load come from
			// Picasso's cache.
			if (mParams != null && mParams.mUri2 != null) {
				// Held here, since the loader keeps its targets only weakly.
				PicassoHolder.with(getContext().getApplicationContext()).load(mParams.mUri2).centerCrop().resize(width, height).onlyScaleDown().into(mSecondTarget = new Target() {
					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						Log.d("IMAGE_LOADING_FAIL", "secondUri ");
					}
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

						// setParams(null) may have run while loading; the late result is then
						// dropped.
						if( mParams == null )
							return;

						Drawable transitionWallpapers[] = new Drawable[] {
								((ImageView) getCurrentView()).getDrawable(), new BitmapDrawable(getResources(), bitmap) };
						LoopedTransitionDrawable anim = new LoopedTransitionDrawable(transitionWallpapers);
						anim.startTransition(DURATION_REVERSE_TRANSITION);
						anim.setReverseDelay(DURATION_REVERSE_DELAY);
						setImageDrawable(anim);
						setTintColor( mParams.mTintColor );
					}
				});
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			Log.d("IMAGE_LOADING_FAIL", "can't load bitmap");
			// A null errorDrawable leaves the current image in place.
			if (errorDrawable != null)
				setImageDrawable(errorDrawable);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			// A null placeholder leaves the current image in place.
			if (placeHolderDrawable != null) {
				setImageDrawable(placeHolderDrawable);
			}
		}

		@Override
		public View makeView() {
			// The switcher calls this to create its child views; CENTER_CROP fills the screen
			// while keeping the image's aspect ratio.
			ImageView v = new ImageView(getContext());
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			return v;
		}

		/**
		 * mUri1 is the main image and mUri2 the optional image it loops with. mTintColor 0 means
		 * no tint. placeholder is the drawable resource shown when a remote load fails.
		 * overlayDrawable goes into the overlay view, and null hides it.
		 */
		public static class Params {
			public Uri mUri1;
			public Uri mUri2;
			public int mTintColor;
			public int placeholder;
			public Params() {
				placeholder = R.drawable.default_car;
			}
			public Drawable overlayDrawable;
		}
	}

	
	

}
