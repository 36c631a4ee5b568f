/*
 * Static UI helpers built on the application context and main Handler held by MyApplication.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.example.zonghenggongkao.MyApplication;

/**
 * ui相关工具类
 */
public class ViewUtils {
    /**
     * dp转px
     */
    public static int dpToPx(int dpValue) {
        final float scale = getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875,
        // plus 0.5 is 8.375, cast to 8.
        return (int) (dpValue * scale + 0.5);
    }
    /**
     * px转dp
     */
    public static int pxToDp(int pxValue) {
        final float scale = getAppContext().getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 3 is 33.33, plus 0.5, cast to 33.
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * 获取应用上下文
     */
    public static Context getAppContext(){
        return MyApplication.context;
    }

    public static View inflateView(int layoutId){
        return View.inflate(getAppContext(),layoutId,null);
    }
    public static String[] getStringArrayById(int id){
        return getAppContext().getResources().getStringArray(id);
    }

    public static Handler getMainHandler(){
        return MyApplication.mainHandler;
    }

    public static void runOnUiThread(Runnable r){
        // On the main thread r runs before this returns; elsewhere it is queued on the main
        // handler to run later.
        if(isMainThread()){
            r.run();
        }else{
            getMainHandler().post(r);
        }
    }

    // 判断当前是否为主线程
    private static boolean isMainThread(){
        int currentTid = android.os.Process.myTid();
        // Compares the calling thread's id with the main thread id stored in MyApplication.
        if(MyApplication.mainThreadId == currentTid){
            return true;
        }
        return false;
    }

    /**
     * 显示Toast
     */
    public static void showToast(String text,boolean isLong){
        Toast.makeText(getAppContext(),text,isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
    }
}
