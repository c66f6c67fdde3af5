/*
 * Stores tokens as strings in the private TokenManagement preferences file, keyed by account name.
 * Each account holds at most one token, and saving again overwrites it.
 */
package com.ralderen.plugins.biometrics;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    public void saveToken(Context context, String tokenToSave, String tokenReference) {
        SharedPreferences settings = context.getSharedPreferences("TokenManagement", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(tokenReference, tokenToSave);
        editor.commit();
    }

    public String getToken(Context context, String tokenReference) {
        SharedPreferences settings = context.getSharedPreferences("TokenManagement", Context.MODE_PRIVATE);
        // An absent key returns the default given here, never null.
        return settings.getString(tokenReference, "");
    }

    public void deleteToken(Context context, String tokenReference) {
        context.getSharedPreferences("TokenManagement", Context.MODE_PRIVATE).edit()
                .remove(tokenReference)
                .apply();
    }
}
