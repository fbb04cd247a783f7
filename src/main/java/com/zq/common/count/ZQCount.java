/*
 * Collects app usage events into log records and either stores them through LogDao or posts them
 * as JSON to a fixed logging endpoint. A single lazily created instance comes from getInstance,
 * and init must supply the Context and ProjectType before saveEvent or pushEvent run, since
 * saveEvent reads both. pushEvent records the user id, build turns an EventType into a
 * time-stamped EventBean, and saveEvent wraps it with device details into a LogBean holding one
 * event. With log2Db set the record goes to LogDao; otherwise it is serialized and sent
 * asynchronously, and postLog2ServerByDb later sends one stored record.
 */
package com.zq.common.count;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zq.push.utils.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * zqLog
 * @description zqLog日志管理
 */
public class ZQCount {
    /**
     * Target of every POST made by post2Server.
     */
    private static final String URL = "http://log.example/Log.ashx";
    /**
     * One client, created with the singleton, is reused for all uploads.
     */
    private final AsyncHttpClient client;
    private Context context;
    /**
     * Chooses the destination in saveEvent: true writes through LogDao, false posts to the server;
     * init and setLog2Db both overwrite it.
     */
    private boolean log2Db=false;//默认发送到服务器

    private String userId;
    private String OSType;
    private String clientType;
    private String machineType;
    private String OSVersion;
    private String softVersion;
    private ZQCount.ProjectType projectType;

    private static final String TAG = "ZQLog";

    /**
     * The instance is built only when getInstance first loads this nested class, and class
     * initialization makes that creation happen once.
     */
    private static class ZQLogHolder {
        public static final ZQCount instance = new ZQCount();
    }

    public static ZQCount getInstance() {
        return ZQLogHolder.instance;
    }

    /**
     * refreshPhoneInfo runs here before any init, so context is still null and softVersion starts
     * as null until saveEvent refreshes it.
     */
    private ZQCount() {
        Log.d(TAG, "ZQLog");
        this.client = new AsyncHttpClient();
        refreshPhoneInfo();
    }

    /**
     * Must run before saveEvent, which throws IllegalArgumentException when context is null and
     * reads projectType without a check.
     */
    public void init(Context context,ZQCount.ProjectType projectType,boolean logtodb){
        this.context=context;
        this.log2Db=logtodb;
        this.projectType=projectType;
    }
    /**
     * 发送事件
     * @param userId 用户Id
     * @param eventType 事件类型
     */
    public void pushEvent(String userId,ZQCount.EventType eventType) {
        // The id stays on the instance, so later saveEvent calls reuse it until it is replaced.
        this.userId=userId;
        saveEvent(build(eventType));
    }

    /**
     * 设置是否日志保存到本地
     * @param logtodb true-保存到本地 false-发送到服务器
     */
    public void setLog2Db(boolean logtodb){
        this.log2Db=logtodb;
    }

    /**
     * 设置用户Id
     * @param userId
     */
    public void setUserId(String userId){
        this.userId=userId;
    }

    /**
     * 构建EventBean数据
     * @param eventType 事件类型
     * @return
     */
    public EventBean build(ZQCount.EventType eventType){
        EventBean bean=null;
        try {
            bean =new EventBean();
            // The enum's numeric code, as text, becomes the event type, e.g. USER_LOGIN_COUNT
            // gives "4".
            bean.setEventType(String.valueOf(eventType.GetEnumValue()));
            bean.setTime(getNowDateTime());
            // Only codes 1, 4, 5 and 13 get an event name; others such as PAGE_LEFT (11) leave
            // name and string unset, and code 1 sets the name but not the string.
            switch (eventType.GetEnumValue()) {
                case 1://新用户
                    bean.setEventName("\u9422\u3126\u57db\u5a09\u3125\u553d");
                    break;
                case 4://用户登录
                    bean.setEventName("\u9422\u3126\u57db\u9427\u5a5a\u6ab0");
                    bean.setEventStr("\u9422\u3126\u57db\u9427\u5a5a\u6ab0");
                    break;
                case 5://使用时长
                    bean.setEventName("\u9422\u3126\u57db\u934b\u6ec5\u6680\u93c3\u5815\u68ff");
                    bean.setEventStr("\u9422\u3126\u57db\u934b\u6ec5\u6680\u93c3\u5815\u68ff");
                    break;
                case 13://启动次数
                    bean.setEventName("\u9422\u3126\u57db\u935a\ue21a\u59e9");
                    bean.setEventStr("\u9422\u3126\u57db\u935a\ue21a\u59e9");
                    break;
                default:break;
            }
        }catch (Exception e){
            Log.d(TAG,e.getMessage());
            bean=null;
        }
        return bean;
    }

    /**
     * 保存或者发送数据到服务器
     * @param eventBean 要保存的数据
     */
    public void saveEvent(EventBean eventBean) {

        if(eventBean==null)
            throw new IllegalArgumentException("\u6d5c\u5b29\u6b22\u6d93\u7c04ull");

        if(context==null)
            throw new IllegalArgumentException("context\u6d93\u7c04ull");

        // userId must parse as an int: null or non-numeric text makes parseInt throw
        // NumberFormatException, negative values are rejected, and zero passes.
        if(Integer.parseInt(userId)<0)
            throw new IllegalArgumentException("\u9422\u3126\u57db\u9427\u8bf2\u7d8d\u93c1\u7248\u5e34\u9359\ufffd,userId,\u9422\u3126\u57dbID,\u8e47\u5474\u300f\u93c4\ue21b\ue11c\u93c1\u5b58\u669f;\u8e47\u546d\uff5e;\u93c8\ue046\u6ae5\u8930\u66df\u6902\u6fc9\ue0a2\u55530.\u6d93\u5d88\u5158\u704f\u5fce\u7c2c0.");

        // Re-reads device details so softVersion is filled once init has provided a context.
        refreshPhoneInfo();//刷新手机信息

        LogBean log=new LogBean();
        log.setSysId(String.valueOf(projectType.GetEnumValue()));
        log.setUserId(userId);
        log.setOSType(OSType);
        log.setClientType(clientType);
        log.setMachineType(machineType);
        log.setOSVersion(OSVersion);
        log.setSoftVersion(softVersion);
        // Each record built here carries exactly one event.
        List<EventBean> events = new ArrayList<EventBean>();
        events.add(eventBean);
        log.setEvents(events);

        if(log2Db){
            LogDao logDao=new LogDao(context);
            logDao.saveLog(log);
        }else{
            postLog2Server(log);
        }
    }
    /**
     * 发送数据到服务器
     */
    private void postLog2Server(LogBean lb){
        // Serialization and encoding errors are caught and only logged, so the event is dropped
        // without the caller being told.
        if(lb!=null){
            try {
                Gson gson = new Gson();
                LogData ld=new LogData();
                ld.setJsonLog(lb);
                // The record is wrapped in LogData before serialization, so the body is the
                // wrapper's JSON rather than the bare LogBean.
                String jsonLog=gson.toJson(ld, new TypeToken<LogData>() {}.getType());
                post2Server(new StringEntity(jsonLog, "utf-8"));
                Log.d(TAG, "postLog2Server=" + jsonLog);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }
    /**
     * 发送本地数据库数据到服务器
     */
    public void postLog2ServerByDb(){
        // Sends only the single record LogDao.getLog returns, if any; nothing in this method
        // removes it from the database after sending.
        try {

            LogDao logDao=new LogDao(context);
            LogBean lb=logDao.getLog();
            if(lb!=null) {
                Gson gson = new Gson();
                LogData ld=new LogData();
                ld.setJsonLog(lb);
                String jsonLog=gson.toJson(ld, new TypeToken<LogData>() {}.getType());
                post2Server(new StringEntity(jsonLog, "utf-8"));
                Log.d(TAG, "postLog2ServerByDb=" + jsonLog);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 以JSON形式发送实体到服务器
     * @param entity
     */
    private void post2Server(HttpEntity entity){
        // The call returns at once; the outcome reaches the handler later and is only logged, so a
        // failed upload is neither retried nor stored.
        client.post(null,URL,entity,"application/json;charset=UTF-8",new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(error!=null)
                    Log.d(TAG,error.getMessage());
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(responseBody!=null) {
                    Log.d(TAG, new String(responseBody));
                }
            }
        });
    }
    /*刷新信息*/
    private void refreshPhoneInfo(){
        // OSType and OSVersion get the same value, "android-" plus the release string, e.g.
        // "android-10".
        this.OSType="android-"+Build.VERSION.RELEASE;
        this.clientType="\u7039\u590a\u5d1c\u93b5\u5b2b\u6e80";
        //机型
        this.machineType=Build.MANUFACTURER+"-"+Build.MODEL;
        //系统版本
        this.OSVersion="android-"+Build.VERSION.RELEASE;
        //软件版本
        this.softVersion=context==null?null:AppUtil.getPackageVersion(context);
    }
    /**
     * A new formatter is made on each call and gives the device's local time in 24-hour yyyy-MM-dd
     * HH:mm:ss form.
     */
    private String getNowDateTime(){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Codes are not contiguous (2, 3 and 6 to 8 are unused), and build switches on these numbers,
     * so changing a code needs the matching case changed too.
     */
    public enum EventType{
        NEW_USER_COUNT(1),//新用户
        USER_LOGIN_COUNT(4),//用户登录
        USE_DURATION(5),//使用时长
        PAGE_STAY_DURATION(9),//页面停留时间
        WIDGET_CLICK_COUNT(10),//某元件点击数
        PAGE_LEFT(11),//页面离开情况
        USER_PAY(12),//用户是否付款
        START_COUNT(13);//启动次数

        private final int type;

        private EventType(int value) {
            this.type=value;
        }

        public int GetEnumValue() {
            return this.type;
        }
    }
    /**
     * The code becomes the sysId of each record built in saveEvent, e.g. JKST gives "4".
     */
    public enum ProjectType{
        ZQ(1),
        Goetui(2),
        JZST(3),
        JKST(4),
        CarAunt(5),
        Woshare(6),
        OA(7),
        Bag(8),
        Teach(9),
        FoodHui(10),
        SC(11);

        private final int type;

        private ProjectType(int value) {
            this.type=value;
        }
        public int GetEnumValue() {
            return this.type;
        }
    }
}
