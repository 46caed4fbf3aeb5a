/*
 * Endpoint URLs for order bidding calls, each built at class load by appending a controller path
 * to ApiUrls.getBaseUrl(). The fields are not final, so any code can point them elsewhere at
 * runtime.
 */
package com.beldalin.gps.application;

public class OrderUrls {

	//保存出价阶梯
	public static String savePriceStepUrl = ApiUrls.getBaseUrl() + "/Order/SavePriceStep";


	//出价历史信息
	public static String offerHistoryUrl = ApiUrls.getBaseUrl() + "/AppV3Page/QryOfferHistoryData";

	//出价规则
	public static String offerPriceRulesUrl = ApiUrls.getBaseUrl() + "/Order/QryOfferPriceRules";

	//查询 竞拍补贴
	public static String orderSubsidiesUrl = ApiUrls.getBaseUrl() + "/Order/QryOrderOfferSubsidies";

	//领取 竞拍补贴
	public static String receiveSubsidiesUrl = ApiUrls.getBaseUrl() + "/Order/ReceiveOrderSubsidies";

	//请求出价
	public static String qryOfferPriceUrl = ApiUrls.getBaseUrl() + "/AppV5/QryOfferPrice";
}
