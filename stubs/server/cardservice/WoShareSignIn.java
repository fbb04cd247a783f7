/*
 * A plain stand-in for the WoShare sign-in service and its user service, which are not rebuilt.
 * GET /woshare/login?app=... shows a form (account, password); POST /woshare/login signs the
 * account in (an unknown account is registered with that password on its first sign-in, a wrong
 * password shows the form again with a message) and redirects to
 * woshare://auth?sessionid=...&token=...&usercode=...&igpd=..., which the sign-in screen catches.
 * POST /Interface/ZQGS_UserManager.asmx answers the SOAP 1.1 call ModifyUser_Pwd (Access_token,
 * UserCode, Password) with the result string {"success":"true"} or {"success":"false"}.
 */
package cardservice;

import cardservice.StubServers.Reply;
import cardservice.StubServers.Request;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WoShareSignIn {

    private static final String SOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<ModifyUser_PwdResponse xmlns=\"http://service.example/\"><ModifyUser_PwdResult>%s"
            + "</ModifyUser_PwdResult></ModifyUser_PwdResponse></soap:Body></soap:Envelope>";

    /** account -> {password, usercode} */
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    /** sessionid -> {account, token} */
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();

    synchronized Reply handle(Request request) {
        if (request.path.equals("/woshare/login")) {
            return "POST".equals(request.method) ? signIn(request) : form(request.get("app"), "");
        }
        if (request.path.equals("/Interface/ZQGS_UserManager.asmx")) {
            return Reply.text(200, "text/xml", String.format(SOAP, modifyPassword(request)));
        }
        return null;
    }

    /** The account a session id from a sign-in belongs to, or null. */
    synchronized String accountOf(String sessionId) {
        String[] session = sessions.get(sessionId);
        return session == null ? null : session[0];
    }

    private Reply signIn(Request request) {
        String account = request.get("account");
        String password = request.get("password");
        if (account.isEmpty() || password.isEmpty()) {
            return form(request.get("app"), "请输入账号和密码");
        }
        String[] known = accounts.get(account);
        if (known == null) {
            known = new String[] {password, "U" + (accounts.size() + 10001)};
            accounts.put(account, known);
        } else if (!known[0].equals(password)) {
            return form(request.get("app"), "密码错误");
        }
        String sessionId = random();
        String token = random();
        sessions.put(sessionId, new String[] {account, token});
        return Reply.redirect("woshare://auth?sessionid=" + sessionId + "&token=" + token
                + "&usercode=" + known[1] + "&igpd=0");
    }

    private Reply form(String app, String message) {
        return Reply.text(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>登录</title></head><body>"
                + "<p>" + escape(message) + "</p><form method=\"post\" action=\"/woshare/login\">"
                + "<input type=\"hidden\" name=\"app\" value=\"" + escape(app) + "\">"
                + "<p>账号 <input name=\"account\"></p><p>密码 <input type=\"password\" name=\"password\"></p>"
                + "<p><button type=\"submit\">登录</button></p></form></body></html>");
    }

    private String modifyPassword(Request request) {
        String xml = new String(request.body, StandardCharsets.UTF_8);
        String token = element(xml, "Access_token");
        String userCode = element(xml, "UserCode");
        String password = element(xml, "Password");
        for (String[] session : sessions.values()) {
            String[] account = accounts.get(session[0]);
            if (session[1].equals(token) && account[1].equals(userCode) && !password.isEmpty()) {
                account[0] = password;
                return "{\"success\":\"true\"}";
            }
        }
        return "{\"success\":\"false\"}";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&").trim() : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
