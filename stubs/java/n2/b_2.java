/*
 * Stand-in for the EasyPhotos entry under the shortened names some files use (the library is not
 * served): h opens the album, m the camera; v, C, u and w set the count, gif, video and file
 * provider, and L starts. Each call is handed on to the EasyPhotos stand-in.
 */
package n2;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;

public class b_2 {
    private final EasyPhotos.AlbumBuilder builder;

    private b_2(EasyPhotos.AlbumBuilder builder) {
        this.builder = builder;
    }

    public static b_2 h(FragmentActivity activity, boolean showCamera, boolean useWidth, Object imageEngine) {
        return new b_2(EasyPhotos.createAlbum(activity, showCamera, useWidth, imageEngine));
    }

    public static b_2 m(FragmentActivity activity, boolean useWidth) {
        return new b_2(EasyPhotos.createCamera(activity, useWidth));
    }

    public b_2 v(int count) {
        builder.setCount(count);
        return this;
    }

    public b_2 C(boolean gif) {
        builder.setGif(gif);
        return this;
    }

    public b_2 u(boolean video) {
        builder.setVideo(video);
        return this;
    }

    public b_2 w(String authority) {
        builder.setFileProviderAuthority(authority);
        return this;
    }

    public void L(o2.b_2 callback) {
        builder.start(callback);
    }
}
