/*
 * Stand-in for EasyPhotos' SelectCallback under the shortened name some files use (the library
 * is not served): a() hears a cancel, b() the photos picked or taken.
 */
package o2;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class b_2 extends SelectCallback {
    public abstract void a();

    public abstract void b(ArrayList<Photo> photos, boolean isOriginal);

    @Override
    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
        b(photos, isOriginal);
    }

    @Override
    public void onCancel() {
        a();
    }
}
