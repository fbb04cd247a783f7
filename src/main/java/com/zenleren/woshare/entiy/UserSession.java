package com.zenleren.woshare.entiy;

/**
 * 用户会话：IUser 按账号或 token 查得的结果（代码没有读取它的字段）。
 */
public class UserSession {
}
