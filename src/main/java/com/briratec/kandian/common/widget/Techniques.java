/*
 * Plays the reward-hint animation. getAnimator() hands out a fresh ViewAnimator each call, and its
 * settings apply only to the AnimatorSet that animate() builds. That set moves the target up and
 * fades it out together, then hides it.
 */
package com.briratec.kandian.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 奖励提示（“+N K币”）的动画。
 */
public enum Techniques {
    /** 向上飘起并淡出，结束后隐藏 */
    FloatUpFadeOut;

    public ViewAnimator getAnimator() {
        return new ViewAnimator();
    }

    public static class ViewAnimator {
        /**
         * In milliseconds; stays 1000 unless setDuration is called.
         */
        private long duration = 1000;
        private Interpolator interpolator;

        public ViewAnimator setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public ViewAnimator setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public void animate(final View target, Context context) {
            // The rise is 40 dp in pixels; at density 3 the view climbs 120 px.
            float rise = 40 * context.getResources().getDisplayMetrics().density;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0, -rise),
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0));
            set.setDuration(duration);
            // Without an interpolator the set leaves each child animator with its default.
            if (interpolator != null) {
                set.setInterpolator(interpolator);
            }
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Resetting translation and alpha after hiding lets the same view be shown and
                    // animated again from its resting state.
                    target.setVisibility(View.GONE);
                    target.setTranslationY(0);
                    target.setAlpha(1);
                }
            });
            set.start();
        }
    }
}
