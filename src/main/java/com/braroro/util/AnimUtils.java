package com.braroro.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Property animations over several views at once.
 */
public class AnimUtils {

    /**
     * Fades the views to transparent together over duration ms; the listener hears the whole set.
     */
    public static void fadeOut(long duration, Animator.AnimatorListener listener, View... views) {
        Animator[] animators = new Animator[views.length];
        for (int i = 0; i < views.length; i++) {
            animators[i] = ObjectAnimator.ofFloat(views[i], View.ALPHA, 0f);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
