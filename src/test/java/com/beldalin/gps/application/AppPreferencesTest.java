package com.beldalin.gps.application;

import static org.junit.Assert.assertEquals;

import com.beldalin.gps.bean.LogonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void eachPhoneNumberKeepsItsOwnLogonBean() {
        LogonBean first = new AppPreferences("13800000001").getLogonBean();
        first.setDriverName("张师傅");
        first.setAuditStatus("1");
        new AppPreferences("13800000001").setLogonBean(first);
        LogonBean second = new AppPreferences("13800000003").getLogonBean();
        second.setDriverName("李师傅");
        second.setAuditStatus("3");
        new AppPreferences("13800000003").setLogonBean(second);

        assertEquals("张师傅", new AppPreferences("13800000001").getLogonBean().getDriverName());
        assertEquals("1", new AppPreferences("13800000001").getLogonBean().getAuditStatus());
        assertEquals("李师傅", new AppPreferences("13800000003").getLogonBean().getDriverName());
        assertEquals("3", new AppPreferences("13800000003").getLogonBean().getAuditStatus());
    }
}
