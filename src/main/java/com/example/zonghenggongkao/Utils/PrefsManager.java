/*
 * Holds one instance, created when the class is first loaded, that opens seven private preference
 * files through the application context and returns each one from its getter. The files are opened
 * during that static setup, so MyApplication.getContext() must already return a context the first
 * time any code touches this class.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.zonghenggongkao.MyApplication;

public class PrefsManager {

    /**
     * Built in the static initializer, so the field initializers below run at that moment too.
     */
    private static PrefsManager instance = new PrefsManager(); // 直接在静态初始化中创建单例对象
    /**
     * Each getter returns this same shared object, so changes made through one caller are seen by
     * all.
     */
    SharedPreferences authPrefs = MyApplication.getContext().getSharedPreferences("auth", Context.MODE_PRIVATE);
    SharedPreferences userNamePrefs = MyApplication.getContext().getSharedPreferences("userName", Context.MODE_PRIVATE);
    SharedPreferences namePrefs = MyApplication.getContext().getSharedPreferences("NAME", Context.MODE_PRIVATE);
    SharedPreferences targetPrefs = MyApplication.getContext().getSharedPreferences("target", Context.MODE_PRIVATE);
    SharedPreferences playerPrefs = MyApplication.getContext().getSharedPreferences("Player_Is_Open", Context.MODE_PRIVATE);
    SharedPreferences flowPrefs = MyApplication.getContext().getSharedPreferences("Flow_Is_Open", Context.MODE_PRIVATE);

    SharedPreferences checkedPrefs = MyApplication.getContext().getSharedPreferences("isChecked", Context.MODE_PRIVATE);

    public static PrefsManager getInstance() {
        return instance; // 返回单例对象
    }

    public SharedPreferences getAuthPrefs() {
        return authPrefs;
    }

    public SharedPreferences getCheckedPrefs() {
        return checkedPrefs;
    }

    public SharedPreferences getFlowPrefs() {
        return flowPrefs;
    }

    public SharedPreferences getNamePrefs() {
        return namePrefs;
    }

    public SharedPreferences getPlayerPrefs() {
        return playerPrefs;
    }

    public SharedPreferences getTargetPrefs() {
        return targetPrefs;
    }

    public SharedPreferences getUserNamePrefs() {
        return userNamePrefs;
    }
}
