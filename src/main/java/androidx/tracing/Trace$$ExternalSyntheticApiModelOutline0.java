package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * Each method wraps one platform call that older Android levels lack, keeping the caller loadable
 * there; callers must check the SDK level first.
 */
public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * PerformancePoint exists only from API 29.
     */
    public static /* synthetic */ MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    public static /* synthetic */ void m() {
    }

    public static /* synthetic */ void m(DefaultTimeBar defaultTimeBar, List list) {
        // Available only from API 29.
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static /* synthetic */ void m(AppBarLayout appBarLayout, boolean z) {
        // Available only from API 26.
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static /* synthetic */ void m$1() {
    }
}
