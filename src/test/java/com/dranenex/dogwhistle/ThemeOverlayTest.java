/*
 * Robolectric test of a.c with two attribute sets. One set is empty; the other names ThemeOverlay
 * Light as materialThemeOverlay and ThemeOverlay Dark as android:theme. It expects the same
 * context back when nothing is set. With both set, it expects a ContextThemeWrapper whose theme
 * resource is the Light overlay but whose resolved attributes come from Dark. Passing that wrapper
 * back in must return it unchanged.
 */
package com.dranenex.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.theme.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {
    @Test
    public void wrapsInTheOverlayOnceWithTheThemeOnTop() {
        Context app = RuntimeEnvironment.getApplication();
        // Built with no attributes at all, so the first call has neither style to apply.
        AttributeSet none = Robolectric.buildAttributeSet().build();
        assertSame(app, a.c(app, none, 0, 0));

        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Light")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Dark")
                .build();
        Context wrapped = a.c(app, set, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Light, ((ContextThemeWrapper) wrapped).getThemeResId());
        TypedValue light = new TypedValue();
        // A boolean attribute resolves to nonzero data when true. 0 is the Dark overlay's false,
        // so android:theme's values win over the Light overlay's.
        wrapped.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertEquals("android:theme goes on top", 0, light.data);

        // The same attributes applied to the returned wrapper must not wrap it a second time.
        assertSame(wrapped, a.c(wrapped, set, 0, 0));
    }
}
