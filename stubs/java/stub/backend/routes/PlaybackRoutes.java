/*
 * Backend stand-in, the class rooms' playback server and the course files.
 * playback/files?room_id=&session_id=&token= (PBRoomUI, com.baijiayun.download.DownloadManager)
 * answers {"videos": {definition key: url}, "signal": url} for a room of the seed's lessons,
 * package lessons or course auditions, once the lesson is over and when the token is the room's.
 * media/<name> serves the files the seed links to ("media/..."), for any method (PDFActivity
 * POSTs its token): a video is the short clip sample.mp4 beside the seed file, a PDF is made here
 * and shows the title the seed gives the file, a signal file is a small JSON record of the room.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class PlaybackRoutes {

    public static void register(BackendServer.Router r) {
        r.on("playback/files", PlaybackRoutes::files);
        r.on("media/", PlaybackRoutes::media);
    }

    /** A seed link "media/..." as a full address on this server; other links as they are. */
    static String link(String uri) {
        return uri != null && uri.startsWith("media/") ? BackendServer.baseUrl() + uri : uri;
    }

    /** The seed's lesson, package lesson or course audition held in the room (its baijiayunToken), or null. */
    static JSONObject room(String room) {
        JSONObject found = Store.find("lessons", "baijiayunRoomId", room);
        found = found != null ? found : Store.find("packageLessons", "baijiayunRoomId", room);
        for (Object o : Store.list("courses")) {
            for (Object a : ((JSONObject) o).getJSONArray("auditions")) {
                if (found == null && ((JSONObject) a).getIntValue("type") == 1 && ((JSONObject) a).getString("relateInfo").equals(room)) {
                    found = (JSONObject) a;
                }
            }
        }
        return found;
    }

    /** Whether the room's playback is made: its lesson is over (an audition always is). */
    static boolean recorded(String room) {
        JSONObject lesson = Store.find("lessons", "baijiayunRoomId", room);
        return lesson == null || "finish".equals(CourseRoutes.status(lesson)) || "done".equals(CourseRoutes.status(lesson));
    }

    private static void files(Call c) {
        String room = c.param("room_id");
        JSONObject found = room(room);
        if (found == null) {
            c.status(404).reply("message", "没有该教室");
        } else if (!found.getString("baijiayunToken").equals(c.param("token"))) {
            c.status(403).reply("message", "token 无效");
        } else if (!recorded(room)) {
            c.reply("videos", new JSONObject(), "signal", null);
        } else {
            String base = link("media/room-" + room);
            JSONObject videos = new JSONObject(true);
            videos.put("720p", base + "-720p.mp4");
            videos.put("sd", base + "-sd.mp4");
            c.reply("videos", videos, "signal", base + ".signal");
        }
    }

    // GET or POST media/<name>
    private static void media(Call c) throws Exception {
        String path = c.path;
        if (path.endsWith(".mp4")) {
            String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
            c.replyBytes("video/mp4", Files.readAllBytes(Paths.get(seed).resolveSibling("sample.mp4")));
        } else if (path.endsWith(".pdf")) {
            c.replyBytes("application/pdf", pdf(title(path)));
        } else if (path.endsWith(".signal")) {
            c.replyBytes("application/octet-stream", ("{\"room_id\":\"" + path.replaceAll("\\D", "") + "\",\"messages\":[]}")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            c.status(404).reply("message", "no such file");
        }
    }

    /** The name of the lesson task that links to the file, else the file's name. */
    private static String title(String path) {
        for (String area : new String[]{"lessons", "packageLessons"}) {
            for (Object o : Store.list(area)) {
                JSONObject tasks = ((JSONObject) o).getJSONObject("tasks");
                for (Object group : tasks == null ? new JSONArray() : tasks.values()) {
                    for (Object item : (JSONArray) group) {
                        if (path.equals(((JSONObject) item).getString("linkUri"))) {
                            return ((JSONObject) item).getString("name");
                        }
                    }
                }
            }
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A one-page PDF showing the title, in the standard Chinese font STSong-Light (not embedded). */
    private static byte[] pdf(String title) {
        StringBuilder hex = new StringBuilder();
        for (char ch : title.toCharArray()) {
            hex.append(String.format("%04X", (int) ch));
        }
        String text = "BT /F1 20 Tf 60 760 Td <" + hex + "> Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
