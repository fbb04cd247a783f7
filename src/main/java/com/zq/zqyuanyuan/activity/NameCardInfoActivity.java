/*
 * Shows one name card and lets the viewer share, call, text, edit, regroup, exchange, delete or
 * report it. Requests go out through NetRequestApi and replies come back as EventBus events, so
 * the activity receives them only between onStart and onStop. onResume asks for the card by
 * cardid; when no cardid was passed, it first asks for the user by uid, and the YyUserResp reply
 * supplies the cardid and asks again. The NameCard reply is kept in mNameCard, picks one of two
 * top layouts and fills the detail sections below. SubmitSuccessData replies report the outcome of
 * exchange, delete and report calls, and they trigger a reload when the card state changed.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.ImageAdapter;
import com.zq.zqyuanyuan.bean.Item1;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.ScanData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.bean.YyUserResp;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.util.TimeUtils;
import com.zq.zqyuanyuan.view.CompatibleGridView;
import com.zq.zqyuanyuan.view.SelectPicPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class NameCardInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Both come from the launching intent; uid is used only when no cardid was given, to look the
	 * user up first.
	 */
	private String name, uid;
	private LayoutInflater mLayoutInflater;
	private LinearLayout shareLayout,moreLayout;
	private ImageView backImageView;
	/**
	 * Holds the last card delivered by the NameCard event and is null until the first reply.
	 * Listeners for the phone, message, edit, contact and operation views are attached while a
	 * card is rendered, after this field is set.
	 */
	private NameCard mNameCard;
	/**
	 * Sent with every exchangeCard call. It is filled from the card only when needReferenceid is
	 * true and otherwise stays null.
	 */
	private String referenceid;
	/**
	 * Names the card to load and is the id passed to deleteCard. The YyUserResp reply replaces it
	 * when the screen was opened by uid.
	 */
	private String cardid;
	/**
	 * Inflated from their ViewStubs on first use, then reused on every refresh.
	 */
	private View nameCardView, yyNameCardView;
	/**
	 * Label and container of the operation button in whichever top layout was inflated last.
	 * updateOperationUI writes to them, so it must run after one of the inflate methods has set
	 * them.
	 */
	TextView exchangeYYTextView;
	LinearLayout cardOperationLayout;
	SelectPicPopupWindow menuDeleteWindow;
	SelectPicPopupWindow menuSelectWindow;
	private View spilline;
	/**
	 * Both come from intent extras and default to false. needReferenceid decides whether
	 * referenceid is taken from the card, and canEdit decides whether the edit icon on the common
	 * layout is visible.
	 */
	private boolean needReferenceid=false;
	private boolean canEdit=false;
	/**
	 * Recomputed from the card state on each NameCard event and passed to the more-menu popup when
	 * that popup is built.
	 */
	boolean isDeleteShow=false;
	
	// 游客
	public static final int state_tourist = -1;
	// 自己的名片 页面无操作
	public static final int state_own = 0;
	 // 已交换
	public static final int state_exchanged = 1;
	// 可以递名片
	public static final int state_can_give = 2;
	// 可以存入名片夹 无删除名片操作
	public static final int state_can_save = 3;
    // 可以交换 无删除名片操作
	public static final int state_can_exchange =4;
	
	@Override
	public void onStart() {
		super.onStart();
		// Because registration lasts only from start to stop, replies that arrive while the
		// activity is stopped are not delivered here. onResume requests the card again each time,
		// which covers that gap.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_card_info);
		name = getIntent().getStringExtra("name");
		uid = getIntent().getStringExtra("uid");			
		cardid = getIntent().getStringExtra("cardid");
		needReferenceid=getIntent().getBooleanExtra("need_referenceid", false);
		canEdit=getIntent().getBooleanExtra("can_edit", false);
		mLayoutInflater = LayoutInflater.from(this);

		backImageView = (ImageView) findViewById(R.id.top_btn_back);
		backImageView.setOnClickListener(this);

		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);
		moreLayout = (LinearLayout) findViewById(R.id.more_layout);
		moreLayout.setOnClickListener(this);
		spilline=findViewById(R.id.spil_line);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finish();
			break;
		case R.id.share_layout:{
			// Sharing needs a logged-in user because the link embeds the current user id; guests
			// are sent to the login screen instead.
			if (!SharedPreferencesUtils.isUserLogin(getApplicationContext())) {
				Intent intent = new Intent();
				intent.setClass(NameCardInfoActivity.this,
						LoginWoShareActivity.class);
				startActivity(intent);
			} else {
				// Nothing happens if the card has not arrived yet.
				if(mNameCard!=null) {							
					Intent i = new Intent(NameCardInfoActivity.this,Share2Activity.class);
					String card_link = "http://namecard.example/m/card/?";
					 // The share link is built from the base URL, the card id and the logged-in
					 // user id; concatenating with "" turns both ids into strings.
					 String shareLink=Constants.getShareLink(card_link, mNameCard.getCardId()+"", SharedPreferencesUtils.getUserId(getApplicationContext())+"");
					i.putExtra("share_link", shareLink);
					i.putExtra("name", mNameCard.getSur()+mNameCard.getName());
					i.putExtra("job", mNameCard.getJob());
					i.putExtra("company", mNameCard.getCompany());
					i.putExtra("headimg", mNameCard.getHead_url());
					i.putExtra("cardid", mNameCard.getCardId());
					startActivity(i);
				}
		
			}}
			break;
		case R.id.call_phone:
			// Only the first mobile number is used; if the card has no numbers, the tap does
			// nothing.
			if(mNameCard.getMobiles()!=null && !mNameCard.getMobiles().isEmpty()) {
				callPhone(mNameCard.getMobiles().get(0));
			}

			break;

		case R.id.send_message:
			if(mNameCard.getMobiles()!=null && !mNameCard.getMobiles().isEmpty()) {
				String phone = mNameCard.getMobiles().get(0);
				// Any "//" in the number is removed before the number goes to sendMessage, whose
				// first argument is given as an empty string.
				if (phone.contains("//"))
					phone = phone.replace("//", "");
				sendMessage("", phone);
			}

			break;
		case R.id.edit: {
			Intent data = new Intent(this, EditNameCardActivity.class);
			// The card is wrapped in a ScanData marked with type "编辑" and passed to the edit
			// screen under the key "com.zq.zqyuanyuan".
			ScanData scanData = new ScanData();
			scanData.setType("编辑");
			scanData.setNameCard(mNameCard);
			data.putExtra("com.zq.zqyuanyuan", scanData);
			startActivity(data);

		}
			break;
		case R.id.save_contact_box:
			addContactPeople(mNameCard);
			break;
			
		case R.id.card_operation:
			// The action depends on the server-given state. Tourists go to login, and exchanged
			// cards do nothing. The give, save and exchange states all send the same exchangeCard
			// request with referenceid; they differ only in the button label and in the toast
			// shown after the reply. state_own matches no case and reaches the break with no
			// action.
			switch (mNameCard.getState()) {
			case state_tourist:
				Intent intent = new Intent(this, LoginWoShareActivity.class);
				startActivity(intent);
				return;
			case state_exchanged:
				return;
			case state_can_give:
			//递名片
				NetRequestApi.getInstance().exchangeCard(mNameCard.getCardId()+"",referenceid);
			return;
			case state_can_save:
			//保存到名片夹
				NetRequestApi.getInstance().exchangeCard(mNameCard.getCardId()+"",referenceid);
				return;
			case state_can_exchange:
			//交换
				NetRequestApi.getInstance().exchangeCard(mNameCard.getCardId()+"",referenceid);
			return;
			}			
			break;
		case R.id.group_name_layout:
			// 选择分组
			Intent intent = new Intent(NameCardInfoActivity.this,SelectGroupActivity.class);
			if(mNameCard != null)
				intent.putExtra("cardid", ""+mNameCard.getCardId());
			// The group picker is started with request code 111; the cardid extra is added only
			// once a card has loaded.
			startActivityForResult(intent,111);
			
			break;
		case R.id.more_layout:	
			menuSelectWindow=new SelectPicPopupWindow(this);
			menuSelectWindow.initSelectPopupWindow(new OnClickListener(){
						public void onClick(View v) {// 删除名片
							// The two-choice delete popup appears only for independent cards that
							// are not in the give state. Its first button calls deleteCard with 1
							// and its second with 0, both on the cardid field.
							if(mNameCard.getState()!=state_can_give && mNameCard.isIndependent()) {
								menuDeleteWindow=new SelectPicPopupWindow(NameCardInfoActivity.this);
								menuDeleteWindow.initdeletePopupWindow(new OnClickListener(){	
									public void onClick(View v) {
										NetRequestApi.getInstance().deleteCard(1,cardid);
										menuDeleteWindow.dismiss();										
									}},new OnClickListener(){	
									public void onClick(View v) {
										NetRequestApi.getInstance().deleteCard(0,cardid);
										menuDeleteWindow.dismiss();
									}});
								menuDeleteWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
								menuSelectWindow.dismiss();
							}else {
								//默认就从名片夹删除								
								NetRequestApi.getInstance().deleteCard(0,cardid);
								menuSelectWindow.dismiss();
								NetRequestApi.getInstance().getCardInfo(cardid, "", "card_info");
							}							
						}},new OnClickListener(){	
						public void onClick(View v) { //举报					
							menuSelectWindow.dismiss();
							// The report is filed against the loaded card's id, with type "名片" and
							// an empty third argument.
							NetRequestApi.getInstance().report("名片", mNameCard.getCardId(), "");
						}},isDeleteShow);
                menuSelectWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);				
			
			break;
		case R.id.edit_yy_card:{
			Intent i=new Intent(this,EditYYNameCardActivity.class);
			startActivity(i);
		}
		
		}

	}

	@Override
	protected void onResume() {
		super.onResume();	
		// This runs on every return to the screen, so changes made in the edit or group screens
		// are reloaded. The loading dialog shown here is closed when the NameCard event arrives.
		if(TextUtils.isEmpty(cardid)){
			NetRequestApi.getInstance().getUser(uid);
		}else{
			NetRequestApi.getInstance().getCardInfo(cardid, "", "card_info");
		}
		showDialog();
	}

	/**
	 * Reply to getUser when the screen was opened with only a uid. It stores the card id for later
	 * reloads and deletes, then fetches the card.
	 */
	public void onEventMainThread(YyUserResp yyUserResp) {
		cardid=yyUserResp.getCardid();
		NetRequestApi.getInstance().getCardInfo(cardid, "", "card_info");
	}
	
	public void onEventMainThread(SubmitSuccessData submitSuccessData) {
		// An error of "0" means success. Messages containing 删除 or 举报 come from delete or report
		// calls and are only shown. Any other success is treated as an exchange result, and its
		// toast is chosen from the card state before the reload. A failed call just shows the
		// server message.
		if(submitSuccessData.getError().equals("0"))//提交成功
		{
			if(submitSuccessData.getMsg().contains("删除") || submitSuccessData.getMsg().contains("举报"))
				Toast.makeText(this, submitSuccessData.getMsg(), Toast.LENGTH_SHORT).show();
			else {
				//交换了
				if(mNameCard.getState() == state_can_give) {
					Toast.makeText(this, "递名片成功", Toast.LENGTH_SHORT).show();
					
					// The card is reloaded so that its new state, and with it the button label, is
					// shown.
					NetRequestApi.getInstance().getCardInfo(cardid, "", "card_info");
				}
				else if(mNameCard.getState() == state_can_save) {
					Toast.makeText(this, "存入名片夹成功", Toast.LENGTH_SHORT).show();
					NetRequestApi.getInstance().getCardInfo(cardid, "", "card_info");
				}
				else if(mNameCard.getState() == state_can_exchange) {
					Toast.makeText(this, "交换名片成功", Toast.LENGTH_SHORT).show();
					NetRequestApi.getInstance().getCardInfo(cardid, "", "card_info");
				}			
			}
		}else {			
			Toast.makeText(this, submitSuccessData.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
	// 收到名片信息后刷新页面
	public void onEventMainThread(NameCard nameCard) {		
		mNameCard = nameCard;
		// A card with no reference id leaves referenceid null, so none is sent. The id is only
		// taken when the caller asked for it.
		if(needReferenceid){
			referenceid=mNameCard.getReferenceid()!=null?mNameCard.getReferenceid()+"":null;
		}
		// Closes the loading dialog opened in onResume.
		dismissDialog();
		TextView titleTextView = (TextView) findViewById(R.id.top_tv_title);
		// The title is left unchanged when the card has no given name.
		if (!TextUtils.isEmpty(nameCard.getName()))
			titleTextView.setText(nameCard.getSur()+nameCard.getName()+"的名片");

		
		// Independent cards get the top layout with a banner, a picture grid and an owner-only
		// edit icon. Other cards get the common layout, whose edit icon follows canEdit.
		if (nameCard.isIndependent()) {
			inflateYYNameCardTopLayout(nameCard);	
		} else {
			inflateNameCardTopLayout(nameCard);
		}	
		// The tourist, save and exchange states get no delete entry in the more menu; the own,
		// exchanged and give states do.
		if(nameCard.getState()==state_tourist||nameCard.getState()== state_can_save||nameCard.getState()== state_can_exchange){			
			//游客，保存到名片夹，交换，都没有删除可举报功能。
			isDeleteShow=false;
		}else {
			isDeleteShow=true;
			
		}
		// For independent cards inflateYYNameCardTopLayout has already called updateOperationUI,
		// so it is called here only for the common layout.
		if(mNameCard != null && !mNameCard.isIndependent())		
			updateOperationUI(mNameCard);
		
		
		//自己的就不显示下面了
		if (!nameCard.isOwn())
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		//初始化各部分信息
		initBaseInfoView(nameCard);
		// Like initBaseInfoView, each section below shows its view only when the card has text or
		// pictures for it and hides it otherwise. This also hides a section left over from an
		// earlier card.
		initCompanyInfoView(nameCard);
		initWorkExperienceView(nameCard);
		initInterestInfoView(nameCard);
		initEducationHistoryView(nameCard);
		initPersonalShareView(nameCard);
		initNeedInfoView(nameCard);

	}

	/**
	 * Inflates the independent-card top view once, then refreshes it. The edit icon is shown only
	 * to the owner, the picture grid only when pictures exist, and the banner loads with a
	 * placeholder. The reference row appears only when a reference name is set. This method also
	 * rebinds exchangeYYTextView and cardOperationLayout to this view before updateOperationUI
	 * uses them.
	 */
	public void inflateYYNameCardTopLayout(NameCard nameCard) {
		// A ViewStub can be inflated only once and leaves the layout after that, so later
		// refreshes reuse the stored view.
		if (yyNameCardView == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.yy_name_card_top);
			yyNameCardView = stub.inflate();
		}
		ImageView bgImageView = (ImageView) yyNameCardView
				.findViewById(R.id.bg);
		ImageView editImageView=(ImageView)yyNameCardView.findViewById(R.id.edit_yy_card);
		editImageView.setOnClickListener(this);
		if(nameCard.isOwn()){
			editImageView.setVisibility(View.VISIBLE);
		}else{
			editImageView.setVisibility(View.GONE);
		}
		initCommonView(yyNameCardView, nameCard);
		//添加好友
		exchangeYYTextView = (TextView) yyNameCardView
				.findViewById(R.id.exchange);
		//添加好友Layout
		cardOperationLayout = (LinearLayout) yyNameCardView
				.findViewById(R.id.card_operation);
		
		//图片展示
		CompatibleGridView gridView = (CompatibleGridView) yyNameCardView.findViewById(R.id.pic_grid_view);
		if(nameCard.getPiclist()!=null && !nameCard.getPiclist().isEmpty()) {
			gridView.setVisibility(View.VISIBLE);
			// A new adapter is built on each refresh from the current picture list.
			ImageAdapter adapter = new ImageAdapter(this, nameCard.getPiclist());			
			gridView.setAdapter(adapter);
			
		}else {
			gridView.setVisibility(View.GONE);	
		}
		
		
		//大图背景
		mImageLoader.displayImage(nameCard.getBanner(), bgImageView,
				getDisplayOption(R.drawable.icon_beijing_d, 0));
		//添加好友Layout
        cardOperationLayout.setOnClickListener(this);
        //设置状态
       updateOperationUI(nameCard);
 		
 		//引荐人信息
 		RelativeLayout referenceLayout=(RelativeLayout)yyNameCardView.findViewById(R.id.reference_layout);
        referenceLayout.setOnClickListener(this);
        if(TextUtils.isEmpty(nameCard.getReferenceName())){
            referenceLayout.setVisibility(View.GONE); 
            }					
        else{				
        	TextView referenceNameTextView=(TextView)yyNameCardView.findViewById(R.id.reference_name);
        	referenceNameTextView.setText(nameCard.getReferenceName());				
        }		
	}
	
	/**
	 * Maps the card state onto the operation button. The own state hides the container. The
	 * exchanged state greys it out, sets a fixed label and makes the text unclickable. The
	 * remaining states change only the label, and the tourist label matches the exchange one.
	 * Unknown states leave the button as it was.
	 */
	private void updateOperationUI(NameCard nameCard) {
		if(nameCard.getState()==state_tourist){
			exchangeYYTextView.setText("交换名片");
		}else if(nameCard.getState()==state_own){
			cardOperationLayout.setVisibility(View.GONE);
			
		}else if(nameCard.getState()==state_exchanged){
			cardOperationLayout.setBackgroundColor(Color.GRAY);
			exchangeYYTextView.setText("已交换名片");
			exchangeYYTextView.setClickable(false);
		}else if(nameCard.getState()==state_can_give) {//递名片
			
			exchangeYYTextView.setText("递名片");
			
		}else if(nameCard.getState()==state_can_save) {//保存到名片夹
			exchangeYYTextView.setText("存入名片夹");
		}else if(nameCard.getState()==state_can_exchange) {//交换
			exchangeYYTextView.setText("交换名片");
		}
	}

	/**
	 * Common-layout counterpart of the independent one. It is inflated once from its stub, fills
	 * the same shared header, and shows the reference row only when a reference name exists. When
	 * canEdit is false the edit icon is INVISIBLE rather than GONE, so it still takes its space.
	 */
	public void inflateNameCardTopLayout(NameCard nameCard) {
		if (nameCardView == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.common_name_card_top);
			nameCardView = stub.inflate();
		}
		
		initCommonView(nameCardView, nameCard);		
		exchangeYYTextView = (TextView) nameCardView
				.findViewById(R.id.exchange);
		cardOperationLayout = (LinearLayout) nameCardView
				.findViewById(R.id.card_operation);
		
		RelativeLayout referenceLayout=(RelativeLayout)nameCardView.findViewById(R.id.reference_layout);
        if(TextUtils.isEmpty(nameCard.getReferenceName())){
            referenceLayout.setVisibility(View.GONE); 
		}else{
			TextView referenceNameTextView=(TextView)nameCardView.findViewById(R.id.reference_name);
			referenceNameTextView.setText(nameCard.getReferenceName());				
		}		
        
        ImageView editImageView=(ImageView)nameCardView.findViewById(R.id.edit);
        if(canEdit){
        	editImageView.setVisibility(View.VISIBLE);
        }else{
        	editImageView.setVisibility(View.INVISIBLE);
        }
        editImageView.setOnClickListener(this);
        referenceLayout.setOnClickListener(this);
        cardOperationLayout.setOnClickListener(this);
		
	}

	/**
	 * Fills the header views shared by both top layouts: the avatar with a placeholder, the name
	 * as surname plus given name with each trimmed, the job, and the company when present. The
	 * operation bar is hidden on the user's own card, and the own avatar URL is saved to
	 * preferences. The group row is shown only when the card has a group name, and it always opens
	 * the group picker.
	 */
	public void initCommonView(View view, NameCard nameCard) {
		//头像
		ImageView headImageView = (ImageView) view.findViewById(R.id.head_img);
		//姓名
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
        //职位
		TextView jobTextView = (TextView) view.findViewById(R.id.job);
		//公司
		TextView companyTextView = (TextView) view.findViewById(R.id.company);
		//保存名片到手机通讯录
		LinearLayout saveLayout = (LinearLayout) view
				.findViewById(R.id.save_contact_box);
		
		LinearLayout operationLayout=(LinearLayout)view.findViewById(R.id.operation_layout);
		
		mImageLoader.displayImage(nameCard.getHead_url(), headImageView,
				getDisplayOption(R.drawable.icon_morentouxiang_2x, 10));
		if(nameCard.isOwn()){
			SharedPreferencesUtils.setYYHead(nameCard.getHead_url(),getApplicationContext());
		}
		// The name is written only if the surname or the given name is non-blank after trimming;
		// otherwise the view keeps its earlier text.
		if(!TextUtils.isEmpty(nameCard.getSur().trim())||!TextUtils.isEmpty(nameCard.getName().trim())){
			nameTextView.setText(nameCard.getSur().trim()
					+ nameCard.getName().trim());
		}		
		jobTextView.setText(nameCard.getJob().trim());
		if(!TextUtils.isEmpty(nameCard.getCompany()))
			companyTextView.setText(nameCard.getCompany().trim());
		saveLayout.setOnClickListener(this);
		if(nameCard.isOwn()){
			operationLayout.setVisibility(View.GONE);
		}else{
			operationLayout.setVisibility(View.VISIBLE);
		}
		
		//分组名称
		RelativeLayout groupNameLayout = (RelativeLayout) view.findViewById(R.id.group_name_layout);
		if(TextUtils.isEmpty(nameCard.getGroupName())) {
			groupNameLayout.setVisibility(View.GONE);
		}
		else {
			TextView groupNameTextView = (TextView)view.findViewById(R.id.group_name);
			groupNameTextView.setText(nameCard.getGroupName());
			groupNameLayout.setVisibility(View.VISIBLE);
		}
		groupNameLayout.setOnClickListener(this);

	}

	/**
	 * Fills the contact section with the first mobile number, the email and the industry. The
	 * email and industry rows are hidden when empty, while the phone text is simply left unchanged
	 * when there is no number. The call and message icons are wired to onClick here.
	 */
	public void initBaseInfoView(NameCard nameCard) {
		System.out.println("基本信息");
		View view = findViewById(R.id.base_info);
		// 电话
		TextView phoneTextView = (TextView) view.findViewById(R.id.phone);
		// 邮箱
		TextView emailTextView = (TextView) view.findViewById(R.id.email);
		// 行业
		TextView industryTextView = (TextView) view.findViewById(R.id.industry);
		//短信图标
		ImageView sendMessageView = (ImageView) view
				.findViewById(R.id.send_message);
		//电话图标
		ImageView callPhoneView = (ImageView) view
				.findViewById(R.id.call_phone);

	    RelativeLayout industryLayout = (RelativeLayout) view.findViewById(R.id.industry_layout);
        RelativeLayout emailLayout = (RelativeLayout) view.findViewById(R.id.email_layout);
		if (nameCard.getMobiles() != null && nameCard.getMobiles().size() > 0)
			phoneTextView.setText(nameCard.getMobiles().get(0));
        if (!TextUtils.isEmpty(nameCard.getEmail())){
			emailTextView.setText(nameCard.getEmail());
			emailLayout.setVisibility(View.VISIBLE);
        }else{
        	emailLayout.setVisibility(View.GONE);
        }
		if (!TextUtils.isEmpty(nameCard.getIndustry())){
			industryTextView.setText(nameCard.getIndustry());
			industryLayout.setVisibility(View.VISIBLE);
        }else{
        	industryLayout.setVisibility(View.GONE);
        }
		
		sendMessageView.setOnClickListener(this);
		callPhoneView.setOnClickListener(this);
	}

	/**
	 * The company, job and address rows each show only when their value is non-empty.
	 */
	public void initCompanyInfoView(NameCard nameCard) {
		View view = findViewById(R.id.company_info);
		// 公司
		TextView companyTextView = (TextView) view.findViewById(R.id.company);
		// 职位
		TextView jobTextView = (TextView) view.findViewById(R.id.job);
		// 地址
		TextView addressTextView = (TextView) view.findViewById(R.id.address);
        //公司Layout
		RelativeLayout companyLayout = (RelativeLayout) view.findViewById(R.id.company_layout);
        //职位Layout
		RelativeLayout jobLayout = (RelativeLayout) view.findViewById(R.id.job_layout);
        //地址Layout
		RelativeLayout addressLayout = (RelativeLayout) view.findViewById(R.id.address_layout);
		if (!TextUtils.isEmpty(nameCard.getCompany())){
			companyTextView.setText(nameCard.getCompany());
			companyLayout.setVisibility(View.VISIBLE);
        }else{
        	companyLayout.setVisibility(View.GONE);
        }
		if (!TextUtils.isEmpty(nameCard.getJob())){
			jobTextView.setText(nameCard.getJob());
			jobLayout.setVisibility(View.VISIBLE);
        }else{
        	jobLayout.setVisibility(View.GONE);
        }
		if (!TextUtils.isEmpty(nameCard.getAddress())){
			addressTextView.setText(nameCard.getAddress());
			addressLayout.setVisibility(View.VISIBLE);
        }else{
        	addressLayout.setVisibility(View.GONE);
        }
	}

	/**
	 * The section is shown when either the experience list or the picture list is non-empty.
	 */
	public void initWorkExperienceView(NameCard nameCard) {
		View view = findViewById(R.id.work_experience_info);

          //只要有一项不为null就显示
		if((nameCard.getWork().getData()!=null&&!nameCard.getWork().getData().isEmpty())||(nameCard.getWork().getPiclist()!=null&&!nameCard.getWork().getPiclist().isEmpty())){
			view.setVisibility(View.VISIBLE);
			//工作经历列表
			LinearLayout workExperienceLayout = (LinearLayout) view.findViewById(R.id.work_experiences);
			//工作经历图片列表
			LinearLayout workPicsLayout = (LinearLayout) view.findViewById(R.id.work_pics);
			//经历列表
			List<Item1> item1s = nameCard.getWork().getData();
			//显示经历列表
			addExperiencesView(workExperienceLayout, item1s);
			//工作图片
			List<PicData> picList = nameCard.getWork().getPiclist();
			//添加工作图片
			addPicListView(workPicsLayout, picList, "工作履历");

		}else{
			view.setVisibility(View.GONE);
			
		}
	
	}

	/**
	 * Shown when there are interest pictures or non-empty interest text; the text view is set in
	 * both cases.
	 */
	public void initInterestInfoView(NameCard nameCard) {
		View view = findViewById(R.id.interest_info);
		//兴趣图片或内容不为null，显示
		if((nameCard.getInterest().getPiclist()!=null&&nameCard.getInterest().getPiclist().size()>0)||(!TextUtils.isEmpty(nameCard.getInterest().getContent()))) {
			view.setVisibility(View.VISIBLE);
			//兴趣图片显示LL
			LinearLayout interestPicsLayout = (LinearLayout) view.findViewById(R.id.interest_pics);
			//兴趣内容
			TextView interestContentTextView = (TextView) view.findViewById(R.id.interest_content);
			interestContentTextView.setText(nameCard.getInterest().getContent());
			System.out.println(nameCard.getInterest().getContent());
			//兴趣图片List
			List<PicData> picList = nameCard.getInterest().getPiclist();
			//添加
			addPicListView(interestPicsLayout,picList,"兴趣");

		}else{

			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same rule as work experience, using the education list and pictures.
	 */
	public void initEducationHistoryView(NameCard nameCard) {
		View view = findViewById(R.id.education_history_info);
		//只要有一项不为null就显示
		if((nameCard.getEdu().getData()!=null&&!nameCard.getEdu().getData().isEmpty())||(nameCard.getEdu().getPiclist()!=null&&!nameCard.getEdu().getPiclist().isEmpty())){

			view.setVisibility(View.VISIBLE);
			//教育列表
			LinearLayout eduExperienceLayout = (LinearLayout) view
					.findViewById(R.id.education_history_item);
			//教育图片列表
			LinearLayout eduPicsLayout = (LinearLayout) view
					.findViewById(R.id.education_pics);
			//教育经历列表
			List<Item1> item1s = nameCard.getEdu().getData();
			//添加教育经历
			addExperiencesView(eduExperienceLayout, item1s);
			//教育图片
			List<PicData> picList = nameCard.getEdu().getPiclist();
			//添加教育图片
			addPicListView(eduPicsLayout, picList, "教育历史");

		}else{
			view.setVisibility(View.GONE);			
		}		

	}

	/**
	 * Shown when there are share pictures or non-empty share text.
	 */
	public void initPersonalShareView(NameCard nameCard) {
		View view = findViewById(R.id.personal_share_info);

		//分享图片或分享内容，有内容显示
		if((nameCard.getMyshare().getPiclist()!=null&&nameCard.getMyshare().getPiclist().size()>0)||(!TextUtils.isEmpty(nameCard.getMyshare().getContent()))) {
			view.setVisibility(View.VISIBLE);
			//分享图片显示LL
			LinearLayout sharePicsLayout = (LinearLayout) view.findViewById(R.id.share_pics);
			//分享内容
			TextView shareContentTextView = (TextView) view.findViewById(R.id.share_content);
			shareContentTextView.setText(nameCard.getMyshare().getContent());
			//分享图片List
			List<PicData> picList = nameCard.getMyshare().getPiclist();
			//添加
			addPicListView(sharePicsLayout,picList,"个人分享");
		}else{
			view.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Shown when there are demand pictures or non-empty demand text.
	 */
	public void initNeedInfoView(NameCard nameCard) {
		View view = findViewById(R.id.need_info);

		//需求图片或需求内容，有内容显示
		if((nameCard.getDemand().getPiclist()!=null&&nameCard.getDemand().getPiclist().size()>0)||(!TextUtils.isEmpty(nameCard.getDemand().getContent()))) {
			view.setVisibility(View.VISIBLE);
			//需求图片显示LL
			LinearLayout needPicsLayout = (LinearLayout) view.findViewById(R.id.need_pics);
			//需求内容
			TextView needContentTextView = (TextView) view.findViewById(R.id.need_content);
			needContentTextView.setText(nameCard.getDemand().getContent());
			//需求图片List
			List<PicData> picList = nameCard.getDemand().getPiclist();
			//添加
			addPicListView(needPicsLayout,picList,"需求");
		}else{
			view.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Rebuilds a row of square thumbnails, removing the old children first so that a reload does
	 * not append duplicates. Each image is high3 square with a siz6 left margin and keeps its
	 * index as a tag. Tapping an image opens PhotoViewActivity at that index, with the whole list
	 * and the section name as title; tapping the third of five pictures sends position 2.
	 */
	private void addPicListView(LinearLayout picsLayout, List<PicData> picList,final String type) {
		
		picsLayout.removeAllViews();
		for (int i = 0; i < picList.size(); i++) {
			//显示图片
			final ImageView imageView = new ImageView(this);
			//加载图片设置大小与间距
			LayoutParams params = new LayoutParams(
					(int) getResources().getDimension(R.dimen.high3),
					(int) getResources().getDimension(R.dimen.high3));
			params.leftMargin = (int) getResources().getDimension(R.dimen.siz6);
			imageView.setLayoutParams(params);
			mImageLoader.displayImage(picList.get(i).getPicurl(), imageView,
					getDisplayOption(R.drawable.icon_morentouxiang_2x, 0));
			imageView.setTag(i);
			
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    Intent intent = new Intent(NameCardInfoActivity.this, PhotoViewActivity.class);
					 intent.putExtra("title", type);
					 intent.putExtra("position", (Integer)imageView.getTag());
				   // The list goes in as Serializable, so the list object must implement that
				   // interface at runtime or the cast throws.
				   intent.putExtra("images", (Serializable)picList);
					startActivity(intent);
				}
			});
			picsLayout.addView(imageView);
		}
	}

	/**
	 * Adds one item_info row per entry after clearing the old rows. Each entry's time holds a
	 * start and an end in seconds, separated by a comma. Both are multiplied by 1000 to get
	 * milliseconds before formatting, so "100,200" becomes 100000 and 200000. A missing comma or a
	 * non-numeric part throws.
	 */
	private void addExperiencesView(LinearLayout experienceLayout,
			List<Item1> item1s) {
		experienceLayout.removeAllViews();
		for (int i = 0; i < item1s.size(); i++) {
			View workItemInfoView = mLayoutInflater
					.inflate(R.layout.item_info, null);

			// 工作开始时间
			TextView startTimeTextView = (TextView) workItemInfoView
					.findViewById(R.id.start_time);
			// 工作结束时间
			TextView endTimeTextView = (TextView) workItemInfoView
					.findViewById(R.id.end_time);

			// 工作内容
			TextView eduContentTextView = (TextView) workItemInfoView
					.findViewById(R.id.edu_content);
			// 开始时间
			String startTime = TimeUtils.translateLongToDate(
					Long.parseLong(item1s.get(i).getTime().split(",")[0])*1000, TimeUtils.TIME_STYLE_DATE_TIME_5);
			// 结束时间
			String endTime = TimeUtils.translateLongToDate(
					Long.parseLong(item1s.get(i).getTime().split(",")[1])*1000, TimeUtils.TIME_STYLE_DATE_TIME_5);
			// 开始时间
			startTimeTextView.setText(startTime);
			// 结束时间
			endTimeTextView.setText(endTime);
			// 工作内容
			eduContentTextView.setText(item1s.get(i).getContent());

			experienceLayout.addView(workItemInfoView);
		}
	}

}
