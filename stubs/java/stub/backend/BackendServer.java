/*
 * Stand-in for the app's backend server (which can't be had): answers the paths of
 * Utils/ApiUrls on 127.0.0.1 from data kept in memory, seeded from one plain data file (see
 * Store). Each area registers its paths in its class under stub.backend.routes; they are listed
 * in routes() below. Requests are handled one at a time.
 */
package stub.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.backend.routes.CardRoutes;
import stub.backend.routes.CourseRoutes;
import stub.backend.routes.HomeRoutes;
import stub.backend.routes.InspectorRoutes;
import stub.backend.routes.InterviewRoutes;
import stub.backend.routes.LiveRoutes;
import stub.backend.routes.LiveWebRoutes;
import stub.backend.routes.LoginRoutes;
import stub.backend.routes.MessageRoutes;
import stub.backend.routes.NoviceRoutes;
import stub.backend.routes.OrderRoutes;
import stub.backend.routes.PlaybackRoutes;
import stub.backend.routes.PracticeRoutes;
import stub.backend.routes.QaRoutes;
import stub.backend.routes.PlayerRoutes;
import stub.backend.routes.QuestionRoutes;
import stub.backend.routes.SettingRoutes;
import stub.backend.routes.UploadRoutes;
import stub.backend.routes.WelfareRoutes;

public class BackendServer {

    /** One path's work: reads the call and writes its reply. */
    public interface Route {
        void handle(Call call) throws Exception;
    }

    /** Paths without the leading "/" and without query, e.g. "api/password-login"; a path ending
     * in "/" also answers every path below it. */
    public static class Router {
        final Map<String, Route> routes = new LinkedHashMap<>();

        public void on(String path, Route route) {
            routes.put(path, route);
        }
    }

    private static void routes(Router r) {
        LoginRoutes.register(r);
        UploadRoutes.register(r);
        MessageRoutes.register(r);
        SettingRoutes.register(r);
        HomeRoutes.register(r);
        WelfareRoutes.register(r);
        OrderRoutes.register(r);
        NoviceRoutes.register(r);
        InterviewRoutes.register(r);
        CardRoutes.register(r);
        InspectorRoutes.register(r);
        CourseRoutes.register(r);
        PlaybackRoutes.register(r);
        PracticeRoutes.register(r);
        QaRoutes.register(r);
        PlayerRoutes.register(r);
        LiveRoutes.register(r);
        QuestionRoutes.register(r);
        LiveWebRoutes.register(r);
    }

    private static final String RUNNING = "stub.backend.running";
    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free one) with freshly seeded data and returns
     * its base URL, ending in "/", the form of ApiUrls.BASE_URL. A running server is stopped first.
     */
    public static synchronized String start(int port) {
        stop();
        Store.reset();
        Router router = new Router();
        routes(router);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
        server.createContext("/", exchange -> Call.dispatch(exchange, router.routes));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        System.getProperties().put(RUNNING, server);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        // The running server is also kept in the system properties, so that a start from another
        // class loader of the same JVM (a test sandbox) stops it first and can take its port.
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base URL of the running server, for links to what it stores (uploaded files). */
    public static String baseUrl() {
        return baseUrl;
    }

    /** Runs the server alone: java stub.backend.BackendServer [port] (default 8080). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("backend listening on " + start(port));
    }
}
