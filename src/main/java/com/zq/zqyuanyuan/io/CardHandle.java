/*
 * Turns card-related JSON replies into beans and posts them on the default EventBus, so
 * subscribers tell replies apart by the posted type and, for SubmitSuccessData, by its key.
 * processData handles the add reply, cardList turns one page of a group's card list into NameCard
 * objects and caches them through NameCardHelper, and cardInfo builds one full NameCard, using
 * parseItem1 and parseItem2 for its nested sections. cardList reads the shared static
 * NameCardHelper.NameCardInfo.page, so that value must match the requested page before the reply
 * is handled.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.Item1;
import com.zq.zqyuanyuan.bean.ItemInfo1;
import com.zq.zqyuanyuan.bean.ItemInfo2;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.db.NameCardHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析名片数据的class
 *
 */
public class CardHandle extends JSONHandler {

	/**
	 * Built once from the constructor's context and used only by cardList to replace or extend a
	 * group's cached cards.
	 */
	NameCardHelper mNameCardHelper;
	
	public CardHandle(Context context) {
		mNameCardHelper = new NameCardHelper(context);
	}
	
	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		SubmitSuccessData result = new SubmitSuccessData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		// The "add_card" key lets SubmitSuccessData subscribers tell this reply from the
		// "card_info" one built in cardInfo.
		result.setKey("add_card");
		EventBus.getDefault().post(result);
	}

	@Override
	protected void cardList(String data, String groupName) {
		JSONObject object = JSONObject.parseObject(data);
		BaseProtocolData result = new BaseProtocolData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		// Only the string "0" counts as success; any other code posts the bare status result and
		// leaves the cache untouched.
		if (result.getError().equals("0")) 
		{
			JSONArray array = object.getJSONArray("data");
			List<NameCard> temp = new ArrayList<NameCard>();
			// An empty data array still reaches the page check below, so an empty page 1 clears
			// the group's cached cards.
			if (!array.isEmpty()) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject item = array.getJSONObject(i);
					NameCard card = new NameCard();
					card.setName(item.getString("name"));
					card.setCardId(item.getIntValue("cardid"));
					card.setJob(item.getString("job"));
					card.setCompany(item.getString("company"));
					card.setPhone(item.getString("mobile"));
					card.setHead_url(item.getString("headimg"));
					card.setPinyin(item.getString("letter"));
					card.setSur(item.getString("surname"));
					// The group name comes from the caller, not the reply, so every card in the
					// page is tagged with the group it was requested for.
					card.setGroupName(groupName);					
					temp.add(card);
				}
			}
			// Page 1 replaces the group's cache and later pages append: page 1 with 3 cards for
			// group "A" deletes A's rows, then inserts 3. The delete must run before the insert,
			// or the fresh page would be removed with the old rows.
			if (NameCardHelper.NameCardInfo.page == 1) {
				mNameCardHelper.delete(groupName);
			}
			mNameCardHelper.bulkInsert(temp);
			System.out.println("response");
			// EventBus dispatches on the runtime class, so subscribers receive this as an
			// ArrayList; it is the same list handed to bulkInsert.
			EventBus.getDefault().post(temp);
		} else {
			EventBus.getDefault().post(result);
		}
	}

	@Override
	protected void cardInfo(String data) {
		JSONObject object = JSONObject.parseObject(data);
		SubmitSuccessData result = new SubmitSuccessData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		result.setKey("card_info");
		// On success a NameCard is posted even when "data" is missing or empty, and in that case
		// it carries only its default field values.
		if (result.getError().equals("0")) {
			JSONObject dataObject = object.getJSONObject("data");
			NameCard card = new NameCard();
			if(dataObject != null && !dataObject.isEmpty()){
				card.setCardId(dataObject.getIntValue("cardid"));
				card.setBanner(dataObject.getString("banner"));
				card.setHead_url(dataObject.getString("headimg"));
				card.setName(dataObject.getString("name"));
				card.setJob(dataObject.getString("job"));
				card.setCompany(dataObject.getString("company"));
				card.setAddress(dataObject.getString("address"));
				card.setSur(dataObject.getString("sur"));
				JSONArray picArray = dataObject.getJSONArray("piclist");
				if (!picArray.isEmpty()) {
					List<PicData> piclist = new ArrayList<PicData>();
					for (int i = 0; i < picArray.size(); i++) {
						PicData picData = new PicData();
						picData.setPicid(picArray.getJSONObject(i).getIntValue("picid")); 
						picData.setPicurl(picArray.getJSONObject(i).getString("picurl"));
						piclist.add(picData);
					}
					card.setPiclist(piclist);
				}
				card.setGroupName(dataObject.getString("group"));
				JSONArray mobileArray = dataObject.getJSONArray("mobile");
				if (!mobileArray.isEmpty()) {
					List<String> mobiles = new ArrayList<String>();
					for (int i = 0; i < mobileArray.size(); i++) {
						mobiles.add(mobileArray.getString(i));
					}
					card.setMobiles(mobiles);
				}				
				card.setCompanytel(dataObject.getString("companytel"));
				card.setHometel(dataObject.getString("hometel"));
				card.setFax(dataObject.getString("fax"));
				card.setEmail(dataObject.getString("email"));
				card.setIndustry(dataObject.getString("industry"));
				// work and edu use the dated-entry layout read by parseItem1, while interest,
				// myshare and demand use the text-plus-pictures layout read by parseItem2.
				card.setWork(parseItem1(dataObject, "work"));
				card.setInterest(parseItem2(dataObject, "interest"));
				card.setEdu(parseItem1(dataObject, "edu"));
				card.setMyshare(parseItem2(dataObject, "myshare"));
				card.setDemand(parseItem2(dataObject, "demand"));
				card.setRemark(dataObject.getString("remark"));
				card.setState(dataObject.getIntValue("state"));
				card.setOwn(dataObject.getBooleanValue("own"));
				card.setIndependent(dataObject.getBooleanValue("independent"));
			}
			EventBus.getDefault().post(card);
		} else {
			EventBus.getDefault().post(result);
		}
	}
	
	/**
	 * Reads the object under key as a text "content" plus a "piclist" of picid/picurl pairs; the
	 * returned ItemInfo2 always gets a piclist, which is empty when the reply has no pictures.
	 */
	private ItemInfo2 parseItem2(JSONObject object, String key) {
		JSONObject itemObject = object.getJSONObject(key);
		ItemInfo2 itemInfo = new ItemInfo2();
		itemInfo.setContent(itemObject.getString("content"));
		List<PicData> piclist = new ArrayList<PicData>();
		if (!itemObject.getJSONArray("piclist").isEmpty()) {
			for (int i = 0; i < itemObject.getJSONArray("piclist").size(); i++) {
				PicData data = new PicData();
				data.setPicid(itemObject.getJSONArray("piclist").getJSONObject(i).getIntValue("picid"));
				data.setPicurl(itemObject.getJSONArray("piclist").getJSONObject(i).getString("picurl"));
				piclist.add(data);
			}
		}
		itemInfo.setPiclist(piclist);
		return itemInfo;
	}
	
	/**
	 * Reads the object under key as a list of content/time entries plus a piclist; when that
	 * object is empty, the ItemInfo1 comes back without its data or piclist being set.
	 */
	private ItemInfo1 parseItem1(JSONObject object, String key) {
		ItemInfo1 itemInfo = new ItemInfo1();
		JSONObject itemObject = object.getJSONObject(key);
		if (!itemObject.isEmpty()) {
			List<Item1> item1s = new ArrayList<Item1>();
			List<PicData> piclist = new ArrayList<PicData>();
			if (!itemObject.getJSONArray("data").isEmpty()) {
				for (int i = 0; i < itemObject.getJSONArray("data").size(); i++) {
					JSONObject jsonObject = itemObject.getJSONArray("data").getJSONObject(i);
					Item1 item1 = new Item1();
					item1.setContent(jsonObject.getString("content"));
					item1.setTime(jsonObject.getString("time"));
					item1s.add(item1);
				}
			}
			if (!itemObject.getJSONArray("piclist").isEmpty()) {
				for (int i = 0; i < itemObject.getJSONArray("piclist").size(); i++) {
					PicData data = new PicData();
					data.setPicid(itemObject.getJSONArray("piclist").getJSONObject(i).getIntValue("picid"));
					data.setPicurl(itemObject.getJSONArray("piclist").getJSONObject(i).getString("picurl"));
					piclist.add(data);
				}
			}
			itemInfo.setData(item1s);
			itemInfo.setPiclist(piclist);
		}
		
		return itemInfo;
	}
}
