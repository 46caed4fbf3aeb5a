package com.beldalin.gps.mainnew;

import com.beldalin.gps.person.HdcBrowserActivity;

/**
 * Share-to-earn web pages ("分享赚钱", "分享待货"): the in-app browser with its JS bridge, opened with
 * the same "webUrl" and "title" extras.
 */
public class FenxiangH5Activity extends HdcBrowserActivity {
}
