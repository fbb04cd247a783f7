/*
 * Stands in for the maker's card service (/api/v1/... on every host the app names): users, their
 * cards and card boxes, groups, pictures, posts and messages, all kept in memory. Each reply
 * carries "error" ("0" on success), "msg" and "now", and "data" where the app reads one. Uploaded
 * pictures are served back at /pics/ID.jpg, the agreement page at /m/agreement.html. GET /feedback
 * lists the feedback kept, so that a test can see it from any Robolectric sandbox.
 */
package cardservice;

import cardservice.StubServers.Reply;
import cardservice.StubServers.Request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class CardService {

    private static final String PICS = "http://api.cardservice.example/pics/";
    private static final String ALL = "全部好友", UNGROUPED = "未分组好友";
    /** What a stranger may be shown of a card, each with the reply fields it covers. */
    private static final String[][] FIELDS = {{"个人照", "piclist"},
            {"联系方式", "mobile", "companytel", "hometel", "fax", "email"}, {"行业", "industry"},
            {"单位名称&地址", "company", "address"}, {"工作履历", "work"}, {"兴趣", "interest"},
            {"教育历史", "edu"}, {"个人分享", "myshare"}, {"需求", "demand"}};
    /** Dated entries (addinfo) and single texts (setinfo), by the type names the app sends. */
    private static final List<String> DATED = Arrays.asList("工作履历", "教育历史");
    private static final List<String> TEXTS = Arrays.asList("兴趣", "个人分享", "需求", "行业");
    private static final String[] CARD_TEXTS = {"sur", "name", "job", "company", "address", "companytel",
            "hometel", "fax", "email", "remark", "headimg", "banner", "industry"};
    private static final String[] INDUSTRIES = {"互联网/IT", "金融", "教育", "医疗", "制造业", "房地产",
            "贸易/零售", "文化/传媒", "服务业", "政府/机构", "其他"};
    private static final String[] RELEASE = {"1.0", "http://yy.service.example/download/yuanyuan.apk", "原原名片"};
    private static final String[][] OTHER_APPS = {{"名片扫描", "", "com.zq.cardscan",
            "http://yy.service.example/download/cardscan.apk"}};

    private final WoShareSignIn signIn;
    private final Map<String, User> byAccount = new HashMap<String, User>();
    private final Map<String, User> byKey = new HashMap<String, User>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, Card> cards = new HashMap<Integer, Card>();
    private final Map<Integer, Pic> pics = new HashMap<Integer, Pic>();
    private final List<Post> posts = new ArrayList<Post>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    private int lastId;

    CardService(WoShareSignIn signIn) {
        this.signIn = signIn;
    }

    synchronized Reply handle(Request r) {
        if (r.path.startsWith("/pics/")) {
            Pic pic = pics.get(number(r.path.substring(6).replace(".jpg", "")));
            return pic == null ? Reply.text(404, "text/plain", "no picture")
                    : new Reply(200, "image/jpeg", pic.data);
        }
        if (r.path.equals("/feedback") && "GET".equals(r.method)) {
            return Reply.json(feedback);
        }
        if (r.path.equals("/m/agreement.html")) {
            return Reply.text(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>服务协议</title></head>"
                    + "<body><h3>原原名片服务协议</h3><p>使用本服务即表示您同意保管好自己的账号，"
                    + "只上传您有权分享的名片与图片。</p></body></html>");
        }
        if (!r.path.startsWith("/api/v1/")) {
            return null;
        }
        try {
            return Reply.json(call(r.path.substring(8).replaceAll("/+$", ""), r));
        } catch (Fail e) {
            JSONObject error = reply(e.getMessage(), null);
            error.put("error", "1");
            return Reply.json(error);
        }
    }

    private JSONObject call(String op, Request r) {
        switch (op) {
        case "users/getkey": return getKey(r.get("sessionid"));
        case "card/getuser": return reply("", object("cardid", user(users.get(number(r.get("uid")))).own.id));
        case "card/cardinfo": return cardInfo(r.get("key").isEmpty() ? null : user(r), card(r.get("cardid")));
        case "system/getversion": return reply("", list(object("version", RELEASE[0], "url", RELEASE[1], "info", RELEASE[2])));
        case "system/getapp": return getApp();
        case "system/agreement": return reply("", object("content", "http://cardapp.example/m/agreement.html"));
        case "feedback/add": feedback.add(r.params); return reply("提交成功", null);
        default: return call(op, r, user(r));
        }
    }

    private JSONObject call(String op, Request r, User u) {
        switch (op) {
        case "card/gettempid": return reply("", object("tempid", String.valueOf(newCard(u, false).id)));
        case "card/addcard": return addCard(r, u);
        case "card/chk": return cardList(u, ALL, null, r.get("mobile"), null);
        case "card/cardlist": return cardList(u, r.get("group"), r.get("keyword"), null, r.get("page"));
        case "card/setinfo": return setInfo(r, u);
        case "card/addinfo": return addInfo(r, u);
        case "card/getinfo": return getInfo(r.get("type"), target(u, "", r.get("cardid")));
        case "card/delinfo": return delInfo(u, number(r.get("infoid")));
        case "card/del": return delete(u, card(r.get("cardid")), r.get("type"));
        case "card/exchange": return exchange(u, card(r.get("cardid")));
        case "card/share": return share(u, card(r.get("pushcardid")), r.get("pushuids"));
        case "system/getindustry": return reply("", new JSONArray(new ArrayList<Object>(Arrays.asList(INDUSTRIES))));
        case "card/getgroup": return groups(u);
        case "card/setgroup": return setGroup(u, r.get("type"), number(r.get("groupid")), r.get("name"));
        case "pics/add": return addPic(r, u);
        case "pics/list": return picList(target(u, r.get("tempid"), r.get("cardid")), r.get("type"));
        case "pics/del": return delPic(u, pics.get(number(r.get("picid"))));
        case "dynamic/add": return addPost(u, r.get("content"));
        case "dynamic/list": return postList(u, r.get("keyword"), r.get("page"));
        case "report/add": return reply("举报成功", null);
        case "msg/list": return msgList(u, r.get("page"), r.get("pagesize"));
        case "msg/read": return readMsgs(u, r.get("msgids"));
        case "msg/del": return delMsg(u, number(r.get("msgid")));
        case "users/list": return holders(u, r.get("page"), r.get("pagesize"));
        case "users/setfriend": return setFriend(u, r.get("type"), user(users.get(number(r.get("friendid")))));
        case "users/getcompetence": return reply("", object("content", u.competence).toJSONString());
        case "users/setcompetence": u.competence = r.get("content"); return reply("设置成功", null);
        default: throw new Fail("未知的接口");
        }
    }

    // ---- users

    /**
     * The first getkey of an account makes its user, with the two built-in groups and the user's
     * own card (empty until the user edits it): the app reads the own card's id from this reply
     * and edits, uploads to and shows that card by it, so it exists from the first sign-in.
     */
    private JSONObject getKey(String sessionId) {
        String account = signIn.accountOf(sessionId);
        if (account == null) {
            throw new Fail("登录已失效，请重新登录");
        }
        User u = byAccount.get(account);
        if (u == null) {
            u = new User(++lastId, account);
            u.all = ++lastId;
            u.groups.put(u.all, ALL);
            u.ungrouped = ++lastId;
            u.groups.put(u.ungrouped, UNGROUPED);
            u.own = newCard(u, true);
            u.own.draft = false;
            byAccount.put(account, u);
            byKey.put(u.key, u);
            users.put(u.id, u);
        }
        JSONObject data = object("key", u.key, "userid", u.id, "account", u.account, "name", name(u.own),
                "job", u.own.text("job"), "company", u.own.text("company"), "mobile", mobile(u.own),
                "headimg", u.own.text("headimg"), "cardid", u.own.id);
        return reply("", data);
    }

    private User user(Request r) {
        return user(byKey.get(r.get("key")));
    }

    private static User user(User u) {
        if (u == null) {
            throw new Fail("用户不存在或未登录");
        }
        return u;
    }

    private JSONObject holders(User u, String page, String pageSize) {
        JSONArray data = new JSONArray();
        for (User o : users.values()) {
            if (o != u && o.box.containsKey(u.own.id)) {
                data.add(object("cardid", o.own.id, "carduid", o.id, "name", name(o.own), "job", o.own.text("job"),
                        "company", o.own.text("company"), "headimg", o.own.text("headimg"),
                        "isfriend", u.friends.contains(o.id)));
            }
        }
        return reply("", page(data, page, pageSize, 10));
    }

    private JSONObject setFriend(User u, String type, User friend) {
        if ("删除".equals(type)) {
            u.friends.remove(friend.id);
        } else {
            u.friends.add(friend.id);
        }
        return reply("设置成功", null);
    }

    // ---- cards

    private Card newCard(User u, boolean independent) {
        Card c = new Card(++lastId, u, independent);
        cards.put(c.id, c);
        return c;
    }

    private Card card(String id) {
        Card c = cards.get(number(id));
        if (c == null || c.draft) {
            throw new Fail("名片不存在");
        }
        return c;
    }

    /** The card a request edits: by cardid, else the own card for tempid "own", else the draft. */
    private Card target(User u, String tempId, String cardId) {
        Card c = !cardId.isEmpty() ? cards.get(number(cardId)) : "own".equals(tempId) ? u.own : cards.get(number(tempId));
        if (c == null) {
            throw new Fail("名片不存在");
        }
        return c;
    }

    private static Card mine(User u, Card c) {
        if (c.owner != u) {
            throw new Fail("无权修改该名片");
        }
        return c;
    }

    /**
     * A new card is the draft of its tempid, put in the box; an edit of a card also takes what
     * the screens attached to the edit's tempid meanwhile.
     */
    private JSONObject addCard(Request r, User u) {
        String tempId = r.get("tempid"), cardId = r.get("cardid");
        Card c = tempId.isEmpty() && cardId.isEmpty() ? newCard(u, false) : mine(u, target(u, tempId, cardId));
        Card draft = cards.get(number(tempId));
        if (draft != null && draft != c && draft.draft && draft.owner == u) {
            c.pics.addAll(draft.pics);
            for (Pic pic : draft.pics) pic.card = c;
            c.infos.addAll(draft.infos);
            c.texts.putAll(draft.texts);
            if (draft.group != 0 && u.box.containsKey(c.id)) u.box.put(c.id, draft.group);
            cards.remove(draft.id);
        }
        for (String field : CARD_TEXTS) {
            if (r.params.containsKey(field) && !field.equals("headimg") || !r.get(field).isEmpty()) {
                c.texts.put(field, r.get(field));
            }
        }
        if (r.params.containsKey("mobile")) {
            c.mobiles.clear();
            for (String mobile : r.get("mobile").split(",")) {
                if (!mobile.trim().isEmpty()) c.mobiles.add(mobile.trim());
            }
        }
        if (c.draft) {
            c.draft = false;
            u.box.put(c.id, c.group != 0 ? c.group : u.ungrouped);
        }
        return reply("保存成功", object("cardid", c.id));
    }

    /** One item of the card box (cardlist, chk). */
    private static JSONObject item(Card c) {
        return object("cardid", c.id, "name", c.text("name"), "surname", c.text("sur"), "job", c.text("job"),
                "company", c.text("company"), "mobile", mobile(c), "headimg", c.text("headimg"), "letter", letter(c));
    }

    /** The cards in the box, by group name (全部好友 or none: all), keyword or mobile, in letter order. */
    private JSONObject cardList(User u, String group, String keyword, String mobile, String page) {
        List<Card> found = new ArrayList<Card>();
        for (Map.Entry<Integer, Integer> held : u.box.entrySet()) {
            Card c = cards.get(held.getKey());
            boolean inGroup = group.isEmpty() || group.equals(ALL) || group.equals(u.groups.get(held.getValue()));
            boolean matches = keyword == null || keyword.isEmpty() || (name(c) + c.text("company") + c.text("job")
                    + c.mobiles).contains(keyword);
            if (inGroup && matches && (mobile == null || c.mobiles.contains(mobile))) found.add(c);
        }
        Collections.sort(found, new Comparator<Card>() {
            @Override
            public int compare(Card a, Card b) {
                return letter(a).compareTo(letter(b));
            }
        });
        JSONArray data = new JSONArray();
        for (Card c : found) data.add(item(c));
        return reply("", page(data, page, null, 20));
    }

    /**
     * The whole card as the viewer may see it: state -1 for a visitor with no key, 0 for the own
     * card and for cards typed into a box, else 1 exchanged, 2 held but mine not given, 3 mine
     * held by its owner only, 4 neither. A stranger (not marked friend by the card's owner) sees
     * only the fields its owner allows.
     */
    private JSONObject cardInfo(User u, Card c) {
        JSONObject d = object("cardid", c.id, "mobile", new JSONArray(new ArrayList<Object>(c.mobiles)),
                "piclist", pics(c, "个人照"), "own", u != null && u.own == c, "independent", c.independent,
                "group", u != null && u.box.containsKey(c.id) ? u.groups.get(u.box.get(c.id)) : "");
        for (String field : CARD_TEXTS) d.put(field, c.text(field));
        for (String type : DATED) {
            JSONArray entries = new JSONArray();
            for (Info info : c.infos) {
                if (info.type.equals(type)) entries.add(object("content", info.content, "time", info.time));
            }
            d.put(type.equals("工作履历") ? "work" : "edu", object("data", entries, "piclist", pics(c, type)));
        }
        d.put("interest", object("content", c.text("兴趣"), "piclist", pics(c, "兴趣")));
        d.put("myshare", object("content", c.text("个人分享"), "piclist", pics(c, "个人分享")));
        d.put("demand", object("content", c.text("需求"), "piclist", pics(c, "需求")));
        User o = c.owner;
        boolean mineHeld = u != null && u.box.containsKey(c.id), theirsHeld = u != null && o.box.containsKey(u.own.id);
        d.put("state", !c.independent || o == u ? 0 : u == null ? -1
                : mineHeld && theirsHeld ? 1 : mineHeld ? 2 : theirsHeld ? 3 : 4);
        if (c.independent && o != u && (u == null || !o.friends.contains(u.id))) {
            List<String> allowed = Arrays.asList(o.competence.split(","));
            for (String[] field : FIELDS) {
                for (int i = 1; i < field.length && !allowed.contains(field[0]); i++) {
                    Object v = d.get(field[i]);
                    d.put(field[i], v instanceof JSONArray ? new JSONArray() : v instanceof JSONObject
                            ? object("content", "", "data", new JSONArray(), "piclist", new JSONArray()) : "");
                }
            }
        }
        return reply("", d);
    }

    private JSONObject setInfo(Request r, User u) {
        Card c = target(u, r.get("tempid"), r.get("cardid"));
        String type = r.get("type"), content = r.get("content");
        if (type.equals("分组")) {
            int group = groupId(u, content);
            if (c.draft && c.owner == u) {
                c.group = group;
            } else if (u.box.containsKey(c.id)) {
                u.box.put(c.id, group);
            } else {
                throw new Fail("名片不在名片夹中");
            }
        } else if (TEXTS.contains(type)) {
            mine(u, c).texts.put(type.equals("行业") ? "industry" : type, content);
        } else {
            throw new Fail("未知的资料类型");
        }
        return reply("保存成功", null);
    }

    private JSONObject addInfo(Request r, User u) {
        Card c = mine(u, target(u, r.get("tempid"), r.get("cardid")));
        if (!DATED.contains(r.get("type")) || r.get("content").isEmpty()) {
            throw new Fail("资料不完整");
        }
        c.infos.add(new Info(++lastId, r.get("type"), r.get("content"), r.get("starttime") + "," + r.get("endtime")));
        return reply("添加成功", null);
    }

    /** Dated entries of the type, or the single text as one entry. */
    private JSONObject getInfo(String type, Card c) {
        JSONArray data = new JSONArray();
        for (Info info : c.infos) {
            if (info.type.equals(type)) data.add(object("infoid", info.id, "content", info.content, "time", info.time));
        }
        if (!c.text(type).isEmpty()) data.add(object("infoid", 0, "content", c.text(type), "time", ""));
        return reply("", data);
    }

    private JSONObject delInfo(User u, final int infoId) {
        for (Card c : cards.values()) {
            if (c.owner == u && c.infos.removeIf(info -> info.id == infoId)) return reply("删除成功", null);
        }
        throw new Fail("资料不存在");
    }

    /** Type 0 takes the card out of the box; type 1 also takes my card out of its owner's box. */
    private JSONObject delete(User u, Card c, String type) {
        if (u.box.remove(c.id) == null) {
            throw new Fail("名片不在名片夹中");
        }
        if ("1".equals(type) && c.independent) {
            c.owner.box.remove(u.own.id);
        }
        return reply("删除成功", null);
    }

    /** The card goes into my box and my card into its owner's box; the owner gets a message. */
    private JSONObject exchange(User u, Card c) {
        if (c == u.own) {
            throw new Fail("不能交换自己的名片");
        }
        if (!u.box.containsKey(c.id)) u.box.put(c.id, u.ungrouped);
        User o = c.owner;
        if (c.independent && !o.box.containsKey(u.own.id)) {
            o.box.put(u.own.id, o.ungrouped);
            message(o, u, "向你递交了名片", u.own.id);
        }
        return reply("交换成功", null);
    }

    private JSONObject share(User u, Card c, String userIds) {
        int sent = 0;
        for (String id : userIds.split(",")) {
            User o = users.get(number(id));
            if (o != null && o != u) {
                if (!o.box.containsKey(c.id) && c != o.own) o.box.put(c.id, o.ungrouped);
                message(o, u, "向你分享了名片：" + name(c), c.id);
                sent++;
            }
        }
        if (sent == 0) {
            throw new Fail("请选择要分享的用户");
        }
        return reply("分享成功", null);
    }

    // ---- groups

    private int groupId(User u, String name) {
        for (Map.Entry<Integer, String> group : u.groups.entrySet()) {
            if (group.getValue().equals(name) && group.getKey() != u.all) return group.getKey();
        }
        throw new Fail("分组不存在");
    }

    private JSONObject groups(User u) {
        JSONArray data = new JSONArray();
        for (Map.Entry<Integer, String> group : u.groups.entrySet()) {
            int total = 0;
            for (int held : u.box.values()) {
                if (held == group.getKey() || group.getKey() == u.all) total++;
            }
            data.add(object("groupid", group.getKey(), "name", group.getValue(), "total", total));
        }
        return reply("", data);
    }

    /** Type 新增, 修改 or 删除; the cards of a deleted group fall back to 未分组好友. */
    private JSONObject setGroup(User u, String type, int id, String name) {
        boolean taken = u.groups.containsValue(name);
        if (type.equals("新增")) {
            if (name.isEmpty() || taken) throw new Fail("分组名称为空或已存在");
            id = ++lastId;
        } else if (!u.groups.containsKey(id) || id == u.all || id == u.ungrouped) {
            throw new Fail("分组不存在或不能修改");
        }
        if (type.equals("删除")) {
            u.groups.remove(id);
            for (Map.Entry<Integer, Integer> held : u.box.entrySet()) {
                if (held.getValue() == id) held.setValue(u.ungrouped);
            }
            return reply("删除成功", null);
        }
        if (type.equals("修改") && (name.isEmpty() || taken && !name.equals(u.groups.get(id)))) {
            throw new Fail("分组名称为空或已存在");
        }
        if (!type.equals("新增") && !type.equals("修改")) {
            throw new Fail("未知的操作");
        }
        u.groups.put(id, name);
        return reply("保存成功", object("groupid", id, "name", name));
    }

    // ---- pictures

    private JSONObject addPic(Request r, User u) {
        Card c = mine(u, target(u, r.get("tempid"), r.get("cardid")));
        byte[] data = r.files.get("filedata");
        if (data == null || data.length == 0 || r.get("type").isEmpty()) {
            throw new Fail("没有收到图片");
        }
        Pic pic = new Pic(++lastId, r.get("type"), data, c);
        pics.put(pic.id, pic);
        c.pics.add(pic);
        if (pic.type.equals("头像")) c.texts.put("headimg", PICS + pic.id + ".jpg");
        if (pic.type.equals("背景图")) c.texts.put("banner", PICS + pic.id + ".jpg");
        return reply("上传成功", list(object("picid", pic.id, "picurl", PICS + pic.id + ".jpg")));
    }

    private static JSONArray pics(Card c, String type) {
        JSONArray list = new JSONArray();
        for (Pic pic : c.pics) {
            if (pic.type.equals(type)) list.add(object("picid", pic.id, "picurl", PICS + pic.id + ".jpg"));
        }
        return list;
    }

    private JSONObject picList(Card c, String type) {
        return reply("", pics(c, type));
    }

    private JSONObject delPic(User u, Pic pic) {
        if (pic == null || pic.card.owner != u) {
            throw new Fail("图片不存在");
        }
        pics.remove(pic.id);
        pic.card.pics.remove(pic);
        for (String field : new String[] {"headimg", "banner"}) {
            if (pic.card.text(field).equals(PICS + pic.id + ".jpg")) pic.card.texts.put(field, "");
        }
        return reply("删除成功", null);
    }

    // ---- posts

    private JSONObject addPost(User u, String content) {
        if (content.isEmpty()) {
            throw new Fail("内容不能为空");
        }
        posts.add(0, new Post(++lastId, u, content, System.currentTimeMillis() / 1000));
        return reply("发表成功", null);
    }

    /** Newest first: my posts and those of the users whose cards I hold, searched by keyword. */
    private JSONObject postList(User u, String keyword, String page) {
        JSONArray data = new JSONArray();
        for (Post post : posts) {
            Card own = post.by.own;
            if ((post.by == u || u.box.containsKey(own.id)) && (post.content + name(own)).contains(keyword)) {
                data.add(object("dynamicid", post.id, "uid", post.by.id, "name", name(own), "job", own.text("job"),
                        "headimg", own.text("headimg"), "content", post.content, "posttime", post.time));
            }
        }
        return reply("", page(data, page, null, 10));
    }

    // ---- messages

    private void message(User to, User from, String content, int cardId) {
        to.msgs.add(0, new Msg(++lastId, from, content, System.currentTimeMillis(), cardId));
    }

    private JSONObject msgList(User u, String page, String pageSize) {
        JSONArray data = new JSONArray();
        for (Msg m : u.msgs) {
            data.add(object("msgid", m.id, "name", name(m.from.own), "headimg", m.from.own.text("headimg"),
                    "content", m.content, "posttime", String.valueOf(m.time / 1000),
                    "formattime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(m.time)),
                    "isread", m.read, "pushcardid", m.pushCardId));
        }
        return reply("", page(data, page, pageSize, 10));
    }

    private JSONObject readMsgs(User u, String ids) {
        List<String> read = Arrays.asList(ids.split(","));
        for (Msg m : u.msgs) {
            if (read.contains(String.valueOf(m.id))) m.read = true;
        }
        return reply("", null);
    }

    /** Message id 0 clears them all. */
    private JSONObject delMsg(User u, final int id) {
        if (id == 0) {
            u.msgs.clear();
        } else if (!u.msgs.removeIf(m -> m.id == id)) {
            throw new Fail("消息不存在");
        }
        return reply("删除成功", null);
    }

    private JSONObject getApp() {
        JSONArray apps = new JSONArray();
        for (String[] app : OTHER_APPS) apps.add(object("name", app[0], "ico", app[1], "info", app[2], "download", app[3]));
        JSONObject result = reply("", null);
        result.put("appItems", apps);
        return result;
    }

    // ---- helpers

    private static JSONObject reply(String msg, Object data) {
        JSONObject reply = object("error", "0", "msg", msg, "now", String.valueOf(System.currentTimeMillis() / 1000));
        if (data != null) reply.put("data", data);
        return reply;
    }

    private static JSONObject object(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    private static JSONArray list(Object... items) {
        return new JSONArray(new ArrayList<Object>(Arrays.asList(items)));
    }

    /** Page (from 1) of the list, pageSize (or the given default) entries long. */
    private static JSONArray page(JSONArray all, String page, String pageSize, int defaultSize) {
        int size = Math.max(1, pageSize == null || number(pageSize) <= 0 ? defaultSize : number(pageSize));
        int from = (Math.max(1, number(page)) - 1) * size;
        return new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String name(Card c) {
        return c.text("sur") + c.text("name");
    }

    private static String mobile(Card c) {
        return c.mobiles.isEmpty() ? "" : c.mobiles.get(0);
    }

    /** The sort key of a card's name: its pinyin, upper case; "#" first when it starts with no letter. */
    private static String letter(Card c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder key = new StringBuilder();
        for (char ch : name(c).toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (pinyin != null && pinyin.length > 0) {
                key.append(pinyin[0]);
            } else if (Character.isLetterOrDigit(ch)) {
                key.append(Character.toUpperCase(ch));
            }
        }
        return key.length() > 0 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key.toString() : "#" + key;
    }

    // ---- state

    /** An error reply's message. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final class User {
        final int id;
        final String account;
        final String key = UUID.randomUUID().toString().replace("-", "");
        final Map<Integer, String> groups = new LinkedHashMap<Integer, String>();
        /** cardid -> groupid of each card the user holds */
        final Map<Integer, Integer> box = new LinkedHashMap<Integer, Integer>();
        final Set<Integer> friends = new HashSet<Integer>();
        final List<Msg> msgs = new ArrayList<Msg>();
        String competence = "个人照,联系方式,行业,单位名称&地址,工作履历,兴趣,教育历史,个人分享,需求";
        int all, ungrouped;
        Card own;

        User(int id, String account) {
            this.id = id;
            this.account = account;
        }
    }

    private static final class Card {
        final int id;
        final User owner;
        final boolean independent;
        final Map<String, String> texts = new HashMap<String, String>();
        final List<String> mobiles = new ArrayList<String>();
        final List<Pic> pics = new ArrayList<Pic>();
        final List<Info> infos = new ArrayList<Info>();
        /** until addcard, the card is the draft of a tempid, with the group chosen for it */
        boolean draft = true;
        int group;

        Card(int id, User owner, boolean independent) {
            this.id = id;
            this.owner = owner;
            this.independent = independent;
        }

        String text(String field) {
            String value = texts.get(field);
            return value == null ? "" : value;
        }
    }

    private static final class Pic {
        final int id;
        final String type;
        final byte[] data;
        Card card;

        Pic(int id, String type, byte[] data, Card card) {
            this.id = id;
            this.type = type;
            this.data = data;
            this.card = card;
        }
    }

    private static final class Info {
        final int id;
        final String type, content, time;

        Info(int id, String type, String content, String time) {
            this.id = id;
            this.type = type;
            this.content = content;
            this.time = time;
        }
    }

    private static final class Post {
        final int id;
        final User by;
        final String content;
        final long time;

        Post(int id, User by, String content, long time) {
            this.id = id;
            this.by = by;
            this.content = content;
            this.time = time;
        }
    }

    private static final class Msg {
        final int id;
        final User from;
        final String content;
        final long time;
        final int pushCardId;
        boolean read;

        Msg(int id, User from, String content, long time, int pushCardId) {
            this.id = id;
            this.from = from;
            this.content = content;
            this.time = time;
            this.pushCardId = pushCardId;
        }
    }
}
