/*
 * Stores the Application in a static field during onCreate so helper classes can reach a Context.
 */
package ro.calvovan;

import android.app.Application;

public class ElCapitanApplication extends Application {
    private static ElCapitanApplication instance;

    public static ElCapitanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
