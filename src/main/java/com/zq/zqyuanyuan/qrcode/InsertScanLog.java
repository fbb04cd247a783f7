package com.zq.zqyuanyuan.qrcode;

import android.content.Context;
import android.os.AsyncTask;

import com.zq.zqyuanyuan.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 原圆使用
 */
public class InsertScanLog {
	/**
	 * Five-element rows: the first element is the entry type as an R.id value, and the order of
	 * the remaining fields depends on that type.
	 */
	ScanLogDBHelper sl_db;

	public InsertScanLog(Context context) {
		sl_db = new ScanLogDBHelper(context);
	}

	public void close() {
		if (sl_db != null) {
			sl_db.close();
		}
	}

	/**
	 * 插入二维码生成的系统消息，插入扫描日志中
	 * @param otherId
	 * @param title
	 * @param time
	 */
	public void insertSysNews(String otherId, String title, String time) {
		sl_db.insertScanLog(new String[] {
				String.valueOf(R.id.LINKSELF_SYS_NEWS), null, title, time,
				otherId });
	}

	/**
	 * 插入网页链接,单位
	 * @param otherId
	 * @param title
	 * @param url
	 * @param shareLogo
	 */
	public void insertUnitWeb(String otherId, String title, String url,
			String shareLogo) {
		// Web-link rows put shareLogo before url, while detail rows leave the second field null
		// and put otherId last.
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_UNIT_WEB),
				otherId, title, shareLogo, url });
	}

	/**
	 * 插入网页链接,会员
	 * @param otherId
	 * @param title
	 * @param url
	 * @param shareLogo
	 */
	public void insertMemberWeb(String otherId, String title, String url,
			String shareLogo) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_MEMBER_WEB),
				otherId, title, shareLogo, url });
	}

	/**
	 * 扫描单位二维插入扫描日志
	 * @param otherId
	 * @param title
	 * @param time
	 */
	public void insertUnitDetail(String otherId, String title, String time) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_UNIT),
				null, title, time, otherId });
	}

	/**
	 * 扫描会员二维码插入日志
	 * @param otherId
	 * @param title
	 * @param time
	 */
	public void insertMemberDetail(String otherId, String title, String time) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_MEMBER),
				null, title, time, otherId });
	}

	/**
	 * 插入公司
	 * @param otherId
	 * @param title
	 * @param time
	 */
	public void insertCompany(String otherId, String title, String time) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_COM), null,
				title, time, otherId });
	}

	/**
	 * 插入产品
	 * @param otherId
	 * @param title
	 * @param time
	 */
	public void insertProduct(String otherId, String title, String time) {

		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_PRO), null,
				title, time, otherId });
	}

	/**
	 * 插入抽奖
	 * @param otherId
	 * @param title
	 * @param time
	 */
	public void insertDraw(String otherId, String title, String time) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_DRAW), null,
				title, time, otherId });
	}

	/**
	 * 插入优惠
	 * @param otherId
	 * @param title
	 * @param content
	 * @param img
	 */
	public void insertPreferent(String otherId, String title, String content,
			String img) {
		// Preferential and news rows shift title into the second field, unlike the other detail
		// rows.
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_PRE), title,
				content, img, otherId });
	}

	/**
	 * 插入新闻
	 * @param otherId
	 * @param title
	 */
	public void insertNews(String otherId, String title, String time) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF_NEW), title,
				time, null, otherId });
	}

	/**
	 * 插入其他的网页链接
	 * @param title
	 * @param url
	 * @param shareLogo
	 */
	public void insertLink(String title, String url, String shareLogo) {
		sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKSELF), null, title,
				shareLogo, url });
	}

	/**
	 * 插入网络上获取到的其他链接，异步去获取网页标题
	 * @param url
	 */
	public void insertOtherLink(String url) {
		// The page is fetched off the main thread; the row is written later in onPostExecute,
		// which then closes the helper.
		new GetHtmlAsyn().execute(new String[] { url });
	}

	/**
	 * 拼接成的网页链接
	 * @param result
	 */
	public void insertHomeLink(String[] result) {
		// The caller supplies the whole row, so it must already follow the five-field layout.
		sl_db.insertScanLog(result);
	}

	/**
	 * 其他类型的文本
	 * @param result
	 */
	public void insertText(String[] result) {
		sl_db.insertScanLog(result);
	}

	/**
	 * 网络网页标题
	 * @param URL
	 * @return
	 */
	private String GetHTMLTitle(String URL) {
		Document doc = null;
		try {
			// A URL with no scheme is fetched over plain http.
			if (URL.indexOf("http://") == -1 && URL.indexOf("https://") == -1) {
				doc = Jsoup.connect("http://" + URL).get();
			} else {
				doc = Jsoup.connect(URL).get();
			}
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (doc != null) {
			Elements newsHeadlines = doc.select("title");
			if (newsHeadlines != null && newsHeadlines.size() != 0) {
				String title = newsHeadlines.first().text();
				if (title != null && !title.equals(""))
					return title;
			}
		}
		// On a network failure, a malformed URL, no title element or an empty title, the URL itself
		// is returned, so a row is still logged.
		return URL;

	}

	class GetHtmlAsyn extends AsyncTask<String, Integer, String> {
		String path = "";

		@Override
		protected String doInBackground(String... params) {
			path = params[0];
			return GetHTMLTitle(params[0]);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// After logging, the helper is closed, so this instance cannot log further entries
			// once the task has run.
			if (result != null && !result.trim().equals("")) {
				System.out.println("网页标题" + result);
				sl_db.insertScanLog(new String[] { String.valueOf(R.id.LINKTEXT), null,
						result, null, path });
				close();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
