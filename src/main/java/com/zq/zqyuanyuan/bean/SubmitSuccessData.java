package com.zq.zqyuanyuan.bean;

/**
 * 提交名片成功后，返回的json 数据
 *
 */
public class SubmitSuccessData extends BaseProtocolData {

}
