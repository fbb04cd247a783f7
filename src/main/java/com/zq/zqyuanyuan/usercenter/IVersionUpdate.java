/*
 * Callbacks for the four outcomes of a version check: forced update, optional update, already
 * latest, or error.
 */
package com.zq.zqyuanyuan.usercenter;

import com.zq.zqyuanyuan.bean.VersionResp;

public interface IVersionUpdate {
	public void onMustUpdate(VersionResp version);

	public void onHasUpdate(VersionResp version);

	public void onLastVersion();// 已经是最新版本

	public void onUpdateError();// 更新错误
}
