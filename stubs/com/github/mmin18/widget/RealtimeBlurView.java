// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview, not served): a renderer, here a plain view that draws nothing.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws no blur, unlike the library's view.
 */
public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
