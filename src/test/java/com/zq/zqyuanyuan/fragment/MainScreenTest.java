package com.zq.zqyuanyuan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zq.zqyuanyuan.MainActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.db.MsgItemDaoHelper;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.db.NameCardPostHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.service.ServiceSupport;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	private final NetRequestApi api = NetRequestApi.getInstance();
	private Context context;
	private TestSupport.Events events;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		NameCardHelper.NameCardInfo.page = 1;
		NameCardPostHelper.NameCardPostInfo.page = 1;
		MsgItemDaoHelper.MsgItemInfo.page = 1;
	}

	@After
	public void tearDown() {
		events.unregister();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private <T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	/** The text a view shows, its visible children's texts joined. */
	private static String text(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return all.toString();
	}

	private void waitFor(final View v, final String shown) {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(v).contains(shown);
			}
		});
	}

	private void shot(String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	@Test
	public void startShowsPostsAndEachTab() throws Exception {
		ServiceSupport.signIn(context, events);
		api.submitData("新名片印好了");
		events.next(BaseProtocolData.class);
		start();
		ListView posts = ((PullToRefreshListView) view(R.id.name_card_post_listview)).getRefreshableView();
		waitFor(posts, "新名片印好了");
		shot("t-circle");
		for (int tab : new int[] {R.id.name_card_box, R.id.exchange, R.id.message, R.id.mine}) {
			view(tab).performClick();
			TestSupport.idleUntil(() -> true);
			shot("t-tab" + tab);
		}
		activity.getSlidingMenu().toggle();
		shot("t-tab-left");
		activity.getSlidingMenu().showSecondaryMenu();
		shot("t-tab-right");
	}
}
