/*
 * Builds the update notice from a VersionInfo with MyAlertDialog. The update button passes the
 * download address to an ACTION_VIEW intent, and the later button, offered only for non-compulsory
 * versions, calls back ILaterUpdate.
 */
package com.zq.common.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

/**
 * 版本更新提示：立即更新交给浏览器下载新版本，以后再说回调 ILaterUpdate
 */
public class UpdateManager {

	public interface ILaterUpdate {
		void onLaterUpdate();
	}

	private final Context mContext;
	private final VersionInfo mVersion;
	private final ILaterUpdate mLaterUpdate;

	public UpdateManager(Context context, VersionInfo version, ILaterUpdate laterUpdate) {
		mContext = context;
		mVersion = version;
		mLaterUpdate = laterUpdate;
	}

	public void showNoticeDialog() {
		final MyAlertDialog dialog = new MyAlertDialog(mContext);
		// The HTML remark is shown as plain text; a null remark leaves the last line empty.
		String remark = mVersion.getHtmlremark() == null ? "" : Html.fromHtml(mVersion.getHtmlremark()).toString();
		dialog.setMessageLeft("发现新版本：" + mVersion.getVersion() + "\n当前版本：" + mVersion.getVersionname() + "\n" + remark);
		// Only the exact string "1" is compulsory; null or any other value adds the later button.
		if (!"1".equals(mVersion.getCompulsory())) {
			dialog.setNegativeButton("以后再说", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (mLaterUpdate != null) {
						mLaterUpdate.onLaterUpdate();
					}
				}
			});
		}
		// Added last, so it takes the positive slot when the later button exists and the negative
		// slot otherwise.
		dialog.setNegativeButton("立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mVersion.getUrl()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		dialog.show();
	}
}
