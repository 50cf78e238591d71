/*
 * Each of the two parts is null when the response omits it, independently of the other.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 会员卡信息及充值活动
 */
public class CardInfoResult extends BaseResult {

	private CardInfo cardInfo;				//会员卡
	private CardRechargeModel cardHd;		//充值活动

	public CardInfo getCardInfo() {
		return cardInfo;
	}
	public CardRechargeModel getCardHd() {
		return cardHd;
	}
}
