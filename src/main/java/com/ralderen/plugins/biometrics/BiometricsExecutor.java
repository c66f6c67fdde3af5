/*
 * Runs the two biometric operations behind the plugin's JavaScript calls, and reports every
 * outcome by resolving the PluginCall with a JSObject whose status is success or failed. The
 * capability check asks BiometricManager and resolves right away. Authentication builds a
 * BiometricPrompt whose callback resolves the call later, then posts the prompt to the main
 * thread. Failures come back through resolve with an errorMessage, never through reject, so
 * callers must read status.
 */
package com.ralderen.plugins.biometrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.util.Supplier;
import androidx.fragment.app.FragmentActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.ralderen.plugins.biometrics.models.Executor;

import java.util.function.BiConsumer;

public class BiometricsExecutor extends Executor {
    public final JSObject emptyObject = new JSObject();

    public BiometricsExecutor(Supplier<Context> contextSupplier, Supplier<Activity> activitySupplier, BiConsumer<String, JSObject> notifyListenersFunction) {
        super(contextSupplier, activitySupplier, notifyListenersFunction);
        this.contextSupplier = contextSupplier;
    }

    /**
     * Each switch branch sets status, adds an errorMessage on failure, and resolves the call
     * exactly once.
     */
    public void checkBiometricsCapabilities(PluginCall call, Context context) {
        JSObject biometricsCheckResult = new JSObject();

        BiometricManager biometricManager = BiometricManager.from(context);
        // The check asks about BIOMETRIC_WEAK, which is a different authenticator set from the
        // STRONG or device credential set that tryToAuthenticate allows.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                biometricsCheckResult.put("status", "success");
                call.resolve(biometricsCheckResult);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                biometricsCheckResult.put("status", "failed");
                biometricsCheckResult.put("errorMessage", "No biometric features available on this device");
                call.resolve(biometricsCheckResult);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                biometricsCheckResult.put("status", "failed");
                biometricsCheckResult.put("errorMessage", "Biometric features are currently unavailable");
                call.resolve(biometricsCheckResult);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                biometricsCheckResult.put("status", "failed");
                biometricsCheckResult.put("errorMessage", "User has not enrolled yet");
                call.resolve(biometricsCheckResult);
                break;
            // Any other result code, such as a required security update or an unknown status, gets
            // this one generic message.
            default:
                biometricsCheckResult.put("status", "failed");
                biometricsCheckResult.put("errorMessage", "Biometric features are not supported on this device");
                call.resolve(biometricsCheckResult);
                break;
        }
    }

    /**
     * Returns before any result exists, because the prompt callbacks resolve the call later. The
     * executor passed in decides which thread those callbacks run on.
     */
    public void tryToAuthenticate(PluginCall call, FragmentActivity activity, java.util.concurrent.Executor executor) {
        // The callback captures this object, and only a terminal callback (error or success) fills
        // and resolves it.
        JSObject biometricsAuthResult = new JSObject();
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errorString) {
                super.onAuthenticationError(errorCode, errorString);
                biometricsAuthResult.put("status", "failed");
                // errorString comes from the prompt, for example on user cancel or lockout, and is
                // passed through as the errorMessage.
                biometricsAuthResult.put("errorMessage", errorString);
                call.resolve(biometricsAuthResult);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                biometricsAuthResult.put("status", "success");
                call.resolve(biometricsAuthResult);
            }

            // A single unrecognised attempt leaves the prompt open, so nothing is resolved here
            // and the call waits for success or a terminal error.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });

        // Because DEVICE_CREDENTIAL is allowed, no negative button is set; the builder rejects one
        // in that case. The annotation silences lint about constants from a newer API level.
        @SuppressLint("InlinedApi") BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Authentication")
                .setSubtitle("Authenticate using your biometric credentials")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                .build();

        // authenticate must run on the main thread, so it is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> biometricPrompt.authenticate(promptInfo));
    }
}
