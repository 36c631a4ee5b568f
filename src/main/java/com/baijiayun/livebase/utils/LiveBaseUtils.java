/*
 * Reads enter-room parameters from a Uri query and builds either a join-code or a sign-based
 * enter-room model from them. Both builders first call parseEnterRoomUrl, which looks up each
 * parameter under two accepted names. They then reject the Uri when their required value is empty,
 * and fill in numeric defaults for absent values. savePictureToGallery is a separate
 * permission-gated chain that downloads an image and stores it in the public pictures folder and
 * the media gallery.
 */
package com.baijiayun.livebase.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.bumptech.glide.Glide;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单工具类
 */

public class LiveBaseUtils {
    /**
     * Each pair holds the accepted query names for one parameter: the camelCase name first and the
     * snake_case alias second. The first name also becomes the key in the map that
     * parseEnterRoomUrl returns.
     */
    private static String[][] paramNames = new String[][]{
            {"replaceUserNumber", "replace_user_number"},
            {"replaceUserRole", "replace_user_role"},
            {"joinCode", "code"},
            {"userName", "user_name"},
            {"userType", "user_role"},
            {"classType", "class_type"},
            {"roomId", "room_id"},
            {"userNumber", "user_number"},
            {"userAvatar", "user_avatar"},
            {"sign", "sign"},
            {"groupId", "group_id"},
            {"privateDomain", "private_domain"},
            {"privateDomainPrefix", "private_domain_prefix"},
            {"privateDomainSuffix", "private_domain_suffix"},
            { "apiDomainPrefix", "api_domain_prefix" }
    };

    //解析Uri，获得进入教室必要参数值
    public static Map<String, String> parseEnterRoomUrl(Uri uri) {
        // All 15 first names are put, so the map always has 15 keys, and a key found under neither
        // name maps to null. The camelCase value wins unless it is empty; for example,
        // ?room_id=42&roomId= gives roomId → "42" because the empty camelCase value falls back to
        // the alias.
        Map<String, String> paramNameValueMap = new HashMap<>();
        for (String[] arr : paramNames) {
            String paramName = arr[0];
            String anotherParamName = arr[1];
            String valueStr = uri.getQueryParameter(paramName);
            valueStr = TextUtils.isEmpty(valueStr) ? uri.getQueryParameter(anotherParamName) : valueStr;
            paramNameValueMap.put(paramName, valueStr);
        }
        return paramNameValueMap;
    }

    public static LPJoinCodeEnterRoomModel parseJoinCodeEnterRoomModel(Uri uri) {
        Map<String, String> paramValueMap = parseEnterRoomUrl(uri);
        String joinCode = paramValueMap.get("joinCode");
        String userName = paramValueMap.get("userName");
        // The join code is the only required value. Without it, no model is built and null is
        // returned.
        if (TextUtils.isEmpty(joinCode)) return null;
        LPJoinCodeEnterRoomModel enterRoomModel = new LPJoinCodeEnterRoomModel(joinCode, userName);
        enterRoomModel.userAvatar = paramValueMap.get("userAvatar");

        String userTypeStr = paramValueMap.get("userType");
        // A missing role becomes 0 before LPUserType.from. Non-numeric text makes Integer.parseInt
        // throw NumberFormatException to the caller. customStr below is read only under that exact
        // name, outside the alias table.
        int userTypeInt = TextUtils.isEmpty(userTypeStr) ? 0 : Integer.parseInt(userTypeStr);
        enterRoomModel.userType = LPConstants.LPUserType.from(userTypeInt);
        enterRoomModel.customStr = uri.getQueryParameter("customStr");
        return enterRoomModel;
    }

    public static LPSignEnterRoomModel parseSignEnterRoomModel(Uri uri) {
        Map<String, String> paramValueMap = parseEnterRoomUrl(uri);
        String userName = paramValueMap.get("userName");
        String userTypeStr = paramValueMap.get("userType");
        String roomIdStr = paramValueMap.get("roomId");
        String userNumber = paramValueMap.get("userNumber");
        String replaceUserNumber = paramValueMap.get("replaceUserNumber");
        String replaceUserRole = paramValueMap.get("replaceUserRole");
        String userAvatar = paramValueMap.get("userAvatar");
        String sign = paramValueMap.get("sign");
        String groupIdStr = paramValueMap.get("groupId");
        // The sign is the only required value here, and an empty one returns null before any
        // number parsing.
        if (TextUtils.isEmpty(sign)) return null;
        String customStr = uri.getQueryParameter("customStr");
        if (!TextUtils.isEmpty(userAvatar)) {
            try {
                // getQueryParameter has already percent-decoded the value, so this decodes it a
                // second time: %253A arrives as %3A and ends as ':'. UTF-8 is always supported, so
                // the catch only prints.
                userAvatar = URLDecoder.decode(userAvatar, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        int userType;
        long roomId;

        // Defaults for absent values are group -1, room 0 and role 0. Non-numeric text in any of
        // them throws NumberFormatException.
        int groupId = -1;
        if (!TextUtils.isEmpty(groupIdStr)) {
            groupId = Integer.parseInt(groupIdStr);
        }

        if (TextUtils.isEmpty(roomIdStr)) {
            roomId = 0;
        } else {
            roomId = Long.parseLong(roomIdStr);
        }

        if (TextUtils.isEmpty(userTypeStr)) {
            userType = 0;
        } else {
            userType = Integer.parseInt(userTypeStr);
        }

        LPUserModel user = new LPUserModel();
        user.name = userName;
        user.number = userNumber;
        user.type = LPConstants.LPUserType.from(userType);
        user.groupId = groupId;
        user.avatar = userAvatar;

        LPSignEnterRoomModel enterRoomModel = new LPSignEnterRoomModel(roomId, user, sign);
        enterRoomModel.customStr = customStr;
        enterRoomModel.replaceUserRole = replaceUserRole;
        enterRoomModel.replaceUserNumber = replaceUserNumber;

        return enterRoomModel;
    }

    /**
     * Returns a cold Observable, so nothing happens until it is subscribed. A denied permission
     * shows a toast and the chain then emits nothing. On success it emits the saved File and shows
     * a toast on the main thread.
     */
    public static Observable savePictureToGallery(Activity activity, String url) {
        // API 33 and above request the media-image read permission; older versions request
        // external-storage write access.
        String permission = Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
        return AppPermissions.newPermissions(activity)
                .request(permission)
                .filter(aBoolean -> {
                    if (aBoolean) {
                        return true;
                    } else {
                        ToastCompat.showToast(activity, activity.getString(R.string.live_no_write_permission), Toast.LENGTH_SHORT);
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .map(aLong -> {
                    // Runs on the io scheduler because Glide's submit().get() blocks until the
                    // download finishes. A download or copy failure reaches the subscriber as
                    // onError.
                    File imgDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bjhl_lp_image");
                    if (!imgDirFile.exists()) {
                        imgDirFile.mkdir();
                    }
                    boolean isGif = url.endsWith(".gif");
                    // The name is the current millis plus .gif when the url ends with .gif, and
                    // .jpg otherwise, for example bjhl_lp_image/<millis>.jpg.
                    String fileName = System.currentTimeMillis() + (isGif ? ".gif" : ".jpg");
                    File file = new File(imgDirFile, fileName);
                    FileUtils.copy(Glide.with(activity)
                            .downloadOnly()
                            .load(url)
                            .submit().get(), file);
                    // The copy is also added to the MediaStore images collection so it appears in
                    // the gallery.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                    return file;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(file1 -> ToastCompat.showToast(activity, activity.getString(R.string.bjy_base_pic_save_to_gallery), Toast.LENGTH_SHORT));
    }
}
