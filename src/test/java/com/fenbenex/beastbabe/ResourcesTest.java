/*
 * Uses reflection over the generated R class to check that every id resolves to a resource of its
 * own kind. It then checks the content of a few resources: the texts of the authorize dialog, the
 * frame count of the loading animation, and the layout and order of the country group arrays. Each
 * test is independent and uses the shared inflate and assertText helpers.
 */
package com.fenbenex.beastbabe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();
    private static final int[] WINDOW_BACKGROUND = {android.R.attr.windowBackground};

    @Test
    public void everyIdInRResolves() throws IllegalAccessException {
        // Each nested class of R is one resource kind, and each of its static int fields is read
        // with getInt(null). Most kinds are checked by actually loading the resource, not just by
        // looking up its id.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "/" + field.getName();
                switch (type.getSimpleName()) {
                    case "string": assertNotNull(name, res.getString(id)); break;
                    case "array": assertNotNull(name, res.getStringArray(id)); break;
                    case "drawable": case "mipmap": assertNotNull(name, app.getDrawable(id)); break;
                    case "layout": assertNotNull(name, inflate(id)); break;
                    case "style":
                        // A fresh theme is made for every style so that attributes applied for one
                        // style cannot make the next style's check pass. The style must give
                        // windowBackground a value, whether it sets it itself or gets it from a
                        // parent.
                        Resources.Theme theme = res.newTheme();
                        theme.applyStyle(id, true);
                        assertTrue(name, theme.obtainStyledAttributes(WINDOW_BACKGROUND).hasValue(0));
                        break;
                    case "xml": assertNotNull(name, res.getXml(id)); break;
                    // Any other kind, such as id or attr, is only checked by name. For example,
                    // R.id.mobcommon_authorize_dialog_title_tv must map back to the package name
                    // plus ":id/mobcommon_authorize_dialog_title_tv".
                    default: assertEquals(name, app.getPackageName() + ":" + name, res.getResourceName(id));
                }
            }
        }
    }

    @Test
    public void authorizeDialogShowsItsFourTexts() {
        View dialog = inflate(R.layout.mob_authorize_dialog);
        assertText(dialog, R.id.mobcommon_authorize_dialog_title_tv, R.string.mobcommon_authorize_dialog_title);
        assertText(dialog, R.id.mobcommon_authorize_dialog_content_tv, R.string.mobcommon_authorize_dialog_content);
        assertText(dialog, R.id.mobcommon_authorize_dialog_reject_tv, R.string.mobcommon_authorize_dialog_reject);
        assertText(dialog, R.id.mobcommon_authorize_dialog_accept_tv, R.string.mobcommon_authorize_dialog_accept);
    }

    @Test
    public void loadingViewAnimatesEightFrames() {
        // The cast throws ClassCastException if the image holds anything other than an
        // AnimationDrawable.
        ImageView loading = inflate(R.layout.qk_game_view_loading).findViewById(R.id.qk_img_loading);
        assertEquals(8, ((AnimationDrawable) loading.getDrawable()).getNumberOfFrames());
    }

    @Test
    public void countryGroupsHoldTheirLetterInOrder() throws IllegalAccessException {
        assertTrue(Arrays.asList(res.getStringArray(R.array.smssdk_country_group_c)).contains("China,86"));
        // Every array in R is checked here, not just the country groups. The letter for each array
        // is the last character of its field name, uppercased, so smssdk_country_group_c gives
        // "C".
        for (Field field : R.array.class.getDeclaredFields()) {
            String letter = field.getName().substring(field.getName().length() - 1).toUpperCase();
            // The empty start compares below any non-empty name. Because the check below needs a
            // strict "< 0", a duplicate country fails the test.
            String previous = "";
            for (String item : res.getStringArray(field.getInt(null))) {
                assertTrue(item, item.matches(letter + "[^,]*,[0-9]+"));
                // The country is the text before the first comma, so "China,86" gives "China".
                String country = item.substring(0, item.indexOf(','));
                assertTrue(item, previous.compareTo(country) < 0);
                previous = country;
            }
        }
    }

    private View inflate(int layout) {
        // Inflating with no parent means the root's layout params are not applied, which is enough
        // for findViewById lookups.
        return LayoutInflater.from(app).inflate(layout, null);
    }

    private void assertText(View root, int view, int text) {
        // If the id is missing from the layout, findViewById returns null and this line fails with
        // a NullPointerException rather than an assertion error.
        assertEquals(res.getString(text), ((TextView) root.findViewById(view)).getText().toString());
    }
}
