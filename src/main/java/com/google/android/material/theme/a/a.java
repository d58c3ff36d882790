package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps a context in a ContextThemeWrapper themed with the style found through the attributes, optionally adding a
 * second style on top.
 */
public class a
{
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS;
    private static final int[] MATERIAL_THEME_OVERLAY_ATTRS;

    /**
     * The first nonzero resource id of the two attributes in ANDROID_THEME_OVERLAY_ATTRS wins, and 0 means neither attribute
     * is set.
     */
    private static int obtainAndroidThemeOverlayId(final Context context, final AttributeSet set) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, ANDROID_THEME_OVERLAY_ATTRS);
        final int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        final int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        if (resourceId == 0) {
            return resourceId2;
        }
        return resourceId;
    }

    /**
     * The lookup falls back from set to defStyleAttr, then to defStyleRes, and gives 0 when none
     * of them supplies the attribute.
     */
    private static int obtainMaterialThemeOverlayId(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        final int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context c(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final int overlayStyleId = obtainMaterialThemeOverlayId(context, set, defStyleAttr, defStyleRes);
        // This check stops repeated calls from nesting another ContextThemeWrapper around a context that already
        // carries this style id.
        final boolean alreadyApplied = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayStyleId;
        if (overlayStyleId != 0 && !alreadyApplied) {
            final ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlayStyleId);
            // This is read from the original context and set, and applied with force true so it
            // overrides values already in the wrapper's theme.
            final int overlayThemeId = obtainAndroidThemeOverlayId(context, set);
            if (overlayThemeId != 0) {
                themedContext.getTheme().applyStyle(overlayThemeId, true);
            }
            return themedContext;
        }
        // The caller gets its own context back when no style is found or that style is already
        // applied.
        return context;
    }
    
    static {
        ANDROID_THEME_OVERLAY_ATTRS = new int[] { android.R.attr.theme, R.attr.theme };
        MATERIAL_THEME_OVERLAY_ATTRS = new int[] { R.attr.materialThemeOverlay };
    }
}
