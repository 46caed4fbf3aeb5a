/*
 * Enumerates nine named event kinds; the constants carry no fields or behavior.
 */
package com.beldalin.gps.etms.events;

public enum EventType {
    DYNAMIC_HAS_UNREAD, NEWORDER_TO_EXCUTE, MAIN_TO_TRENDS, MAIN_TO_ETMSTRENDS,

    NEWORDER_TO_ETMSEXCUTE,

    NEWORDER_HAS_SEND,

    UPLOAD_FAIL, UPLOAD_SUCCESS, UNREAD_MYCENTER_COMPANY,
}
