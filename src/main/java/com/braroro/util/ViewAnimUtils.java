package com.braroro.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Opens and closes a control panel. Visibility is set at once; the animations only draw, so the
 * end state holds even if no frame runs.
 */
public class ViewAnimUtils {
    private static final long DURATION = 200;

    /**
     * Shows the container and the panels (fading in) and pops the buttons.
     */
    public static void expand(View container, View[] buttons, View[] panels) {
        container.setVisibility(View.VISIBLE);
        for (View panel : panels) {
            panel.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(DURATION);
            panel.startAnimation(fadeIn);
        }
        pop(buttons);
    }

    /**
     * Hides the container and the panels and pops the buttons.
     */
    public static void shrink(View container, View[] buttons, View[] panels) {
        for (View panel : panels) {
            panel.clearAnimation();
            panel.setVisibility(View.GONE);
        }
        container.setVisibility(View.GONE);
        pop(buttons);
    }

    private static void pop(View[] buttons) {
        for (View button : buttons) {
            Animation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(DURATION);
            button.startAnimation(scale);
        }
    }
}
