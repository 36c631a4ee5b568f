/*
 * Stand-in for the EasyPhotos picker library (not served), under the package name the app
 * imports. Instead of its own album screens it hands on to the system: the camera writes a new
 * photo, or the gallery picks one image, which is copied into the folder set by init. The photo
 * comes back as a Photo (file name and path) through a fragment added to the calling fragment.
 * The system screens have no "original" switch, so isOriginal is always false.
 */
package photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import photocallback.PhotoCallback;

public class PhotoPicker {

    private static File pickDir;

    public static void init(Context context) {
        pickDir = new File(context.getCacheDir(), "photo_picker");
        pickDir.mkdirs();
    }

    /**
     * useWidth is ignored, so no width or height is read; in EasyPhotos it makes the picker work
     * out each photo's width and height.
     */
    public static Builder createCamera(Fragment fragment, boolean useWidth) {
        return new Builder(fragment, true);
    }

    /**
     * showCamera and imageEngine are ignored. The system gallery shows no camera tile and loads
     * its own thumbnails, where EasyPhotos puts a camera entry in its album grid and draws
     * thumbnails through the given engine.
     */
    public static Builder createAlbum(Fragment fragment, boolean showCamera, boolean useWidth, Object imageEngine) {
        return new Builder(fragment, false);
    }

    public static class Builder {
        private final Fragment fragment;
        private final boolean camera;
        private String authority;
        private boolean videoEnabled;

        Builder(Fragment fragment, boolean camera) {
            this.fragment = fragment;
            this.camera = camera;
        }

        public Builder setFileProviderAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder setOriginalButtonEnabled(boolean enabled) {
            return this;
        }

        public Builder setVideoEnabled(boolean enabled) {
            this.videoEnabled = enabled;
            return this;
        }

        public void start(PhotoCallback callback) {
            RequestFragment request = new RequestFragment();
            request.builder = this;
            request.callback = callback;
            fragment.getChildFragmentManager().beginTransaction().add(request, "PhotoPicker").commitNow();
        }
    }

    /**
     * Starts the system screen once it is added and removes itself when the answer is back.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5050;
        Builder builder;
        PhotoCallback callback;
        private File cameraFile;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent;
            if (builder.camera) {
                cameraFile = new File(pickDir, "IMG_" + System.currentTimeMillis() + ".jpg");
                Uri output = FileProvider.getUriForFile(requireContext(), builder.authority, cameraFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(builder.videoEnabled ? "*/*" : "image/*");
                if (builder.videoEnabled) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Photo photo = null;
            if (resultCode == Activity.RESULT_OK) {
                photo = builder.camera ? new Photo(cameraFile.getName(), cameraFile.getAbsolutePath())
                        : copyPicked(data == null ? null : data.getData());
            }
            if (photo == null) {
                callback.onCancel();
            } else {
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(photo);
                callback.onResult(photos, false);
            }
        }

        private Photo copyPicked(Uri uri) {
            if (uri == null) {
                return null;
            }
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = cursor.getString(0);
                }
            }
            File file = new File(pickDir, name);
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return null;
            }
            return new Photo(name, file.getAbsolutePath());
        }
    }
}
