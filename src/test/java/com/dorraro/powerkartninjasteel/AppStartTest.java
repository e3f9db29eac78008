/*
 * Checks, under Robolectric, that the application record built from the manifest carries the
 * expected package name, label, icon, banner and theme. It also checks that the Play services
 * version meta-data equals the packaged integer resource, and that the push permission is both
 * declared with signature protection and requested by the app. Every test reads through the one
 * Application field, so no test depends on another or on call order.
 */
package com.dorraro.powerkartninjasteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads the app from its manifest and packaged resources, as Android does when it starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric builds a fresh Application from the manifest for each test, and this field picks
     * it up when the test instance is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsWithItsLabelIconBannerAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.dorraro.powerkartninjasteel", app.getPackageName());
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void playServicesVersionMetaDataReadsTheInteger() throws Exception {
        // GET_META_DATA is required here, because without it the returned metaData stays null and
        // the getInt call below would fail.
        ApplicationInfo info = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(app.getResources().getInteger(R.integer.google_play_services_version),
                info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void pushPermissionIsTheAppsOwnSignaturePermissionAndRequested() throws Exception {
        // The permission name is derived from the package name, so renaming the package alone
        // makes this assertion fail first.
        assertEquals(app.getPackageName() + ".permission.C2D_MESSAGE", Manifest.permission.C2D_MESSAGE);
        PackageManager pm = app.getPackageManager();
        PermissionInfo permission = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // Signature protection limits holders of the permission to apps signed with the same key.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
        PackageInfo pkg = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(pkg.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
