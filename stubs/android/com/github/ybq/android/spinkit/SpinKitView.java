/*
 * Stand-in for the SpinKit progress view, which no registry here serves. It is the framework's
 * indeterminate ProgressBar, so layouts can place it and screens can show and hide it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        // Ignores SpinKit style and color, unlike the library.
        super(context, attrs);
        setIndeterminate(true);
    }
}
