// Stand-in for the belbelix ad SDK's NativeVastView, the video player of a VAST ad (a renderer,
// not rebuilt here).
package com.belbelix.sdk.vast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeVastView extends FrameLayout {
    public NativeVastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
