/*
 * Status-only reply that extends BaseResp directly and declares no fields of its own.
 */
package com.zq.zqyuanyuan.bean;

public class SetRuleResp extends BaseResp {
}
