/*
 * Capacitor plugin named Biometrics that exposes five JavaScript methods. Two pass work to
 * BiometricsExecutor for the capability check and the prompt. Three save, read or remove a token
 * keyed by account through SharedPreferencesManager.
 */
package com.ralderen.plugins.biometrics;

import androidx.core.content.ContextCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.concurrent.Executor;

@CapacitorPlugin(name = "Biometrics")
public class BiometricsPlugin extends Plugin {

    private final BiometricsExecutor biometricsExecutor;

    private final SharedPreferencesManager sharedPreferencesManager;

    /**
     * Method references put off getContext and getActivity until the executor actually needs them.
     */
    public BiometricsPlugin() {
        this.biometricsExecutor = new BiometricsExecutor(this::getContext, this::getActivity, this::notifyListeners);
        this.sharedPreferencesManager = new SharedPreferencesManager();
    }

    @PluginMethod
    public void checkBiometricsCapabilities(PluginCall call) {
        biometricsExecutor.checkBiometricsCapabilities(call, getContext());
    }

    @PluginMethod
    public void tryToAuthenticate(PluginCall call) {
        // The main executor delivers the BiometricPrompt callbacks on the UI thread.
        Executor executor = ContextCompat.getMainExecutor(getContext());
        biometricsExecutor.tryToAuthenticate(call, getActivity(), executor);
    }

    @PluginMethod
    public void saveToken(PluginCall call) {
        // Both values go to storage as received, without any checks.
        String tokenToSave = call.getString("token");
        String tokenReference = call.getString("account");
        sharedPreferencesManager.saveToken(getContext(), tokenToSave, tokenReference);
        // Resolves with no payload, only after commit has finished writing.
        call.resolve();
    }

    @PluginMethod
    public void getToken(PluginCall call) {
        String tokenReference = call.getString("account");
        JSObject getTokenResult = new JSObject();
        // An unknown account gets the default from getToken rather than null.
        getTokenResult.put("token", sharedPreferencesManager.getToken(getContext(), tokenReference));
        call.resolve(getTokenResult);
    }

    @PluginMethod
    public void deleteToken(PluginCall call) {
        String tokenAccount = call.getString("account");
        sharedPreferencesManager.deleteToken(getContext(), tokenAccount);
        // The deletion uses apply, so this resolves before the removal reaches disk, though later
        // reads already see it.
        call.resolve();
    }
}
