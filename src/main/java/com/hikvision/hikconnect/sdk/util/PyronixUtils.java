/*
 * Deletes every locally stored entry whose panel id matches the given one from the PYRO_LOCAL_INFO
 * preference, which holds a JSON array of PyroLocalInfo. It finds the stored value by checking the
 * in-memory cache first, then the persisted preferences using the item's declared type, then the
 * default. The JSON is parsed with Gson, matches are filtered out, and the list is serialized
 * again and written back through setValue.
 */
package com.hikvision.hikconnect.sdk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.hikconnect.sdk.pyronix.bean.PyroLocalInfo;

import java.util.ArrayList;

import unnamed.PreferenceItem;

public class PyronixUtils {

    private static Gson gson = new Gson();

    public static void removePyroLocalInfo(String pandlId){
        PreferenceItem item = PreferenceItem.PYRO_LOCAL_INFO;
        String key = item.getKey();
        // read from the cache first, then from preferences according to the stored type
        Object value = PreferenceItem.CACHE.get(item.cacheKey);
        // Preferences are read only on a cache miss and only for persistent items; item.type picks
        // the matching typed getter, and any other type is stored as JSON and parsed with Gson.
        if (value == null && item.persistent) {
            if (item.type == String.class) {
                value = PreferenceItem.PREFERENCES.getString(key, (String) item.defaultValue);
            } else if (item.type == int.class || item.type == Integer.class) {
                value = PreferenceItem.PREFERENCES.getInt(key, (Integer) item.defaultValue);
            } else if (item.type == long.class || item.type == Long.class) {
                value = PreferenceItem.PREFERENCES.getLong(key, (Long) item.defaultValue);
            } else if (item.type == boolean.class || item.type == Boolean.class) {
                value = PreferenceItem.PREFERENCES.getBoolean(key, (Boolean) item.defaultValue);
            } else if (item.type == float.class || item.type == Float.class) {
                value = PreferenceItem.PREFERENCES.getFloat(key, (Float) item.defaultValue);
            } else {
                String json = PreferenceItem.PREFERENCES.getString(key, null);
                if (json == null) {
                    value = null;
                } else {
                    value = PreferenceItem.GSON.fromJson(json, item.type);
                }
            }
        }
        if (value == null) {
            // When nothing is cached or stored, the default is written back as well as used.
            item.setValue(item.defaultValue);
            value = item.defaultValue;
        }
        // This cast requires the stored value to be a String.
        String localJson = (String) value;
        if(localJson == null){
            return;
        }
        ArrayList<PyroLocalInfo> localList = gson.fromJson(localJson,
                new TypeToken<ArrayList<PyroLocalInfo>>(){}.getType());
        // Decrementing j after a remove keeps the index on the element that moved into the freed
        // slot, so matches in a row are all removed: for ids [a, a, b] and pandlId a, j runs 0
        // (remove), 0 (remove), 0 (b kept).
        for(int j = 0;j<localList.size();j++){
            PyroLocalInfo localInfo = localList.get(j);
            if(localInfo.getPandlId().equals(pandlId)){
                localList.remove(j--);
            }
        }
        // The filtered list is saved even when nothing matched, so every call rewrites the stored
        // JSON.
        String jsonStr = gson.toJson(localList);
        PreferenceItem.PYRO_LOCAL_INFO.setValue(jsonStr);
    }
}
