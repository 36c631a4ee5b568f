/*
 * Saves and loads generic lists as Gson JSON in a private SharedPreferences file named by the
 * constructor's key. putList escapes every double quote with a backslash before writing, and
 * getList removes those escapes before parsing. Each putList clears the whole file first, so only
 * the most recent list survives. getList returns a new empty list when the key is absent.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadHelper {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public ImageUploadHelper(Context context, String key) {
        prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Removes every entry in this preferences file and writes the change synchronously with
     * commit.
     */
    public void clear(){
        editor.clear().commit();
    }

    public <T> List<T> getList(String key) {
        List<T> list = new ArrayList<>();
        String json = prefs.getString(key, null);

        if (json == null) return list;
        // Reverses the escaping done in putList: each backslash-quote pair becomes a plain quote
        // again, so Gson sees ordinary JSON.
        json = json.replace("\\\"", "\"");
        Log.e("Type6_1_ggget", json);
        Type type = new TypeToken<List<T>>() {
        }.getType();

        list = new Gson().fromJson(json, type);

        return list;
    }
    public <T> void putList(String key, List<T> list) {
        // A null or empty list writes nothing and leaves any stored value unchanged.
        if(list!=null && list.size()>0){
            String json = new Gson().toJson(list);
            //将"替换，添加反斜杠
            json = json.replaceAll("[\"]", "\\\\$0");
            Log.e("Type6_1_sssp", json);
            // Clearing inside the same edit drops all other keys in this file, not just the one
            // being written.
            editor.clear();
            editor.putString(key, json);
            editor.commit();
        }
    }

}
