/*
 * Builds the form parameters for each server endpoint and hands them to HttpUtil together with a
 * YYDataHandler key that selects the handler parsing the reply. Every request except getKey and
 * getUser reads the stored user key through mContext, so initContext must run before any call.
 * uploadImg instead takes the caller's own AsyncHttpResponseHandler. getCardList passes its group
 * as an extra argument beside a caller-chosen key.
 */
package com.zq.zqyuanyuan.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.db.NameCardPostHelper;
import com.zq.zqyuanyuan.io.YYDataHandler;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 网络请求
 * RequestParams _rp   //请求参数
 * HttpUtil.getInstance().post(URL, params, data key); //请求加入到任务管理器中
 * <p/>
 * 使用的是YYDataHandler的key
 */
public class NetRequestApi {
    private static final String TAG = "NetRequestApi";
    /**
     * Lazily created by getInstance; all callers share it and its Context.
     */
    private static NetRequestApi mNetRequestApi;
    /**
     * Set by initContext and used only to read saved values, the user key and session id, from
     * SharedPreferences.
     */
    private Context mContext;

    private NetRequestApi() {
    }

    public static NetRequestApi getInstance() {
        if (mNetRequestApi == null) {
            mNetRequestApi = new NetRequestApi();
        }
        return mNetRequestApi;
    }

    public void initContext(Context ct) {
        this.mContext = ct;
    }

    /**
     * 分组列表接口
     * url /api/v1/card/getgroup/
     */
    public void getGroupList() {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        // The list_group key sends the reply to the GroupsHandle registered in YYDataHandler.init,
        // which parses it with processData.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/getgroup/", _rp, YYDataHandler.DATA_KEY_LIST_GROUP);
    }

    /**
     * 获取行业
     * url /api/v1/system/getindustry/
     */
    public void getIndustryList() {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        // IndustrysHandle parses the reply under list_industry.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/system/getindustry/", _rp, YYDataHandler.DATA_KEY_LIST_INDUSTRY);
    }

    /**
     * 设置名片信息
     * url /api/v1/card/setinfo/
     */
    public void setInfo(String type, String tempid, String cardid, String content) {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        _rp.add("type", type);
        // Optional fields go out only when non-empty, while type is always sent; setInfo(t, "",
        // "12", "abc") sends key, type, content and cardid but no tempid.
        if (!TextUtils.isEmpty(content)) _rp.add("content", content);
        if (!TextUtils.isEmpty(cardid)) _rp.add("cardid", cardid);
        if (!TextUtils.isEmpty(tempid)) _rp.add("tempid", tempid);
        // SetInfoHandle parses the reply under set_info.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/setinfo/", _rp, YYDataHandler.DATA_SET_INFO);
    }

    /**
     * 查重
     * url /api/v1/card/chk/
     *
     * @param mobile
     */
    public void checkCard(String mobile) {
        RequestParams _rp = new RequestParams();
        // Duplicate check by mobile number; CheckCardHandle parses the reply.
        _rp.add("mobile",mobile);
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/chk/",_rp,YYDataHandler.DATA_KEY_CHECK_CARD);
    }

    /**
     * 创建名片
     * url /api/v1/card/addcard/
     */
    public void addCard(String tempid, String cardid, String headimg,
            String sur, String name,
            String mobile, String companytel,String hometel,
            String email, String fax, String company, String job,
            String address, String remark) {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        // Surname and name are always sent, while headimg and remark are dropped when empty.
        _rp.add("sur",sur);
        _rp.add("name",name);
        if(!TextUtils.isEmpty(headimg)){
            _rp.add("headimg",headimg);
        }
        if(!TextUtils.isEmpty("mobile")){
            _rp.add("mobile",mobile);
        }
        if(!TextUtils.isEmpty("companytel")){
            _rp.add("companytel", companytel);
        }
        if(!TextUtils.isEmpty("hometel")){
            _rp.add("hometel", hometel);
        }
        if(!TextUtils.isEmpty("email")){
            _rp.add("email",email);
        }
        if(!TextUtils.isEmpty("fax")){
            _rp.add("fax",fax);
        }
        if(!TextUtils.isEmpty("company")){
            _rp.add("company",company);
        }
        if(!TextUtils.isEmpty("job")){
            _rp.add("job",job);
        }
        if(!TextUtils.isEmpty("address")){
            _rp.add("address",address);
        }
        if(!TextUtils.isEmpty(remark)){
            _rp.add("remark",remark);
        }

        // cardid and tempid are each sent only when non-empty, so a caller may pass just the one
        // it has.
        if (!TextUtils.isEmpty(cardid))
            _rp.add("cardid", cardid);
        if (!TextUtils.isEmpty(tempid))
            _rp.add("tempid", tempid);
        // The reply reaches a CardHandle through the processData branch of YYDataHandler.process.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/addcard/", _rp, YYDataHandler.DATA_KEY_ADD_CARD);
    }

    /**
     * 获取tempid
     * url /api/v1/card/gettempid/
     */
    public void getTempId() {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/gettempid/", _rp, YYDataHandler.DATA_GET_TEMPID);
    }

    /**
     * 名片信息列表
     * url /api/v1/card/cardlist/
     */
    public void getCardList(String keyword, String group, String page, String key) {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        if(!TextUtils.isEmpty(keyword)){//搜索关键词
            _rp.add("keyword",keyword);
        }
        if(!TextUtils.isEmpty(group)){//搜索范围
            _rp.add("group",group);
        }
        if(!TextUtils.isEmpty(page)){
            _rp.add("page",page);
        }
        // The caller picks the reply key, for example card_list or card_list_search, and group is
        // passed as the extra argument, matching the groupName parameter of
        // YYDataHandler.getCards.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/cardlist/", _rp, key,group);
    }

    /**
     * 动态列表
     * url /api/v1/dynamic/list/
     *
     * @param page 非空时发送NameCardPostInfo中记录的页码
     */
    public void getDynamicList(String keyword,String page, String key) {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        // page only decides whether a page is sent; the value comes from NameCardPostInfo.page, so
        // with page "1" and a stored page of 3 the request asks for page 3.
        if(!TextUtils.isEmpty(page)){
            _rp.add("page",String.valueOf(NameCardPostHelper.NameCardPostInfo.page));
        }
        if(!TextUtils.isEmpty(keyword)){
            _rp.add("keyword",keyword);
        }
        // dinamic_list replies go to processData and dynamic_search replies to dynamicSearch, both
        // on a DinamicDataHandle.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/dynamic/list/", _rp, key);
    }

    /**
     * 名片信息详情
     * url api/v1/card/cardinfo/
     */
    public void getCardInfo(String cardid, String referenceid, String key) {
        RequestParams _rp = new RequestParams();
        _rp.add("key", SharedPreferencesUtils.getUserKey(mContext));
        _rp.add("cardid",cardid);
        if(!TextUtils.isEmpty(referenceid)){
            _rp.add("referenceid",referenceid);
        }
        // card_info is one of the keys YYDataHandler.process sends to a dedicated method, cardInfo
        // on a CardHandle.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/cardinfo/", _rp,YYDataHandler.DATA_KEY_CARD_INFO);
    }

    /**
     * 查看友圈用户信息
     * url /api/v1/card/getuser/
     *
     * @param uid
     */
    public void getUser(String uid) {
        RequestParams _rp = new RequestParams();
        _rp.add("uid",uid);
        System.out.println(_rp);
        // YyUserHandle parses the reply and posts a YyUserResp whether parsing succeeds or not.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/getuser/",_rp,YYDataHandler.YY_USER_INFO);
    }

    /**
     * 发表动态
     * @param content
     */
    public void submitData(String content) {
        RequestParams _rp = new RequestParams();
        _rp.add("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.add("content",content);
        // PublishDynamicHandle parses the reply.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/dynamic/add/",_rp,YYDataHandler.DATA_SUBMIT);
    }

    /**
     * 用保存的sessionid获取key
     */
    public void getKey(){
        RequestParams _rp = new RequestParams();
        // Sends the saved session id instead of the user key; SessionHandle parses the reply under
        // session_id.
        _rp.add("sessionid",SharedPreferencesUtils.getSessionId(mContext));
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/users/getkey/",_rp,YYDataHandler.SESSION_ID);
    }

    /**
     * 添加名片信息
     * @param type
     * @param starttime
     * @param endtime
     * @param content
     * @param tempid
     * @param cardid
     */
    public void addInfo(String type, String starttime,String endtime, String content, String tempid,String cardid) {
        RequestParams _rp = new RequestParams();
        _rp.add("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.add("type",type);
        // starttime, endtime and cardid are sent only when non-empty; content and tempid are
        // always sent.
        if(!TextUtils.isEmpty(starttime)){
            _rp.add("starttime",starttime);
        }
        if (!TextUtils.isEmpty(endtime)){
            _rp.add("endtime",endtime);
        }
        if(!TextUtils.isEmpty(cardid)){
            _rp.add("cardid",cardid);
        }
        _rp.add("content",content);
        _rp.add("tempid",tempid);
        // AddInfoHandle parses the reply.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/addinfo/",_rp,YYDataHandler.DATA_ADD_INFO);
    }

    /**
     * 获取名片信息
     * @param type
     * @param cardid
     */
    public void getInfo(String type,String cardid){
        RequestParams _rp = new RequestParams();
        _rp.add("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.add("type",type);
        // Without a cardid the request carries only key and type.
        if(!TextUtils.isEmpty(cardid)){
            _rp.add("cardid",cardid);
        }
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/getinfo/",_rp,YYDataHandler.DATA_GET_INFO);
    }

    /**
     * 上传图片
     * @param type
     * @param tempid
     * @param cardid
     * @param upfile
     */
    public void uploadImg(String type,String tempid,String cardid,File upfile,AsyncHttpResponseHandler responseHandler){
        RequestParams _rp = new RequestParams();
        _rp.put("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.put("tempid",tempid);
        _rp.put("type",type);
        if(!TextUtils.isEmpty(cardid)){
            _rp.put("cardid",cardid);
        }
        try {
            // The file goes up as the multipart field filedata with content type image/jpeg.
            _rp.put("filedata",upfile,"image/jpeg");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, e);
            return;
        }
        // This overload hands the reply straight to the caller's handler instead of routing it
        // through YYDataHandler.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/pics/add/",_rp,responseHandler);
    }

    /**
     * 图片列表
     * @param type
     * @param tempid
     */
    public void getPicList(String type,String tempid,String cardid,String uid){
        RequestParams _rp = new RequestParams();
        _rp.put("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.put("type",type);
        // type and tempid are always sent; cardid and uid only when non-empty.
        _rp.put("tempid",tempid);
        if(!TextUtils.isEmpty(cardid)){
            _rp.put("cardid",cardid);
        }
        if(!TextUtils.isEmpty(uid)){
            _rp.put("uid",uid);
        }
        // PicListHandle parses the reply.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/pics/list/",_rp,YYDataHandler.DATA_PIC_LIST);
    }

    /**
     * 名片交换
     * @param cardid
     */
    public void exchangeCard(String cardid,String referenceid) {
        RequestParams _rp = new RequestParams();
        _rp.put("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.put("cardid",cardid);
        if(!TextUtils.isEmpty(referenceid)){
            _rp.put("referenceid",referenceid);
        }
        // Exchange, card delete, field delete, report and image delete all use the submit_success
        // key, so SubmitSuccessHandle parses each of their replies.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/exchange/",_rp,YYDataHandler.DATA_SUBMIT_SUCCESS);
    }

    /**
     * 删除名片
     * @param type
     * @param cardid
     */
    public void deleteCard(int type,String cardid){
        RequestParams _rp = new RequestParams();
        _rp.put("key", SharedPreferencesUtils.getUserKey(mContext));
        _rp.put("type",type);
        _rp.put("cardid",cardid);
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/del/",_rp,YYDataHandler.DATA_SUBMIT_SUCCESS);
    }

    /**
     * 删除名片字段
     * @param infoid
     * @param type
     */
    public void deleteInfo(int infoid, String type) {
        RequestParams _rp = new RequestParams();
        _rp.put("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.put("type",type);
        _rp.put("infoid",infoid);
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/card/delinfo/",_rp,YYDataHandler.DATA_SUBMIT_SUCCESS);
    }

    /**
     * 举报
     * @param infotype
     * @param infoid
     * @param remarks
     */
    public void report(String infotype,int infoid,String remarks) {
        RequestParams _rp = new RequestParams();
        _rp.put("key",SharedPreferencesUtils.getUserKey(mContext));
        _rp.put("infotype",infotype);
        _rp.put("infoid",infoid);
        _rp.put("remarks",remarks);
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/report/add/",_rp,YYDataHandler.DATA_SUBMIT_SUCCESS);
    }

    /**
     * 未读消息列表
     * url /api/v1/msg/list/
     * @param page
     */
    public void getUserMsg(String page) {
        RequestParams rq = new RequestParams();
        rq.add("key",SharedPreferencesUtils.getUserKey(mContext));
        rq.add("page",page);
        // Page size is fixed at 10; page is sent as given.
        rq.add("pagesize","10");
        // UserMsgHandle parses the reply under user_msg.
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/msg/list/",rq,YYDataHandler.USER_MSG);
    }

    /**
     * 图片删除
     * @param picid
     */
    public void deleteImage(int picid) {
        RequestParams rq = new RequestParams();
        rq.put("key",SharedPreferencesUtils.getUserKey(mContext));
        rq.put("picid", picid);
        HttpUtil.getInstance().post("https://api.cardservice.example/api/v1/pics/del/",rq,YYDataHandler.DATA_SUBMIT_SUCCESS);
    }
}
