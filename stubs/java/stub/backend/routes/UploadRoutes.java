/*
 * Backend stand-in, file uploads (View/net FileUpload, FileListUpload, BaseFileUpload): keeps
 * each uploaded file in memory and answers {success, message = the file's address}, where it is
 * served again. A head image also becomes the user's headImageUri. Needs a signed-in user.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONObject;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.Call;

public class UploadRoutes {
    private static final Map<String, Call.Upload> files = new HashMap<>();

    public static void register(BackendServer.Router r) {
        files.clear();
        r.on("api/upload-file", c -> upload(c, false));
        r.on("api/upload-file-url", c -> upload(c, false));
        r.on("api/upload-files", c -> upload(c, false));
        r.on("api/upload-files-url", c -> upload(c, false));
        r.on("api/upload-head", c -> upload(c, true));
        r.on("api/supervisor-face-upload", c -> upload(c, false));
        r.on("files/", UploadRoutes::serve);
    }

    private static void upload(Call c, boolean head) throws Exception {
        JSONObject user = c.user();
        if (c.uploads.isEmpty()) {
            c.common(false, "没有收到文件");
            return;
        }
        Call.Upload upload = c.uploads.get(0);
        String name = upload.fileName.substring(upload.fileName.lastIndexOf('/') + 1);
        String id = String.valueOf(files.size() + 1);
        String url = BackendServer.baseUrl() + "files/" + id + "/" + URLEncoder.encode(name, "UTF-8");
        if (head) {
            user.put("headImageUri", url);
        }
        files.put(id, upload);
        c.common(true, url);
    }

    /** The data of a file stored here, by the address upload answered with, or null. */
    public static byte[] data(String url) {
        String prefix = BackendServer.baseUrl() + "files/";
        Call.Upload upload = url != null && url.startsWith(prefix) ? files.get(url.substring(prefix.length()).split("/")[0]) : null;
        return upload == null ? null : upload.data;
    }

    // GET files/<id>/<name>
    private static void serve(Call c) {
        String[] parts = c.path.split("/");
        Call.Upload upload = parts.length > 1 ? files.get(parts[1]) : null;
        if (upload == null) {
            c.status(404).reply("message", "no such file");
            return;
        }
        String type = upload.contentType != null ? upload.contentType
                : URLConnection.guessContentTypeFromName(upload.fileName);
        c.replyBytes(type != null ? type : "application/octet-stream", upload.data);
    }
}
