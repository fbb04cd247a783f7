/*
 * Status-only reply that extends BaseResp directly instead of BaseProtocolData, and adds nothing.
 */
package com.zq.zqyuanyuan.bean;

public class FeedbackResp extends BaseResp {
}
