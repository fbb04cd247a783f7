/*
 * Declares two lookups returning a UserSession, keyed by account or token.
 */
package com.zenleren.woshare.interfaces;

import com.zenleren.woshare.entiy.UserSession;

public interface IUser {
    UserSession CheckLogin(String account);
    UserSession CheckToken(String token);
}
