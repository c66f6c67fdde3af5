/*
 * Launches MainActivity under Robolectric with a current WebView package registered and checks the
 * state its start-up leaves: status-bar colour and icon style, soft-input mode and a notification
 * channel with its name, importance, description, lights, vibration and badge.
 * BiometricsPluginTest also uses launch, so both test classes start the app the same way.
 */
package org.zensatix.mobile.fe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class MainActivityTest {

    /** Starts the app as the launcher does, on a device whose WebView is current. */
    public static MainActivity launch() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        // Registered before the activity is built, so the bridge set up during start-up sees this
        // package as the current WebView.
        ShadowWebView.setCurrentWebViewPackage(webView);
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startStylesTheWindowAndRegistersTheNotificationChannel() {
        MainActivity activity = launch();
        Window window = activity.getWindow();
        assertEquals(Color.BLACK, window.getStatusBarColor());
        // A zero result means the light-status-bar bit is cleared, so light icons are drawn on the
        // black bar.
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Exact equality also rules out any other soft-input bits being set.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                window.getAttributes().softInputMode);

        // If the channel were not registered under this id, this would be null and the next
        // assertion would throw.
        NotificationChannel channel = activity.getSystemService(NotificationManager.class)
                .getNotificationChannel("default_notification_channel_id");
        assertEquals("Notificaciones Generales", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("Canal para notificaciones de la aplicación", channel.getDescription());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.GREEN, channel.getLightColor());
        assertTrue(channel.shouldVibrate());
        assertTrue(channel.canShowBadge());
    }
}
