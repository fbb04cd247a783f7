/*
 * Reply type for deleting messages; it adds no fields beyond BaseProtocolData.
 */
package com.zq.zqyuanyuan.bean;

public class DelMsgResp extends BaseProtocolData {
}
