/*
 * Stand-in for the result callback of the EasyPhotos picker library (not served), under the
 * package name the app imports: the picked or taken photos, or that the user backed out.
 */
package photocallback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public interface PhotoCallback {
    void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal);

    void onCancel();
}
