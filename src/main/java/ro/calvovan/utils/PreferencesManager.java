/*
 * Lazily created singleton over one private SharedPreferences file, holding a JSON update
 * timestamp and, per category id, the set of checked item ids. A single Editor made in the
 * constructor is reused by every write, and each write is followed by a synchronous commit.
 */
package ro.calvovan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import ro.calvovan.ElCapitanApplication;

public class PreferencesManager {

    private static final String SHARED_PREFS_NAME = "com.funsailing.elcapitan.prefs";

    /**
     * Prefixed to the category id, so category "x" is stored under selected_for_id_x.
     */
    private static final String KEY_SELECTED_ITEMS_FOR_ID = "selected_for_id_";
    private static final String KEY_JSON_DATA_UPDATED_TIME = "prefs_json_update_time";

    private static PreferencesManager instance = null;

    /**
     * Synchronized so concurrent first callers share one instance; it needs the Application to
     * have been created already.
     */
    public synchronized static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }

        return instance;
    }

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor preferencesEditor;

    private PreferencesManager() {
        this.sharedPreferences = ElCapitanApplication.getInstance().getApplicationContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        this.preferencesEditor = sharedPreferences.edit();
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    public long getJsonDataUpdatedTime() {
        return sharedPreferences.getLong(KEY_JSON_DATA_UPDATED_TIME, 0);
    }

    public void setJsonDataUpdatedTime(long jsonDataUpdatedTime) {
        preferencesEditor.putLong(KEY_JSON_DATA_UPDATED_TIME, jsonDataUpdatedTime);
        preferencesEditor.commit();
    }

    public Set<String> getCheckedItems(String categoryId) {
        // The null default signals that this category has never been saved.
        return sharedPreferences.getStringSet(KEY_SELECTED_ITEMS_FOR_ID + categoryId, null);
    }

    public void setCheckedItems(String categoryId, Set<String> idSet) {
        preferencesEditor.putStringSet(KEY_SELECTED_ITEMS_FOR_ID + categoryId, idSet);
        preferencesEditor.commit();
    }

    public void resetAllChecks() {
        // Removes every key in the file, including the JSON update timestamp, not only the checked
        // sets.
        preferencesEditor.clear();
        preferencesEditor.commit();
    }
}
