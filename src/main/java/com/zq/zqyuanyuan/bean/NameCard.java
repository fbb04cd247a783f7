/*
 * Adds to the shared card fields the contact numbers, email, fax, address, industry, group,
 * pictures, structured work and education sections, interest, share and demand sections, ownership
 * flags, sort pinyin and the referrer. fromCursor rebuilds a card from a name-card table row using
 * only the base fields, pinyin, ids, referrer and group, so the detailed fields stay null until
 * setters fill them. setMobile and setPhone both replace the whole mobile list.
 */
package com.zq.zqyuanyuan.bean;

import android.database.Cursor;

import com.zq.zqyuanyuan.db.NameCardHelper.NameCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片：列表回复只带基本字段，详情回复带全部字段；名片夹表保存基本字段与引用人。
 */
public class NameCard extends BaseNameCard {
	private static final long serialVersionUID = 1L;

	/**
	 * Read from CARD_ID by fromCursor; on a card made with the no-argument constructor it stays 0
	 * until setCardId runs.
	 */
	private int cardId;
	private String banner;
	private String address;
	private List<PicData> piclist;
	private String groupName;
	/**
	 * Null until setMobile, setPhone or setMobiles runs.
	 */
	private List<String> mobiles;
	private String companytel;
	private String hometel;
	private String fax;
	private String email;
	private String industry;
	private ItemInfo1 work;
	private ItemInfo2 interest;
	private ItemInfo1 edu;
	private ItemInfo2 myshare;
	private ItemInfo2 demand;
	private String remark;
	private int state;
	private boolean own;
	private boolean independent;
	private String pinyin;
	/**
	 * Boxed, so it is null on cards built without the full constructor. The nine-argument
	 * constructor always stores a value, autoboxed from its int parameter.
	 */
	private Integer referenceid;
	private String referenceName;

	public NameCard() {
	}

	/**
	 * Takes the fields that the name-card table stores except the group name, which fromCursor
	 * sets after construction.
	 */
	public NameCard(String head_url, String name, String job, String company, String sur,
			String pinyin, int cardid, int referenceid, String referenceName) {
		super(head_url, name, job, company, sur);
		this.pinyin = pinyin;
		this.cardId = cardid;
		this.referenceid = referenceid;
		this.referenceName = referenceName;
	}

	/**
	 * 读取名片夹表当前行
	 */
	public static NameCard fromCursor(Cursor cursor) {
		// Every column is found by name, so the cursor must project these nine columns plus
		// GROUP_NAME; a missing column gives index -1, which the cursor getters reject. The row is
		// read at the cursor's current position and the cursor is not moved.
		NameCard card = new NameCard(cursor.getString(cursor.getColumnIndex(NameCardInfo.HEAD_URL)),
				cursor.getString(cursor.getColumnIndex(NameCardInfo.NAME)),
				cursor.getString(cursor.getColumnIndex(NameCardInfo.JOB)),
				cursor.getString(cursor.getColumnIndex(NameCardInfo.COMPANY)),
				cursor.getString(cursor.getColumnIndex(NameCardInfo.SUR)),
				cursor.getString(cursor.getColumnIndex(NameCardInfo.PINYIN)),
				cursor.getInt(cursor.getColumnIndex(NameCardInfo.CARD_ID)),
				cursor.getInt(cursor.getColumnIndex(NameCardInfo.REFERENCE_ID)),
				cursor.getString(cursor.getColumnIndex(NameCardInfo.REFERENCE_NAME)));
		card.setGroupName(cursor.getString(cursor.getColumnIndex(NameCardInfo.GROUP_NAME)));
		return card;
	}

	/**
	 * 单个号码（列表回复与扫描的名片）作为唯一的手机号保存，由 getMobiles 读出。
	 */
	public void setMobile(String mobile) {
		// A new one-element list replaces any earlier numbers. Calling it with "1" and then "2"
		// keeps only "2", and a null argument gives a list that holds null.
		mobiles = new ArrayList<String>();
		mobiles.add(mobile);
	}

	public void setPhone(String phone) {
		// Phone goes through the same path as mobile, so whichever of the two setters runs last
		// decides the single stored number.
		setMobile(phone);
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<PicData> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<PicData> piclist) {
		this.piclist = piclist;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<String> getMobiles() {
		return mobiles;
	}

	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles;
	}

	public String getCompanytel() {
		return companytel;
	}

	public void setCompanytel(String companytel) {
		this.companytel = companytel;
	}

	public String getHometel() {
		return hometel;
	}

	public void setHometel(String hometel) {
		this.hometel = hometel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public ItemInfo1 getWork() {
		return work;
	}

	public void setWork(ItemInfo1 work) {
		this.work = work;
	}

	public ItemInfo2 getInterest() {
		return interest;
	}

	public void setInterest(ItemInfo2 interest) {
		this.interest = interest;
	}

	public ItemInfo1 getEdu() {
		return edu;
	}

	public void setEdu(ItemInfo1 edu) {
		this.edu = edu;
	}

	public ItemInfo2 getMyshare() {
		return myshare;
	}

	public void setMyshare(ItemInfo2 myshare) {
		this.myshare = myshare;
	}

	public ItemInfo2 getDemand() {
		return demand;
	}

	public void setDemand(ItemInfo2 demand) {
		this.demand = demand;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

	public boolean isIndependent() {
		return independent;
	}

	public void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public Integer getReferenceid() {
		return referenceid;
	}

	public String getReferenceName() {
		return referenceName;
	}
}
