/*
 * A plain stand-in for the recognition cloud (api.gardanex.com, POST /rt/ws/v1/...), which is not
 * rebuilt: it reads no picture and no handwriting. It checks each request as the service would
 * (a key, the whitelist, which is the app's package name, a picture it can decode or handwriting
 * data) and answers in the service's shape, {"code":0,"result":"success",...}, or with an error
 * code. What it can compute from the request it puts in the reply: the picture's size, the face
 * frame centred in it, the language, type and colour sent, the number of handwriting points. A
 * business card is answered with one sample card. The handwriting single and line replies are
 * Base64 text of the JSON, as the app's API classes decode them.
 */
package cardservice;

import cardservice.StubServers.Reply;
import cardservice.StubServers.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

final class RecognitionCloud {

    private static final String PREFIX = "/rt/ws/v1/";
    private static final String WHITELIST = "com.zq.zqyuanyuan";

    Reply handle(Request request) {
        if (!request.path.startsWith(PREFIX)) {
            return null;
        }
        String path = request.path.substring(PREFIX.length());
        JSONObject body = JSON.parseObject(new String(request.body, StandardCharsets.UTF_8));
        JSONObject reply = answer(path, request, body == null ? new JSONObject() : body);
        if (reply == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        String text = reply.toJSONString();
        if (path.equals("hand/single") || path.equals("hand/line")) {
            return Reply.text(200, "text/plain", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        }
        return Reply.text(200, "application/json", text);
    }

    private JSONObject answer(String path, Request request, JSONObject body) {
        boolean picture = path.startsWith("ocr/") || path.startsWith("face/");
        if (!picture && !path.startsWith("hand/") && !path.equals("formula/hand/recg")) {
            return null;
        }
        if (request.get("key").isEmpty()) {
            return error(4101, "invalid key");
        }
        if (!request.get("whitelist").equals(WHITELIST)) {
            return error(4102, "whitelist not allowed");
        }
        if (!picture) {
            String data = body.getString("data");
            if (data == null || data.trim().isEmpty()) {
                return error(4150, "handwriting data excerption");
            }
            JSONObject reply = success();
            reply.put("points", data.split(",").length / 2);
            reply.put("type", body.get("type"));
            reply.put("lang", body.get("lang"));
            return reply;
        }
        BufferedImage image = picture(body.getString(path.startsWith("face/") ? "data" : "image"));
        if (image == null) {
            return error(4140, "picture data excerption");
        }
        JSONObject reply = success();
        reply.put("width", image.getWidth());
        reply.put("height", image.getHeight());
        reply.put("lang", body.get("lang"));
        reply.put("color", body.get("color"));
        if (path.startsWith("face/")) {
            int side = Math.min(image.getWidth(), image.getHeight()) / 2;
            reply.put("face", new int[] {(image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side});
        } else if (path.equals("ocr/bcard/recg")) {
            reply.put("name", "李明");
            reply.put("job", "产品经理");
            reply.put("company", "示例科技有限公司");
            reply.put("mobile", "13800138000");
            reply.put("tel", "010-62000000");
            reply.put("fax", "010-62000001");
            reply.put("email", "liming@company.example");
            reply.put("address", "北京市海淀区示例路1号");
        }
        return reply;
    }

    /** The picture of a Base64 text (line breaks allowed), or null when it is missing or can't be decoded. */
    private static BufferedImage picture(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject success() {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("result", "success");
        return reply;
    }

    private static JSONObject error(int code, String result) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("result", result);
        return reply;
    }
}
