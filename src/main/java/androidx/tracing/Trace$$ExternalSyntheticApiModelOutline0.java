/*
 * Static helpers that hold no state, each forwarding its arguments unchanged to one framework
 * method on the object it is given, or to one constructor, and returning that call's result if it
 * has one.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds a performance point from width, height and frame rate, with no checks of its own.
     */
    public static /* synthetic */ MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    /**
     * Takes nothing, returns nothing and has an empty body.
     */
    public static /* synthetic */ void m() {
    }

    /**
     * Hands the list to the time bar as is.
     */
    public static /* synthetic */ void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    /**
     * Passes all six values through in the same order.
     */
    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static /* synthetic */ void m(AppBarLayout appBarLayout, boolean keyboardNavigationCluster) {
        appBarLayout.setKeyboardNavigationCluster(keyboardNavigationCluster);
    }

    /**
     * Also has an empty body.
     */
    public static /* synthetic */ void m$1() {
    }
}
