/*
 * Stands in for the maker's log server: POST /Log.ashx takes the JSON log that ZQCount sends and
 * keeps it in memory; a body that is not a JSON object is refused. GET /Log.ashx lists what was
 * kept, oldest first, so that a test can see it from any Robolectric sandbox.
 */
package cardservice;

import cardservice.StubServers.Reply;
import cardservice.StubServers.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class LogServer {

    private final List<String> kept = new ArrayList<String>();

    synchronized Reply handle(Request request) {
        if (!request.path.equals("/Log.ashx")) {
            return null;
        }
        if ("GET".equals(request.method)) {
            return Reply.json(kept);
        }
        JSONObject result = new JSONObject();
        String body = new String(request.body, StandardCharsets.UTF_8);
        try {
            JSON.parseObject(body).size();
            kept.add(body);
            result.put("error", "0");
            result.put("msg", "ok");
        } catch (RuntimeException e) {
            result.put("error", "1");
            result.put("msg", "日志格式错误");
        }
        return Reply.json(result);
    }
}
