/*
 * The phone's part around the app's activities, where Robolectric, the app's host here, leaves it
 * to the caller: it creates the services that the app starts, runs the main looper while the app's
 * own threads work, destroys an activity once it has finished and hands its result back as a copy.
 */
package com.zenrevex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Parcel;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class Host {

    /** Starts an activity as the phone does for the given intent, with the services it starts. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        createStartedServices();
        return controller;
    }

    /** Creates each service that the app has asked to start. */
    @SuppressWarnings("unchecked")
    public static void createStartedServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper, as the phone does, until done says so or timeoutMillis have passed. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the activity until it finishes, then destroys it as the phone does. */
    public static <T extends Activity> boolean runToFinish(ActivityController<T> controller, long timeoutMillis) {
        boolean finished = runUntil(() -> controller.get().isFinishing(), timeoutMillis);
        if (finished) {
            controller.pause().stop().destroy();
        }
        return finished;
    }

    /** The result that an activity set, as the phone hands it back: a copy made through a Parcel. */
    public static Intent resultOf(Activity activity) {
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
