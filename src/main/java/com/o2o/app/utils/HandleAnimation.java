/*
 * Hides and shows a view with slide animations and records a scroll mark in the shared Session.
 * goneView plays out_to_right, sets the mark to 0 as the slide starts, and sets the view GONE when
 * it ends. visibleView makes the view visible, plays out_to_left1 and sets the mark to 1. All
 * animations are loaded once in the constructor from the given Context.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.o2o.app.R;
import com.o2o.app.Session;

/**
 * 关闭与打开视图的动画效果
 * 
 *
 */
public class HandleAnimation {
	private Context context;
	private Session session;
	/**
	 * Each Animation object is reused on every call, so it keeps whatever listener was set on it
	 * last.
	 */
	private Animation animation1,animation2,animation3,animation4,animation5;
	public HandleAnimation(Context context,Session session) {
		super();
		this.context = context;
		this.session = session;
		animation1 = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out1);
		animation2 = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out2);
		animation3 = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out3);
		animation4 = AnimationUtils.loadAnimation(context, R.anim.out_to_left1);
		animation5 = AnimationUtils.loadAnimation(context, R.anim.out_to_right);
	}
	public void goneView(final View view) {
		view.startAnimation(animation5);
		// setAnimationListener replaces the listener from any earlier call, so if two views are
		// hidden back to back only the view passed last gets the end callback.
		animation5.setAnimationListener(new Animation.AnimationListener() {  
	        @Override  
	        public void onAnimationStart(Animation animation) {   
	        	session.setListViewScrollMark(0);
	        }  
	  
	        @Override  
	        public void onAnimationRepeat(Animation animation) {  
	  
	        }  
	  
	        @Override  
	        public void onAnimationEnd(Animation animation) {   
	        	// GONE is applied only after the slide finishes, so the view stays drawn during
	        	// the animation and afterwards stops taking layout space.
	        	view.setVisibility(View.GONE);
	        }  
        });  
	}
	/**
	 * Counterpart of goneView. It sets the scroll mark to 1 and makes the view VISIBLE before
	 * out_to_left1 starts, so the animation can run.
	 */
	public void visibleView(final View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation4);
		animation4.setAnimationListener(new Animation.AnimationListener() {  
	        @Override  
	        public void onAnimationStart(Animation animation) {   
	        	session.setListViewScrollMark(1);
	        }  
	  
	        @Override  
	        public void onAnimationRepeat(Animation animation) {  
	  
	        }  
	  
	        @Override  
	        public void onAnimationEnd(Animation animation) {   
	        	view.setVisibility(View.VISIBLE);
	        }  
        }); 
	}
}
