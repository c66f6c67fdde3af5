/*
 * Logs the given string under the Echo tag and returns it unchanged.
 */
package com.ralderen.plugins.biometrics;

import android.util.Log;

public class Biometrics {

    public String echo(String value) {
        Log.i("Echo", value);
        return value;
    }
}
