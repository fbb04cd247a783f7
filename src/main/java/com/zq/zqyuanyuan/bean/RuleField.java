package com.zq.zqyuanyuan.bean;

/**
 * influencelist is kept as one raw string; nothing here parses it.
 */
public class RuleField {
private int cardId;
private String influencelist;
/***
 * @return int cardId
 */
public int getCardId() {
	return cardId;
}
/***
 * @param cardId the cardId to set
 */
public void setCardId(int cardId) {
	this.cardId = cardId;
}
/***
 * @return String influencelist
 */
public String getInfluencelist() {
	return influencelist;
}
/***
 * @param influencelist the influencelist to set
 */
public void setInfluencelist(String influencelist) {
	this.influencelist = influencelist;
}

}
