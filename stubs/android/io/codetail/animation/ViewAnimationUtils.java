/*
 * Stand-in for the circular-reveal backport, which no registry here serves. On the Android
 * versions this app runs on the framework draws the reveal itself, so this hands on to it.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public class ViewAnimationUtils {

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
