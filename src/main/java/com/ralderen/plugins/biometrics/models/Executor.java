/*
 * Base class holding suppliers for the current Context and Activity, plus a callback that forwards
 * named events with a JSObject payload to listeners.
 */
package com.ralderen.plugins.biometrics.models;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Supplier;

import com.getcapacitor.JSObject;

import java.util.function.BiConsumer;

public abstract class Executor {
    protected Supplier<Context> contextSupplier;
    protected final Supplier<Activity> activitySupplier;

    protected BiConsumer<String, JSObject> notifyListenersFunction;

    /**
     * Notify registered listeners events.
     */
    protected void notifyListeners(String event, JSObject object) {
        // Delegates to the function given to the constructor, which BiometricsPlugin binds to its
        // own notifyListeners.
        notifyListenersFunction.accept(event, object);
    }

    public Executor(Supplier<Context> contextSupplier, Supplier<Activity> activitySupplier, BiConsumer<String, JSObject> notifyListenersFunction) {
        this.contextSupplier = contextSupplier;
        this.activitySupplier = activitySupplier;
        this.notifyListenersFunction = notifyListenersFunction;
    }
}
