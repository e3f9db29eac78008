/*
 * Inspects the packaged resources from inside a Robolectric activity. It cross-checks every R
 * constant of the app and of the push library against the resource table, and it resolves strings,
 * styled attributes, colour state lists, and a notification layout with its drawables and sound.
 * It also applies four themes to fresh activities. One activity set up per test instance supplies
 * the Resources and the context for attribute parsing. The theme checks build their own activities
 * through assertTheme, since a theme has to be set before setup creates the window.
 */
package com.dorraro.powerkartninjasteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Reads the packaged resources through the R classes of the app and of the push library. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * setupActivity drives the activity through create, start and resume, so its Resources and
     * theme are ready before any test method runs.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Resources res = activity.getResources();

    @Test
    public void everyRFieldNamesAResourceOfItsTypeAndName() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.onesignal.onesignalsdk.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    String name = field.getName();
                    // Ordinary nested types hold one int id per field. The id's type name must
                    // equal the class name, and its entry name with dots turned into underscores
                    // must equal the field name, so a style entry named A.B is exposed as field
                    // A_B.
                    if (!type.getSimpleName().equals("styleable")) {
                        int id = field.getInt(null);
                        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
                        assertEquals(name, res.getResourceEntryName(id).replace('.', '_'));
                    } else if (field.getType() == int.class) {
                        String[] parts = name.split("_", 2);
                        int[] attrs = (int[]) type.getField(parts[0]).get(null);
                        int attr = attrs[field.getInt(null)];
                        assertEquals(name, "attr/" + parts[1],
                                res.getResourceTypeName(attr) + "/" + res.getResourceEntryName(attr));
                    }
                }
            }
        }
    }

    @Test
    public void textsResolveAndTheUnknownOnesAreEmpty() {
        // Only this string has a known value; each of the others listed, app_name included, must
        // load and come back empty rather than fail.
        assertEquals("Sign in", res.getString(R.string.common_signin_button_text));
        for (int id : new int[] {R.string.s1, R.string.s2, R.string.s3, R.string.s4, R.string.s5,
                R.string.s6, R.string.app_name}) {
            assertEquals("", res.getString(id));
        }
    }

    @Test
    public void signInButtonAttributesAndTextColoursResolve() {
        // Values are written as the enum names used in XML, and obtainStyledAttributes converts
        // them to their declared integers, so both icon_only and auto must map to 2.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonSize, "icon_only")
                .addAttribute(R.attr.colorScheme, "auto")
                .addAttribute(R.attr.scopeUris, "profile email")
                .build();
        TypedArray a = activity.obtainStyledAttributes(set, R.styleable.SignInButton);
        assertEquals(2, a.getInt(R.styleable.SignInButton_buttonSize, -1));
        assertEquals(2, a.getInt(R.styleable.SignInButton_colorScheme, -1));
        assertEquals("profile email", a.getString(R.styleable.SignInButton_scopeUris));
        // TypedArray instances are pooled, so each one is recycled once its values have been read.
        a.recycle();

        // A selector returns its first matching item, so a pressed-and-enabled state must reach
        // the pressed colour before the plain enabled item. The negative state id means not
        // enabled and must select the disabled colour, and plain enabled falls through to the
        // default.
        ColorStateList dark = res.getColorStateList(R.color.common_google_signin_btn_text_dark, null);
        assertEquals(res.getColor(R.color.common_google_signin_btn_text_dark_pressed, null),
                dark.getColorForState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, 0));
        assertEquals(res.getColor(R.color.common_google_signin_btn_text_dark_disabled, null),
                dark.getColorForState(new int[] {-android.R.attr.state_enabled}, 0));
        assertEquals(res.getColor(R.color.common_google_signin_btn_text_dark_default, null),
                dark.getColorForState(new int[] {android.R.attr.state_enabled}, 0));
    }

    @Test
    public void loadingImageViewAndAdsAttributesResolve() {
        // One attribute set feeds two styleables, and each obtainStyledAttributes call keeps only
        // the attributes in its own array.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.circleCrop, "true")
                .addAttribute(R.attr.adSize, "BANNER")
                .addAttribute(R.attr.adSizes, "BANNER,LARGE_BANNER")
                .addAttribute(R.attr.adUnitId, "unit")
                .build();
        TypedArray image = activity.obtainStyledAttributes(set, R.styleable.LoadingImageView);
        assertEquals(2, image.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
        // A delta of 0 demands that the string 1.5 parses to exactly 1.5f.
        assertEquals(1.5f, image.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        assertTrue(image.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        image.recycle();
        TypedArray ads = activity.obtainStyledAttributes(set, R.styleable.AdsAttrs);
        assertEquals("BANNER", ads.getString(R.styleable.AdsAttrs_adSize));
        assertEquals("BANNER,LARGE_BANNER", ads.getString(R.styleable.AdsAttrs_adSizes));
        assertEquals("unit", ads.getString(R.styleable.AdsAttrs_adUnitId));
        ads.recycle();
    }

    @Test
    public void notificationLayoutInflatesAndItsArtAndSoundOpen() throws Exception {
        // With a null root, the inflater returns the layout's own root view and applies no parent
        // layout params.
        View layout = LayoutInflater.from(activity)
                .inflate(com.onesignal.onesignalsdk.R.layout.onesignal_bgimage_notif_layout, null);
        // Ids from both R classes are looked up in the same tree, which only succeeds while the
        // library's R.id constants carry the app's merged values.
        for (int id : new int[] {R.id.os_bgimage_notif_bgimage_align_layout, R.id.os_bgimage_notif_bgimage,
                R.id.os_bgimage_notif_bgimage_right_aligned, R.id.os_bgimage_notif_title,
                R.id.os_bgimage_notif_body, com.onesignal.onesignalsdk.R.id.os_bgimage_notif_title}) {
            assertNotNull(layout.findViewById(id));
        }
        View image = layout.findViewById(com.onesignal.onesignalsdk.R.id.os_bgimage_notif_bgimage);
        // The background image must be a direct child of the align layout, not nested deeper.
        assertEquals(layout.findViewById(R.id.os_bgimage_notif_bgimage_align_layout), image.getParent());
        for (int id : new int[] {R.drawable.ic_stat_onesignal_default, R.drawable.ic_onesignal_large_icon_default,
                R.drawable.ic_os_notification_fallback_white_24dp}) {
            assertNotNull(res.getDrawable(id, null));
        }
        // Reading one non-negative byte shows that the raw sound is packaged and not empty, and
        // the try block closes the stream.
        try (InputStream sound = res.openRawResource(com.onesignal.onesignalsdk.R.raw.notification)) {
            assertTrue(sound.read() >= 0);
        }
    }

    @Test
    public void themesApplyToAnActivity() {
        // The arguments are the expected fullscreen flag, no-title feature and translucency; for
        // example, VrActivityTheme must be fullscreen, keep its title and be opaque.
        assertTheme(R.style.Theme_IAPTheme, false, true, true);
        assertTheme(R.style.VrActivityTheme, true, false, false);
        assertTheme(R.style.UnityThemeSelector, true, true, false);
        assertTheme(R.style.UnityThemeSelector_Translucent, true, true, true);
    }

    /**
     * Builds a new activity with the given style as its theme and compares the resulting window
     * flags, features and the theme's windowIsTranslucent value with the expected booleans.
     */
    private static void assertTheme(int style, boolean fullscreen, boolean noTitle, boolean translucent) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set on the unstarted activity because setup runs onCreate, where the window
        // takes its settings from the current theme.
        controller.get().setTheme(style);
        Activity themed = controller.setup().get();
        Window window = themed.getWindow();
        // Makes sure the decor is installed, so the theme's window features and flags are in place
        // before they are read.
        window.getDecorView();
        // The style's entry name serves as the failure message, so a failed assertion names the
        // theme at fault.
        String name = themed.getResources().getResourceEntryName(style);
        assertEquals(name, fullscreen,
                (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(name, noTitle, window.hasFeature(Window.FEATURE_NO_TITLE));
        // Translucency is read from the theme attribute itself, because it is not carried as a
        // window flag like fullscreen.
        TypedArray a = themed.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        assertEquals(name, translucent, a.getBoolean(0, false));
        a.recycle();
    }
}
