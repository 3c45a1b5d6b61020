package edu.garvenex.tfg.nutriknow;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Application class. Registers the FontAwesome icons once, gives WorkManager its configuration
 * on demand and records whether an activity of the app is in the foreground.
 */
public class NutriKnowApplication extends Application implements Configuration.Provider {

    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new FontAwesomeModule());
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
