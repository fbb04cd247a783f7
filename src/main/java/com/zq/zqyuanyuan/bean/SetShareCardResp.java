/*
 * Field-less reply that inherits its error, message and key from BaseProtocolData.
 */
package com.zq.zqyuanyuan.bean;

public class SetShareCardResp extends BaseProtocolData {
}
