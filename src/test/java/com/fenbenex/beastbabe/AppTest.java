/*
 * Boots the app under Robolectric from its manifest and checks that the application label loads as
 * the app_name string. It also checks how the two UnityThemeSelector styles differ: only the
 * translucent one sets windowIsTranslucent, and that one still carries windowFullscreen. The flag
 * helper resolves a single boolean attribute against a chosen style.
 */
package com.fenbenex.beastbabe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootsFromManifestWithLabelAndThemes() {
        String label = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        assertEquals(app.getString(R.string.app_name), label);
        int translucent = android.R.attr.windowIsTranslucent;
        assertTrue(flag(R.style.UnityThemeSelector_Translucent, translucent));
        assertFalse(flag(R.style.UnityThemeSelector, translucent));
        // full screen comes down from the framework theme through both parents
        assertTrue(flag(R.style.UnityThemeSelector_Translucent, android.R.attr.windowFullscreen));
    }

    /**
     * Wraps the application in a ContextThemeWrapper for the given style and reads one attribute
     * from it. An attribute the style never sets reads as false, so the assertFalse above also
     * passes when UnityThemeSelector leaves it out. The finally block recycles the TypedArray even
     * if getBoolean throws.
     */
    private boolean flag(int theme, int attr) {
        TypedArray values = new ContextThemeWrapper(app, theme).obtainStyledAttributes(new int[] {attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            values.recycle();
        }
    }
}
