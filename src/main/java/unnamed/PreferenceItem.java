package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored settings: each item is read from CACHE first, then from PREFERENCES by its type.
 */
public enum PreferenceItem {
    /** JSON list of the Pyronix panels' local info */
    PYRO_LOCAL_INFO(String.class, null, true),
    /** the key of the device the user last chose to arm or disarm */
    SELECTED_DEVICE_KEY(String.class, null, true),
    /** the app's web server: this machine unless changed */
    SERVER_ADDRESS(String.class, "http://localhost", true),
    /** whether this phone may arm and disarm devices */
    DEFENCE_ALLOWED(Boolean.class, true, true),
    /** whether the home screen shows the alarm push hint */
    SHOW_PUSH_CONFIG_HINT(Boolean.class, true, true);

    public static final Map<String, Object> CACHE = new HashMap<>();
    public static SharedPreferences PREFERENCES;
    public static final Gson GSON = new Gson();

    public final String cacheKey;
    public final Class<?> type;
    public final Object defaultValue;
    public final boolean persistent;

    PreferenceItem(Class<?> type, Object defaultValue, boolean persistent) {
        this.cacheKey = name();
        this.type = type;
        this.defaultValue = defaultValue;
        this.persistent = persistent;
    }

    public static void init(Context context) {
        PREFERENCES = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        CACHE.clear();
    }

    public String getKey() {
        return name();
    }

    public void setValue(Object value) {
        CACHE.put(cacheKey, value);
        if (!persistent) {
            return;
        }
        SharedPreferences.Editor editor = PREFERENCES.edit();
        String key = getKey();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
    }
}
