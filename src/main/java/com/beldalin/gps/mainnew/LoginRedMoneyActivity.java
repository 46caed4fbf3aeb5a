package com.beldalin.gps.mainnew;

import net.tsz.afinal.http.AjaxParams;

/**
 * Login red packet screen (extras RedPacketId, from): the packet GrabOrderFragment found waiting
 * (ApiUrls.GET_RED_PACKET), opened as NewOpenRedMoneyActivity opens one, named by its id.
 */
public class LoginRedMoneyActivity extends NewOpenRedMoneyActivity {
	@Override
	protected void putPacket(AjaxParams params) {
		params.put("RedPacketId", String.valueOf(getIntent().getIntExtra("RedPacketId", 0)));
	}
}
