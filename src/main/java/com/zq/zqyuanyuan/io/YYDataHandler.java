/*
 * Routes server replies to parsers. init fills a map from key strings to JSONHandler objects.
 * process, deleteGroup and getCards look up the handler for a key and run it on a five-thread
 * pool, so parsing stays off the caller's thread. NetRequestApi passes the same key strings with
 * each request, so a key must be registered in init before its replies can be handled. cardSearch
 * differs: it parses a card list on the calling thread and posts the list or the error object to
 * the EventBus itself.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YYDataHandler {
    /**
     * Each value serves both as the key NetRequestApi passes with a request and as the lookup key
     * in mHandlerForKey, so changing a value here changes both sides.
     */
    public static final String SESSION_ID = "session_id",
            ERROR = "error",
            USER_FEEDBACK = "user_feedback",
            GET_AGREEMENT = "get_agreement",
            DATA_GET_TEMPID = "get_tempid",
            GET_VERSION = "get_version",
            DATA_SET_INFO = "set_info",

    DATA_SUBMIT = "data_submit",
            DATA_DINAMIC_LIST = "dinamic_list",
            DATA_DINAMIC_SEARCH = "dynamic_search",
            DATA_KEY_NEW_GROUP = "new_group",
            DATA_KEY_EDIT_GROUP = "edit_group",
            DATA_KEY_DELETE_GROUP = "delete_group",
            DATA_KEY_LIST_GROUP = "list_group",
            DATA_KEY_LIST_INDUSTRY = "list_industry",
            DATA_KEY_CARD_LIST = "card_list",
            DATA_KEY_ADD_CARD = "add_card",
            DATA_KEY_CHECK_CARD = "check_card",
            YY_USER_INFO = "yy_user_info",
            DATA_KEY_CARD_INFO = "card_info",
            STRANGE_CARD = "strange_card",
            RULE_FIELD = "rule_field",
            GET_OTHER_APP = "get_other_app",
            DATA_GET_INFO = "get_info",
            DATA_ADD_INFO = "add_info",
            SET_RULE = "set_rule",
            DATA_KEY_CARD_LIST_SEARCH = "card_list_search",
            DATA_PIC_LIST = "pics_list",
            DEL_MSG = "del_msg",
            DATA_SUBMIT_SUCCESS = "submit_success",
            SET_SHARE_CARD = "set_share_card",
            SET_WOSHARE_PWD = "set_woshare_pwd",
            GET_YY_USER = "get_yy_user",
            STRANGE_USER_LIST = "strange_user_list",
            SET_FRIEND = "set_friend",

    USER_MSG = "user_msg",
            READ_MSG = "read_msg";

    /**
     * Filled only by init and read from pool threads afterwards, so init has to finish before the
     * first process call.
     */
    HashMap<String, JSONHandler> mHandlerForKey = new HashMap<String, JSONHandler>();
    private static YYDataHandler mYyDataHandler;
    /**
     * Up to five replies are parsed at once, so handlers may run concurrently and finish in a
     * different order than their requests were sent.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);

    private YYDataHandler() {
    }

    /**
     * put replaces any earlier entry, so calling init again swaps in fresh handlers built with the
     * new Context.
     */
    public void init(Context ct) {
        // Each of the four group keys gets its own GroupsHandle instance; process picks which
        // GroupsHandle method runs by key, not by instance.
        mHandlerForKey.put(DATA_KEY_NEW_GROUP, new GroupsHandle(ct));//分组处理
        mHandlerForKey.put(DATA_KEY_EDIT_GROUP, new GroupsHandle(ct));
        mHandlerForKey.put(DATA_KEY_DELETE_GROUP, new GroupsHandle(ct));
        mHandlerForKey.put(DATA_KEY_LIST_GROUP, new GroupsHandle(ct));

        mHandlerForKey.put(DATA_DINAMIC_LIST, new DinamicDataHandle(ct));//动态处理
        mHandlerForKey.put(DATA_DINAMIC_SEARCH, new DinamicDataHandle(ct));//动态搜索
        mHandlerForKey.put(DATA_SUBMIT, new PublishDynamicHandle());//发表动态

        mHandlerForKey.put(SESSION_ID, new SessionHandle(ct));//session_id处理器
        mHandlerForKey.put(ERROR, new ErrorHandle(ct));//错误处理器
        mHandlerForKey.put(USER_MSG, new UserMsgHandle(ct));//消息处理
        mHandlerForKey.put(USER_FEEDBACK, new FeedbackHandle(ct));//提交反馈意见
        mHandlerForKey.put(GET_AGREEMENT, new AgreementHandle(ct));
        mHandlerForKey.put(DATA_GET_TEMPID, new GetTempIdHandle(ct));
        mHandlerForKey.put(GET_VERSION, new VersionHandle(ct));
        mHandlerForKey.put(DATA_SET_INFO, new SetInfoHandle());

        /**
         *************构建名片列表****************
         */
        mHandlerForKey.put(DATA_KEY_LIST_INDUSTRY, new IndustrysHandle());

        mHandlerForKey.put(DATA_KEY_ADD_CARD, new CardHandle(ct));
        mHandlerForKey.put(DATA_KEY_CARD_LIST, new CardHandle(ct));
        mHandlerForKey.put(DATA_KEY_CARD_INFO, new CardHandle(ct));
        mHandlerForKey.put(DATA_KEY_CARD_LIST_SEARCH,new CardHandle(ct));
        mHandlerForKey.put(DATA_KEY_CHECK_CARD,new CheckCardHandle());
        mHandlerForKey.put(YY_USER_INFO, new YyUserHandle(ct));

        mHandlerForKey.put(STRANGE_CARD, new StrangeCardHandle(ct));
        mHandlerForKey.put(RULE_FIELD, new RuleFieldHandle(ct));
        mHandlerForKey.put(GET_OTHER_APP, new GetAppHandle(ct));

        mHandlerForKey.put(DATA_GET_INFO,new GetInfoHandle());
        mHandlerForKey.put(DATA_ADD_INFO,new AddInfoHandle());
        mHandlerForKey.put(SET_RULE,new SetRuleHandle(ct));

        mHandlerForKey.put(DATA_PIC_LIST,new PicListHandle());

        mHandlerForKey.put(DEL_MSG,new DelMsgHandle(ct));

        mHandlerForKey.put(DATA_SUBMIT_SUCCESS,new SubmitSuccessHandle());
        mHandlerForKey.put(SET_SHARE_CARD, new SetShareCardHandle(ct));
        mHandlerForKey.put(GET_YY_USER, new GetYYUserShareHandle(ct));
        mHandlerForKey.put(SET_WOSHARE_PWD,new SetWoSharePwdHandle(ct));
        mHandlerForKey.put(STRANGE_USER_LIST,new GetStrangeUserHandle(ct));
        mHandlerForKey.put(SET_FRIEND,new SetFriendHandle(ct));
    }

    /**
     * Lazily creates the shared dispatcher on first call; it has no handlers until init runs.
     */
    public static YYDataHandler getInstance() {
        if (mYyDataHandler == null) {
            mYyDataHandler = new YYDataHandler();
        }
        return mYyDataHandler;
    }

    public void process(final String key, final String response) {
        // A key never registered in init falls through silently, so its reply produces no event at
        // all.
        if (YYDataHandler.this.mHandlerForKey.containsKey(key)) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // Four keys need a dedicated method on their handler and every other key uses
                    // processData; for example edit_group calls editGroup, while list_group
                    // reaches processData on its GroupsHandle.
                    if (key.equals(DATA_KEY_EDIT_GROUP)) {
                        mHandlerForKey.get(key).editGroup(response);
                    } else if (key.equals(DATA_KEY_NEW_GROUP)) {
                        mHandlerForKey.get(key).newGroup(response);
                    } else if (key.equals(DATA_DINAMIC_SEARCH)) {
                        mHandlerForKey.get(key).dynamicSearch(response);
                    } else if (key.equals(DATA_KEY_CARD_INFO)) {
                        mHandlerForKey.get(key).cardInfo(response);
                    } else {
                        mHandlerForKey.get(key).processData(response);
                    }
                }
            });
        }
    }

    public void deleteGroup(final String key, final String response, final String id) {
        if (YYDataHandler.this.mHandlerForKey.containsKey(key)) {
            // Only delete_group is accepted here, and the extra id is forwarded so the handler
            // knows which group the reply refers to; any other key does nothing.
            if (key.equals(DATA_KEY_DELETE_GROUP))
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerForKey.get(key).deleteGroup(response, id);
                    }
                });
        }
    }

    public void getCards(final String key, final String response, final String groupName) {
        if (mHandlerForKey.containsKey(key)) {
            // Only card_list is accepted; groupName is passed through to cardList so the parsed
            // cards can be tied to the requested group.
            if (key.equals(DATA_KEY_CARD_LIST)) {
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerForKey.get(key).cardList(response, groupName);
                    }
                });
            }
        }
    }

    public void cardSearch(String response) {
        System.out.println(response);
        JSONObject j = JSONObject.parseObject(response);
        BaseProtocolData data = new BaseProtocolData();
        data.setError(j.getString("error"));
        data.setMsg(j.getString("msg"));
        // Subscribers tell the outcomes apart by event type: error "0" with two entries in data
        // posts a List of two NameCard objects, while error "1" posts only the BaseProtocolData
        // with its msg.
        if (!data.getError().equals("0")) {
            de.greenrobot.event.EventBus.getDefault().post(data);
        } else {
            JSONArray array = j.getJSONArray("data");
            List<NameCard> list = new ArrayList<NameCard>();
            if (!array.isEmpty()) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    NameCard card = new NameCard();
                    card.setName(o.getString("name"));
                    // getIntValue yields 0 when cardid is absent, so such a card carries id 0.
                    card.setCardId(o.getIntValue("cardid"));
                    card.setJob(o.getString("job"));
                    card.setCompany(o.getString("company"));
                    card.setPhone(o.getString("mobile"));
                    card.setHead_url(o.getString("headimg"));
                    card.setPinyin(o.getString("letter"));
                    card.setSur(o.getString("surname"));
                    list.add(card);
                }
            }
            // An empty data array still posts an empty list, so listeners get an event on every
            // successful reply.
            de.greenrobot.event.EventBus.getDefault().post(list);
        }
    }
}
