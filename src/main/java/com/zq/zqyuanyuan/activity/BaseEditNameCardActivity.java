/*
 * Shared base for the screens that edit a name card. A subclass sets its layout, calls the ini*
 * methods to bind views, fills them from a NameCard with the set*Data methods, and finally calls
 * submit. Contact rows live in mContactBox, and addContactView rebuilds allContactsLayout from
 * that box after each addition, so the box order is the order on screen. submit runs the judge*
 * checks in turn, stops at the first one that shows an error dialog, and otherwise sends the
 * fields and contact rows through NetRequestApi.addCard. onActivityResult applies the group,
 * industry or new contact label picked on another screen.
 */
package com.zq.zqyuanyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.Contact;
import com.zq.zqyuanyuan.bean.ContactBox;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.MyRegular;

import java.util.List;

public class BaseEditNameCardActivity extends BaseActivity{
	private static final String TAG = "BaseEditNameCardActivity";
	
	protected ImageView backImageView;
	protected ImageView bgImageView;
	
	/**
	 * Holds the contact rows, each with a label, content and view. iniContactView replaces the
	 * box, and setContactData clears it when the card has mobiles.
	 */
	protected ContactBox mContactBox;
	// 选择分组名
	protected TextView selectGroupNameTextView;
	// 选择行业名
	protected TextView selectIndustryNameTextView;
	
	protected LinearLayout contentLayout;
	
	protected LinearLayout addJobInfoLayout;
	protected LinearLayout jobInfoLayout;
	// 以下是添加联系方式布局内容
	protected LinearLayout addContactLayout;
	protected LinearLayout allContactsLayout;
	
	// 编辑工作经历界面包裹视图
	protected View editWorkLayout;
	protected LinearLayout addWorkInfoLayout;
	protected RelativeLayout workInfoLayout;
	
	// 编辑教育经历界面包裹视图
	protected View editEduLayout;
	protected LinearLayout addEducationInfoLayout;
	protected RelativeLayout educationInfoLayout;
	
	// 编辑简介信息界面包裹视图
	protected View editInterestLayout;
	protected LinearLayout addInterestInfoLayout;
	protected RelativeLayout interestInfoLayout;

	// 编辑分享信息界面包裹视图
	protected View editShareInfoLayout;
	protected LinearLayout addPersonalShareInfoLayout;
	protected RelativeLayout shareInfoLayout;

	// 编辑需求信息界面包裹视图
	protected View editNeedLayout;
	protected LinearLayout addNeedInfoLayout;
	protected RelativeLayout needInfoLayout;

	protected RelativeLayout addIndustryInfoLayout;
	
	protected RelativeLayout addGroupInfoLayout;

	// 布局加载器
	protected LayoutInflater mLayoutInfalter;
	
	/**
	 * Comma-terminated record of the labels added after start-up; a card with two mobiles and an
	 * email gives "手机,手机,电子邮箱,". The initial blank 手机 row is not recorded.
	 */
	protected String addContactStr = "";
	
	/**
	 * surEditText and nameEditText are not assigned in this class, so they must be set before
	 * setBaseData, submit, judgeSur or judgeName run; the other three are bound by
	 * initCompanyView.
	 */
	protected EditText nameEditText, surEditText, companyEditText, jobEditText, addressEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog();
		// init must run here because iniContactView and addContactView inflate their rows with
		// mLayoutInfalter.
		init();
	}
	
	private void init() {
		mLayoutInfalter = LayoutInflater.from(BaseEditNameCardActivity.this);
	}

	/**
	 * Like the other init and ini methods, this uses findViewById, so it only finds the views once
	 * the subclass has set its content view.
	 */
	protected void initCompanyView() {
		addJobInfoLayout = (LinearLayout) findViewById(R.id.add_job_info);
		jobInfoLayout = (LinearLayout) findViewById(R.id.job_info);
		companyEditText = (EditText) findViewById(R.id.company);
		jobEditText = (EditText) findViewById(R.id.job);
		addressEditText = (EditText) findViewById(R.id.address);
	}

	protected void initIndustryView() {
		addIndustryInfoLayout = (RelativeLayout) findViewById(R.id.select_industry);
		selectIndustryNameTextView = (TextView) findViewById(R.id.select_inidustry_name);
	}
	
	/**
	 * Starts a new box with one blank 手机 row bound to textWatcher; rows added later by
	 * addContactView use the overload without a watcher. Call it after init, since it inflates
	 * with mLayoutInfalter, and before setContactData or addContactView.
	 */
	protected void iniContactView(TextWatcher textWatcher) {
		addContactLayout = (LinearLayout) findViewById(R.id.add_contact);
		allContactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		mContactBox = new ContactBox();
		View view = mLayoutInfalter.inflate(R.layout.edit_contact_item_layout, null);
		mContactBox.addContact("手机", "", view, textWatcher);
		allContactsLayout.addView(view);
	}

	protected void iniWorkExperience() {
        editWorkLayout = findViewById(R.id.edit_work_experience_layout);
        addWorkInfoLayout = (LinearLayout)findViewById(R.id.add_work_info);
        workInfoLayout = (RelativeLayout)findViewById(R.id.work_info);
    }

	protected void iniEduExperience() {
        editEduLayout = findViewById(R.id.edit_education_info_layout);
        addEducationInfoLayout = (LinearLayout)findViewById(R.id.add_education_info);
        educationInfoLayout = (RelativeLayout)findViewById(R.id.education_info);
    }

	protected void iniInterestInfo() {
        editInterestLayout = findViewById(R.id.edit_interest_info_layout);
        addInterestInfoLayout = (LinearLayout)findViewById(R.id.add_interest_info);
        interestInfoLayout = (RelativeLayout)findViewById(R.id.interest_info);
    }

	protected void iniPersonalShareInfo() {
        editShareInfoLayout = findViewById(R.id.edit_share_info_layout);
        addPersonalShareInfoLayout = (LinearLayout)findViewById(R.id.add_share_info);
        shareInfoLayout = (RelativeLayout)findViewById(R.id.share_info);
    }

	protected void iniNeedInfo() {
        editNeedLayout = findViewById(R.id.edit_need_info_layout);
        addNeedInfoLayout = (LinearLayout)findViewById(R.id.add_need_info);
        needInfoLayout = (RelativeLayout)findViewById(R.id.need_info);
    }
	
	/**
	 * Adds a row to the box, then re-adds every row's view in box order, so the layout mirrors the
	 * box. Removing all views first is required because Android rejects adding a view that already
	 * has a parent.
	 */
	public void addContactView(String label, String content) {
		allContactsLayout.removeAllViews();
		mContactBox.addContact(label, content, mLayoutInfalter.inflate(R.layout.edit_contact_item_layout, null));
		for(int i = 0; i < mContactBox.getSize();i++) {
			View view = mContactBox.getContact(i).getView();
			allContactsLayout.addView(view);
		}
	}
	/**
	 * If the card has mobiles, the blank starter row is dropped and one 手机 row is added per
	 * number; home phone, work phone, email and fax then each get a row when non-empty. With no
	 * mobiles the blank 手机 row stays first, so a card with only an email ends as [手机 "", 电子邮箱 x].
	 */
	protected void setContactData(NameCard card) {
		List<String> mobiles = card.getMobiles();
		if(mobiles != null && !mobiles.isEmpty()) {
			// Only the box is cleared here; the stale view leaves the layout on the next
			// addContactView call, which removes all views first.
			mContactBox.clearContact();
			for(int i = 0; i < mobiles.size();i++) {
				addContactStr += "手机" + ",";
				addContactView("手机", mobiles.get(i));
			}
		}
		if(!TextUtils.isEmpty(card.getHometel())) {
			addContactStr += "住宅电话" + ",";
			addContactView("住宅电话", card.getHometel());
		}
		if(!TextUtils.isEmpty(card.getCompanytel())) {
			addContactStr += "单位电话" + ",";
			addContactView("单位电话", card.getCompanytel());
		}
		if(!TextUtils.isEmpty(card.getEmail())) {
			addContactStr += "电子邮箱" + ",";
			addContactView("电子邮箱", card.getEmail());
		}
		if(!TextUtils.isEmpty(card.getFax())) {
			addContactStr += "传真" + ",";
			addContactView("传真", card.getFax());
		}
	}
	
	/**
	 * && binds tighter than ||, so the filled view shows when the demand has at least one picture
	 * or non-empty text. With neither, both layouts keep their current visibility. setShareData
	 * and setInterestData use the same test.
	 */
	protected void setDemandData(NameCard card) {
		if(card.getDemand() != null && (card.getDemand().getPiclist() != null&&card.getDemand().getPiclist().size() > 0 || !TextUtils.isEmpty(card.getDemand().getContent()))) {
			addNeedInfoLayout.setVisibility(View.GONE);
			needInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	protected void setShareData(NameCard card) {
		if(card.getMyshare() != null && (card.getMyshare().getPiclist() != null&&card.getMyshare().getPiclist().size() > 0 || !TextUtils.isEmpty(card.getMyshare().getContent()))) {
			addPersonalShareInfoLayout.setVisibility(View.GONE);
			shareInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Education counts as present when its data list or its picture list is non-empty, not by its
	 * text; setWorkData uses the same test.
	 */
	protected void setEduData(NameCard card) {
		if(card.getEdu() != null && ((card.getEdu().getData() != null && !card.getEdu().getData().isEmpty()) || (card.getEdu().getPiclist() != null && !card.getEdu().getPiclist().isEmpty()))) {
			addEducationInfoLayout.setVisibility(View.GONE);
			educationInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	protected void setInterestData(NameCard card) {
		if(card.getInterest() != null && (card.getInterest().getPiclist() != null&&card.getInterest().getPiclist().size() > 0 || !TextUtils.isEmpty(card.getInterest().getContent()))) {
			addInterestInfoLayout.setVisibility(View.GONE);
			interestInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes surname and name without checking them, so empty values overwrite whatever the fields
	 * held, unlike setCompanyData, which skips empty values.
	 */
	protected void setBaseData(NameCard card) {
		surEditText.setText(card.getSur());
		nameEditText.setText(card.getName());
	}
	
	protected void setWorkData(NameCard card) {
		if(card.getWork() != null && ((card.getWork().getData() != null && !card.getWork().getData().isEmpty()) || (card.getWork().getPiclist() != null && !card.getWork().getPiclist().isEmpty()))) {
			addWorkInfoLayout.setVisibility(View.GONE);
			workInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	protected void setIndustryData(NameCard card) {
		if(!TextUtils.isEmpty(card.getIndustry())) {
			selectIndustryNameTextView.setText(card.getIndustry());
		}
	}
	protected void setGroupData(NameCard card) {
		if(!TextUtils.isEmpty(card.getGroupName())) {
			selectGroupNameTextView.setText(card.getGroupName());
		}
	}
	/**
	 * Always switches to the filled job view, even when company, job and address are all empty; an
	 * empty value leaves its field untouched.
	 */
	protected void setCompanyData(NameCard card) {
		addJobInfoLayout.setVisibility(View.GONE);
		jobInfoLayout.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(card.getCompany())) {
			companyEditText.setText(card.getCompany());
		}
		if(!TextUtils.isEmpty(card.getJob())) {
			jobEditText.setText(card.getJob());
		}
		if(!TextUtils.isEmpty(card.getAddress())) {
			addressEditText.setText(card.getAddress());
		}
	}
	
	/**
	 * The order of the checks decides which error the user sees: with both surname and phone
	 * invalid, only the surname dialog appears, because || stops at the first true. The loading
	 * dialog is shown only after every check passes, and tempid and cardid go unchanged to
	 * addCard.
	 */
	protected void submit(String tempid, String cardid) {
		if(judgeSur() || judgeName() || judgePhone() || judgeFax() || judgeEmail() || judgeJob() || judgeCompany()) return ;
		showDialog();
		String sur = surEditText.getText().toString();
		String name = nameEditText.getText().toString();
		String company = companyEditText.getText().toString();
		String job = jobEditText.getText().toString();
		String address = addressEditText.getText().toString();
		String phone = "", hometel = "", companytel = "", fax = "", email = "";
		// Mobiles are joined with commas, blank rows left out as judgePhone leaves them. For every
		// other label, only the last row carrying it is sent, and a label with no row is sent as an
		// empty string.
		for(int i = 0; i < mContactBox.getSize();i++) {
			Contact contact = mContactBox.getContact(i);
			if(contact.getLabel().equals("手机") && !TextUtils.isEmpty(contact.getContent())) {
				phone += contact.getContent() + ",";
			}
			if(contact.getLabel().equals("住宅电话")) {
				hometel = contact.getContent();
			}
			if(contact.getLabel().equals("单位电话")) {
				companytel = contact.getContent();
			}
			if(contact.getLabel().equals("电子邮箱")) {
				email = contact.getContent();
			}
			if(contact.getLabel().equals("传真")) {
				fax = contact.getContent();
			}
		}
		// Drops the trailing separator added in the loop: rows "a" and "b" give "a,b," and then
		// "a,b". judgePhone has already required a non-empty 手机 row, so lastIndexOf finds a comma.
		phone = phone.substring(0, phone.lastIndexOf(","));
		// The third and last arguments are always sent as empty strings.
		NetRequestApi.getInstance().addCard(tempid, cardid, "", sur, name, phone, companytel, hometel, email, fax, company, job, address, "");
		Log.i(TAG, sur + "," + name + "," + company + "," + job
				+ "," + address	+ "," + "," + phone + "," + companytel + "," + hometel
				+ "," + email + "," + fax + "," );
	}
	
	/**
	 * Like every judge method, returns true after showing an error dialog and false when the input
	 * passes. A valid surname is 1 to 5 chars, all accepted by MyRegular.regularCnEn. Length
	 * counts Java chars, so "欧阳" is 2 and passes. judgeName applies the same rules to the name
	 * field.
	 */
	public boolean judgeSur() {
		if(!TextUtils.isEmpty(surEditText.getText())) {
			String sur = surEditText.getText().toString();
			if(sur.length() > 5) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("姓氏长度在1~5个字符");
				dialog.show();
				return true;
			}
			if(!MyRegular.regularCnEn(sur)) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("姓氏只能输入中、英文字符");
				dialog.show();
				return true;
			}
		}
		// A non-empty field gets here only after passing both checks, so the else branch is the
		// success path.
		if(TextUtils.isEmpty(surEditText.getText())) {
			MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
			dialog.setMessage("姓氏不能为空");
			dialog.show();
		} else {
			return false;
		}
		return true;
	}
	
	public boolean judgeName() {
		if(!TextUtils.isEmpty(nameEditText.getText())) {
			String name = nameEditText.getText().toString();
			if(name.length() > 5) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("名称长度在1~5个字符");
				dialog.show();
				return true;
			}
			if(!MyRegular.regularCnEn(nameEditText.getText().toString())) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("名称只能输入中、英文字符");
				dialog.show();
				return true;
			}
		}
		if(TextUtils.isEmpty(nameEditText.getText())) {
			MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
			dialog.setMessage("名称不能为空");
			dialog.show();
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Every non-blank 手机 row must match regularMobile, and at least one row must be non-blank.
	 * Blank rows are skipped: rows ["", valid] pass, while rows ["", ""] show 请填写手机号.
	 */
	public boolean judgePhone() {
		String phone = "";
		// Stays true until a non-blank mobile is seen, so true after the loop means none was
		// entered.
		boolean phoneFlag = true;
		for(int i = 0; i < mContactBox.getSize();i++) {
			Contact contact = mContactBox.getContact(i);
			if(contact.getLabel().equals("手机")) {
				phone = contact.getContent();
				if(!TextUtils.isEmpty(phone)) {
					phoneFlag = false;
					if(!MyRegular.regularMobile(phone)) {
						MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
						dialog.setMessage("请输入正确的手机号");
						dialog.show();
						return true;
					}
				}
			}
		}
		if(phoneFlag) {
			MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
			dialog.setMessage("请填写手机号");
			dialog.show();
			return true;
		}
		return false;
	}
	
	/**
	 * Job must be 1 to 20 chars and pass regularCnEn; an empty job shows its dialog and returns
	 * true from the final line.
	 */
	public boolean judgeJob() {
		if(TextUtils.isEmpty(jobEditText.getText().toString())) {
			MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
			dialog.setMessage("职务不能为空");
			dialog.show();
		} else {
			if(!TextUtils.isEmpty(jobEditText.getText().toString())) {
				String job = jobEditText.getText().toString();
				if(job.length() > 20) {
					MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
					dialog.setMessage("职务长度在1~20个字符");
					dialog.show();
					return true;
				}
				if(!MyRegular.regularCnEn(job)) {
					MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
					dialog.setMessage("职务只能输入中、英文字符");
					dialog.show();
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Company is only checked for being empty and for the 20-char limit; unlike job, it has no
	 * character-set check.
	 */
	public boolean judgeCompany() {
		if(TextUtils.isEmpty(companyEditText.getText().toString())) {
			MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
			dialog.setMessage("现任单位不能为空");
			dialog.show();
		} else {
			if(!TextUtils.isEmpty(companyEditText.getText().toString())) {
				String company = companyEditText.getText().toString();
				if(company.length() > 20) {
					MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
					dialog.setMessage("现任单位长度在1~20个字符");
					dialog.show();
					return true;
				}
			}
			return false;
		}
		return true;
	}
	/**
	 * Only the last 电子邮箱 row is checked, which is the same row submit sends. No email row, or a
	 * blank one, passes. Over 50 chars fails before the format check is reached.
	 */
	public boolean judgeEmail() {
		String email = "";
		for(int i = 0; i < mContactBox.getSize();i++) {
			Contact contact = mContactBox.getContact(i);
			if(contact.getLabel().equals("电子邮箱")) {
				email = contact.getContent();
			}
		}
		if(!TextUtils.isEmpty(email)) {
			if(email.length() > 50) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("邮箱长度1~50个字符");
				dialog.show();
				return true;
			}
			if(!MyRegular.regularEmail(email)) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("请输入正确的电子邮箱");
				dialog.show();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Follows the same last-row rule as judgeEmail, for 传真 rows, with a 20-char limit and
	 * MyRegular.regularTel for the format.
	 */
	public boolean judgeFax() {
		String fax = "";
		for(int i = 0; i < mContactBox.getSize();i++) {
			Contact contact = mContactBox.getContact(i);
			if(contact.getLabel().equals("传真")) {
				fax = contact.getContent();
			}
		}
		if(!TextUtils.isEmpty(fax)) {
			if(fax.length() > 20) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("传真长度1~20个字符");
				dialog.show();
				return true;
			}
			if(!MyRegular.regularTel(fax)) {
				MyAlertDialog dialog = new MyAlertDialog(BaseEditNameCardActivity.this);
				dialog.setMessage("请输入正确的传真，支持数字、符号");
				dialog.show();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A result without an Intent is ignored even when OK, and only RESULT_OK results are used.
	 * Code 111 shows the chosen group and 112 the chosen industry, both recoloured to
	 * color_36b48d; 113 appends an empty row with the returned contact label and records that
	 * label in addContactStr. selectGroupNameTextView is not assigned in this class, so a subclass
	 * must bind it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null) return ;
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				selectGroupNameTextView.setText(data.getStringExtra("group"));
				selectGroupNameTextView.setTextColor(getResources().getColor(R.color.color_36b48d));
				break;
			case 112:
				selectIndustryNameTextView.setText(data.getStringExtra("industry"));
				selectIndustryNameTextView.setTextColor(getResources().getColor(R.color.color_36b48d));
				break;
			case 113:
				addContactStr += data.getStringExtra("contact") + ",";
				addContactView(data.getStringExtra("contact"), "");
				break;

			default:
				break;
			}
		}
	}
}
