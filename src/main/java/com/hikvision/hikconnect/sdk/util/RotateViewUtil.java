/*
 * Flips one view out and another in around the container's centre, in two 300 ms halves. startFlip
 * saves the three views and the centre point, then turns the outgoing view from 0 to 90 degrees.
 * When that ends, FlipStartListener posts FlipBackRunnable to the container; it hides the outgoing
 * view, shows the incoming one and turns it from -90 to 0. ResetAnimationListener then resets and
 * clears both views' animations. The inner classes share the views and centre through fields, so a
 * second startFlip before the first finishes replaces them.
 */
package com.hikvision.hikconnect.sdk.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import unnamed.Rotate3dAnimation;

/**
 * 翻转view
 */
public class RotateViewUtil {
	private int duration = 300;//动画时间
	private float centerX = 0;//旋转中心X
	private float centerY = 0;//旋转中心Y
	private float depth = 300;//旋转深度
	private View containerView = null;
	private View outView = null;
	private View inView = null;
	
	/**
	 * 翻转view
	 * @param containerView	承载视图
	 * @param outView	旋转消失的视图
	 * @param inView	旋转出现的视图
	 */
	public final void startFlip(View containerView,View outView,View inView){
		this.containerView = containerView;
		this.outView = outView;
		this.inView = inView;
		// The centre comes from the container's current size, so it is (0, 0) before layout; a
		// 400x200 container gives (200, 100).
		centerX = (float)this.containerView.getWidth() / 2;
		centerY = (float)this.containerView.getHeight() / 2;
		
		Animation animation = new Rotate3dAnimation(0, 90, centerX, centerY, depth, true);
		animation.setDuration(duration);
		// Fill-after holds the outgoing view at 90 degrees, edge-on, until FlipBackRunnable hides
		// it.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new FlipStartListener());
		this.outView.startAnimation(animation);
	}
	
	final class FlipStartListener implements Animation.AnimationListener{

		@Override
		public final void onAnimationEnd(Animation animation) {
			if(containerView != null){
				// Posting runs the swap on a later turn of the UI message queue instead of inside
				// the animation callback.
				containerView.post(new FlipBackRunnable());
			}
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}
	}
	
	final class FlipBackRunnable implements Runnable{

		@Override
		public final void run() {
			// The visibility swap happens while the outgoing view is edge-on, and the incoming
			// view starts at -90 degrees, so it appears from the same edge.
			outView.setVisibility(View.GONE); 
			inView.setVisibility(View.VISIBLE);  
			inView.requestFocus();
			
			Animation animation = new Rotate3dAnimation(-90, 0, centerX, centerY, depth, false);
			animation.setDuration(duration);  
	        animation.setFillAfter(true);  
	        animation.setInterpolator(new DecelerateInterpolator());  
	        animation.setAnimationListener(new ResetAnimationListener()); 
	        inView.startAnimation(animation);
		}
		
	}
	
	final class ResetAnimationListener implements Animation.AnimationListener{

		@Override
		public final void onAnimationEnd(Animation animation) {
			// Reset and clear remove the held fill-after transforms so both views draw normally
			// again; the null checks skip any view that no longer has an animation.
			if(outView!=null && outView.getAnimation()!=null){
				outView.getAnimation().reset();
				outView.clearAnimation();
			}
			if(inView!=null && inView.getAnimation()!=null){
				inView.getAnimation().reset();
				inView.clearAnimation();
			}
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}		
	}
}
