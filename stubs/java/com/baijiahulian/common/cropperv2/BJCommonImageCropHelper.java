/*
 * Stand-in for the live core's image picker and cropper (com.baijiahulian.common.cropperv2, not
 * served): picks several images in the system's picker, through the EasyPhotos stand-in, each
 * copied to a file in the app's cache.
 */
package com.baijiahulian.common.cropperv2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class BJCommonImageCropHelper {

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(List<PhotoInfo> resultList);

        void onHandlerFailure(String errorMsg);
    }

    /** Picks up to max images; a cancelled pick answers nothing. */
    public static void openImageMulti(Context context, int max, ThemeConfig config, OnHandlerResultCallback callback) {
        if (!(context instanceof FragmentActivity)) {
            callback.onHandlerFailure("no screen to pick images from");
            return;
        }
        EasyPhotos.createAlbum((FragmentActivity) context, false, false, null).setCount(max).setGif(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        List<PhotoInfo> result = new ArrayList<>();
                        for (Photo photo : photos) {
                            result.add(new PhotoInfo(photo.path));
                        }
                        callback.onHandlerSuccess(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
