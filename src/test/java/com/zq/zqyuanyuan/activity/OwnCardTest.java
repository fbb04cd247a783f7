/*
 * Covers the signed-in user's own card through EditYYNameCardActivity and the screens it opens:
 * main fields, head picture, work and education entries, and interest, share and need texts with
 * pictures. setUp adds the own card with known values, and ownCard reads it back by me.getCardid()
 * to check what each screen saved. Sub-screens are reached with Screens.next and left with
 * Screens.result, which resumes the editor with their result. The last test picks album pictures
 * that give no file and fills the picture cache path with a plain file, checking that the screens
 * stay open.
 */
package com.zq.zqyuanyuan.activity;

import static com.zq.zqyuanyuan.activity.Screens.click;
import static com.zq.zqyuanyuan.activity.Screens.type;
import static com.zq.zqyuanyuan.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.service.ServiceSupport;
import com.zq.zqyuanyuan.util.FileUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own card: the editor, its sections and their pictures. */
@RunWith(RobolectricTestRunner.class)
public class OwnCardTest {
	private Context context;
	private TestSupport.Events events;
	private YYKey me;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		me = ServiceSupport.signIn(context, events);
		// The own card the editor should load; the first test asserts these same values.
		NetRequestApi.getInstance().addCard("own", "", "", "王", "小明", "13800000001", "", "", "ming@example.com", "",
				"原原科技", "经理", "北京", "");
		events.next(SubmitSuccessData.class);
	}

	@After
	public void tearDown() {
		Screens.closeAll();
		events.unregister();
	}

	/**
	 * Cleared so next returns this card rather than one posted earlier.
	 */
	private NameCard ownCard() {
		events.all.clear();
		NetRequestApi.getInstance().getCardInfo(me.getCardid() + "", "", "card_info");
		return events.next(NameCard.class);
	}

	private static String text(Activity screen, int id) {
		return Screens.text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void ownCardLoadsSavesAChangeAndUploadsTheHead() throws Exception {
		EditYYNameCardActivity screen = Screens.start(EditYYNameCardActivity.class, new Intent());
		until(() -> text(screen, R.id.sur).equals("王"));
		assertEquals("小明", text(screen, R.id.name));
		assertEquals("原原科技", text(screen, R.id.company));
		LinearLayout contacts = (LinearLayout) screen.findViewById(R.id.contacts_layout);
		// Contact row 0 holds the mobile and row 1 the email, in the order they were added.
		assertEquals("13800000001", ((EditText) contacts.getChildAt(0).findViewById(R.id.content)).getText().toString());
		assertEquals("ming@example.com", ((EditText) contacts.getChildAt(1).findViewById(R.id.content)).getText().toString());

		((EditText) screen.findViewById(R.id.job)).setText("总监");
		click(screen, R.id.top_tv_commit);
		until(screen::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("总监", SharedPreferencesUtils.getYYJob(context));

		EditYYNameCardActivity again = Screens.start(EditYYNameCardActivity.class, new Intent());
		until(() -> text(again, R.id.job).equals("总监"));
		// The new head counts as uploaded once the stored head path ends in .jpg; the server card
		// must then carry the same URL.
		click(again, R.id.edit_head);
		Screens.takePhoto(again);
		until(() -> SharedPreferencesUtils.getYYHead(context).endsWith(".jpg"));
		NameCard card = ownCard();
		assertEquals("总监", card.getJob());
		assertEquals(SharedPreferencesUtils.getYYHead(context), card.getHead_url());
	}

	@Test
	public void workAndEducationEntriesAreAddedListedAndDeleted() throws Exception {
		EditYYNameCardActivity card = Screens.start(EditYYNameCardActivity.class, new Intent());
		// Each pair holds the layout that opens the section and the editor's add button, which
		// must show again once the section is emptied.
		int[][] sections = {{R.id.edit_work_experience_layout, R.id.add_work_info},
				{R.id.edit_education_info_layout, R.id.add_education_info}};
		for (int[] section : sections) {
			click(card, section[0]);
			ExperienceActivity entries = Screens.next(card);
			click(entries, R.id.add);
			AddExperienceActivity add = Screens.next(entries);
			// Saved entries list their time as start 至 end, for example 2015-01-01至2016-07-01.
			type(add, R.id.start_time, "2015-01-01");
			type(add, R.id.end_time, "2016-07-01");
			type(add, R.id.content, entries.getType() + "：原原科技");
			click(add, R.id.top_tv_commit);
			Screens.result(entries, add);
			LinearLayout list = (LinearLayout) entries.findViewById(R.id.work_list);
			until(() -> list.getChildCount() == 1);
			assertEquals("2015-01-01至2016-07-01", Screens.text(list, R.id.time));
			assertEquals(View.GONE, entries.findViewById(R.id.empty_tips).getVisibility());
			NameCard saved = ownCard();
			// The entry is read from the work list or the education list, according to which
			// section is being run.
			assertEquals(entries.getType() + "：原原科技",
					(section[1] == R.id.add_work_info ? saved.getWork() : saved.getEdu()).getData().get(0).getContent());

			// Deleting the only entry empties the list; going back must show the section's add
			// button on the editor.
			list.getChildAt(0).findViewById(R.id.delete).performClick();
			until(() -> list.getChildCount() == 0);
			click(entries, R.id.back);
			Screens.result(card, entries);
			assertEquals(View.VISIBLE, card.findViewById(section[1]).getVisibility());
		}
		// Both lists must also be empty on the server.
		assertTrue(ownCard().getWork().getData().isEmpty());
		assertTrue(ownCard().getEdu().getData().isEmpty());
	}

	@Test
	public void sectionTextsWithPicturesAreSavedReadBackViewedAndDeleted() throws Exception {
		EditYYNameCardActivity card = Screens.start(EditYYNameCardActivity.class, new Intent());
		int[] sections = {R.id.edit_interest_info_layout, R.id.edit_share_info_layout, R.id.edit_need_info_layout};
		// Each section's text carries its view id, so the three saved contents differ; one photo
		// makes the picture row hold 2 children.
		for (int section : sections) {
			click(card, section);
			AddInfoActivity info = Screens.next(card);
			type(info, R.id.content, "内容" + section);
			click(info, R.id.add_pic);
			Screens.takePhoto(info);
			LinearLayout pics = (LinearLayout) info.findViewById(R.id.add_pic_layout);
			until(() -> pics.getChildCount() == 2);
			click(info, R.id.save);
			Screens.result(card, info);
		}
		NameCard saved = ownCard();
		assertEquals("内容" + sections[0], saved.getInterest().getContent());
		assertEquals("内容" + sections[1], saved.getMyshare().getContent());
		assertEquals("内容" + sections[2], saved.getDemand().getContent());
		// The need section saved one picture, and the interest text is shown on the editor.
		assertEquals(1, saved.getDemand().getPiclist().size());
		assertEquals(View.VISIBLE, card.findViewById(R.id.interest_info).getVisibility());

		click(card, R.id.edit_interest_info_layout);
		AddInfoActivity info = Screens.next(card);
		LinearLayout pics = (LinearLayout) info.findViewById(R.id.add_pic_layout);
		// Reopening loads both the saved picture and the saved text before the test edits them.
		until(() -> pics.getChildCount() == 2 && text(info, R.id.content).equals("内容" + sections[0]));
		// Pasting 3000 characters is capped at 1000, shown as 1000/1000.
		Screens.paste(info, R.id.content, new String(new char[3000]).replace('\0', '字'));
		assertEquals("1000/1000", text(info, R.id.word_num));
		click(info, R.id.add_pic);
		Screens.takePhoto(info);
		until(() -> pics.getChildCount() == 3);
		// With a second photo there are 3 children; child 1 opens the viewer at 2/2, and
		// top_tv_commit removes it, leaving 1/1.
		pics.getChildAt(1).performClick();
		PhotoViewActivity photo = Screens.next(info);
		assertEquals("个人照 (2/2)", text(photo, R.id.top_tv_title));
		click(photo, R.id.top_tv_commit);
		until(() -> text(photo, R.id.top_tv_title).equals("个人照 (1/1)"));
		click(photo, R.id.top_btn_back);
		Screens.result(info, photo);
		until(() -> pics.getChildCount() == 2);
		// After returning, the server holds one interest picture.
		assertEquals(1, ownCard().getInterest().getPiclist().size());
	}

	/** Picks from the album in the open picture dialog a picture whose provider gives no file for it. */
	private static void pickWithoutFile(Activity screen) {
		ShadowDialog.getLatestDialog().findViewById(R.id.take_album).performClick();
		Intent album = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// A pick with no file starts no further screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void picturesThatCannotBeHadLeaveTheScreensOpen() throws Exception {
		EditYYNameCardActivity card = Screens.start(EditYYNameCardActivity.class, new Intent());
		click(card, R.id.edit_head);
		pickWithoutFile(card);
		click(card, R.id.edit_interest_info_layout);
		AddInfoActivity info = Screens.next(card);
		click(info, R.id.add_pic);
		pickWithoutFile(info);
		click(card, R.id.edit_work_experience_layout);
		ExperienceActivity entries = Screens.next(card);
		click(entries, R.id.add_pic);
		pickWithoutFile(entries);

		// Replaces the picture cache directory with a plain file of the same path.
		File pics = new File(FileUtil.getPicCachePath(context));
		for (File old : pics.listFiles()) {
			old.delete();
		}
		assertTrue(pics.delete() && pics.createNewFile());
		// With the cache path not a directory, add_pic opens no new dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		click(entries, R.id.add_pic);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// Removes the plain file afterwards.
		pics.delete();
	}
}
