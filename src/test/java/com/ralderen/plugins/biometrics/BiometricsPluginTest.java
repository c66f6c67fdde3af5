/*
 * Drives the Biometrics plugin end to end inside Robolectric. Each test launches MainActivity,
 * posts JSON messages into the WebView's "androidBridge" interface and reads the reply from the
 * last JavaScript the bridge evaluated. post tags each call with a fresh callback id, and answer
 * polls through await until the last evaluated script names that id, then parses its payload and
 * requires success. Sensor behaviour is set through the BiometricManager and BiometricPrompt
 * shadows before or during a call. Only the last evaluated script is inspected, so calls run one
 * at a time, each awaited before the next is posted.
 */
package com.ralderen.plugins.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import com.getcapacitor.MessageHandler;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowWebView;
import org.zensatix.mobile.fe.MainActivity;
import org.zensatix.mobile.fe.MainActivityTest;
import org.zensatix.mobile.fe.ShadowServiceWorkerController;

/** The web app's calls to the plugin, through MainActivity's bridge as its JS reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BiometricsPluginTest {
    private MainActivity activity;
    private ShadowWebView webView;
    /**
     * Starts at 0 on each fresh test instance, so the first call of a test gets id "1".
     */
    private int lastCallbackId;

    @Before
    public void launch() {
        activity = MainActivityTest.launch();
        webView = shadowOf(activity.getBridge().getWebView());
    }

    /** Posts the call as the web app's JS does and returns its callback id. */
    private String post(String method, String options) {
        // Pre-increment gives ids 1, 2, 3 and so on, unique within a test, so answer can pick out
        // its own reply.
        String callbackId = String.valueOf(++lastCallbackId);
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{\"callbackId\":\"" + callbackId
                + "\",\"pluginId\":\"Biometrics\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        return callbackId;
    }

    /** Runs the main looper until the condition holds: the plugin thread answers in its own time. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep each allow roughly five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs tasks queued on the main looper, which is where replies posted back from the
            // plugin thread get delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits for the answer to the call that reaches the WebView and returns its data. */
    private JSONObject answer(String callbackId) throws Exception {
        // String.valueOf turns a not-yet-evaluated null into "null" rather than throwing. Matching
        // the closing quote means id "1" does not match a reply for "11".
        await(() -> String.valueOf(webView.getLastEvaluatedJavascript()).contains("\"callbackId\":\"" + callbackId + "\""));
        String js = webView.getLastEvaluatedJavascript();
        // Keeps the text between the first '(' and the last ')', the JSON argument handed to the
        // JS callback; for "f({...})" this yields "{...}".
        JSONObject result = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertTrue(result.getBoolean("success"));
        return result.optJSONObject("data");
    }

    private JSONObject call(String method, String options) throws Exception {
        return answer(post(method, options));
    }

    @Test
    public void checkBiometricsCapabilitiesAnswersByWhatTheDeviceCanDo() throws Exception {
        // The shadow of the system BiometricManager lets the test choose what the device reports
        // it can do.
        ShadowBiometricManager sensor = Shadow.extract(activity.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        assertEquals("{\"status\":\"success\"}", call("checkBiometricsCapabilities", "{}").toString());

        sensor.setCanAuthenticate(false);
        JSONObject failed = call("checkBiometricsCapabilities", "{}");
        assertEquals("failed", failed.getString("status"));
        assertEquals("No biometric features available on this device", failed.getString("errorMessage"));

        // This case only checks that the status stays failed with this error code set, not the
        // message.
        sensor.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED);
        assertEquals("failed", call("checkBiometricsCapabilities", "{}").getString("status"));
    }

    /** Starts an authentication, waits for its prompt and lets the sensor answer. */
    private JSONObject authenticate(Runnable sensor) throws Exception {
        String callbackId = post("tryToAuthenticate", "{}");
        // The sensor calls below act on the current prompt session, so they must wait until the
        // plugin has shown one.
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        sensor.run();
        return answer(callbackId);
    }

    @Test
    public void tryToAuthenticateAnswersWhatTheUserDid() throws Exception {
        assertEquals("{\"status\":\"success\"}",
                authenticate(ShadowBiometricPrompt::authenticateCurrentSessionSuccessfully).toString());

        // A lockout error must come back as failed, with the sensor's error text passed through as
        // errorMessage.
        JSONObject error = authenticate(() -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts"));
        assertEquals("failed", error.getString("status"));
        assertEquals("Too many attempts", error.getString("errorMessage"));

        assertEquals("{\"status\":\"success\"}", authenticate(() -> {
            String lastAnswer = webView.getLastEvaluatedJavascript();
            // A single failed match does not end the session; after idling, the last evaluated
            // script must be unchanged, and success is then still delivered to the same callback.
            ShadowBiometricPrompt.failCurrentSessionOnce();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("a failed try leaves the prompt open", lastAnswer, webView.getLastEvaluatedJavascript());
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        }).toString());
    }

    @Test
    public void tokensAreKeptPerAccountUntilDeleted() throws Exception {
        call("saveToken", "{\"token\":\"t-ana\",\"account\":\"ana\"}");
        call("saveToken", "{\"token\":\"t-luis\",\"account\":\"luis\"}");
        assertEquals("t-ana", call("getToken", "{\"account\":\"ana\"}").getString("token"));
        // An account with no saved token answers with an empty string rather than an error.
        assertEquals("", call("getToken", "{\"account\":\"eva\"}").getString("token"));

        // Deleting one account's token must leave the other account's token in place.
        call("deleteToken", "{\"account\":\"ana\"}");
        assertEquals("", call("getToken", "{\"account\":\"ana\"}").getString("token"));
        assertEquals("t-luis", call("getToken", "{\"account\":\"luis\"}").getString("token"));
    }
}
