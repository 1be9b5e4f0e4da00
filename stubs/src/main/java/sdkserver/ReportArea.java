/*
 * Stand-in for the SDK server's report side: statistics and error logs (cmd 901, ErrorLogRequest)
 * and role reports (cmd 10902, RoleReportRequest), kept in memory for the tests; and the plain
 * files the SDK fetches over HTTP (its web pages under /html/, game packages under /download/, a
 * web game's files under /game/), served from stubs/server/files.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportArea implements SdkServer.Area {

    private static final File FILES = new File("stubs/server/files");
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> roles = new ArrayList<>();

    @Override
    public Object handle(int cmd, JSONObject p, Map<String, String> common) throws JSONException {
        if (cmd == 901) { // statistics item or error log
            add(reports, new JSONObject().put("id", p.optInt("id")).put("dataid", p.optString("dataid"))
                    .put("errorlog", p.optString("errorlog")));
            return new JSONObject();
        }
        if (cmd == 10902) { // role report
            JSONObject role = new JSONObject();
            for (String key : new String[]{"userid", "username", "role", "rolename", "serverid", "servername", "rolelevel"}) {
                role.put(key, p.optString(key));
            }
            add(roles, role);
            return new JSONObject();
        }
        return NOT_MINE;
    }

    private synchronized void add(List<JSONObject> list, JSONObject item) {
        list.add(item);
    }

    /** The statistics items and error logs received (id, dataid, errorlog), oldest first. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The roles reported (userid, username, role, rolename, serverid, servername, rolelevel), oldest first. */
    public synchronized List<JSONObject> roles() {
        return new ArrayList<>(roles);
    }

    /** Serves the files under stubs/server/files (html/, download/, game/ ...) at their paths; 404 when there is none. */
    void serveFiles(HttpServer server) {
        File[] dirs = FILES.listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            server.createContext("/" + dir.getName() + "/", this::serveFile);
        }
    }

    private void serveFile(HttpExchange ex) {
        try {
            File file = new File(FILES, ex.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(FILES.getCanonicalPath() + File.separator);
            byte[] bytes = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
            String type = URLConnection.guessContentTypeFromName(file.getName());
            SdkServer.reply(ex, found ? 200 : 404, found && type != null ? type : "application/octet-stream", bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
