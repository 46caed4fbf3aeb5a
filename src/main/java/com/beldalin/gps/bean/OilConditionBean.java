/*
 * Holds two lookup lists under a single da object: oilno entries pair an oiLcode with an
 * oilnoname, and oilorgcfg entries pair an oilorgcode with an oilorgconfigname. The outer s and m
 * sit beside da. Every nested type is a plain holder with getters and setters, so nothing here
 * looks up a name by its code.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class OilConditionBean implements Serializable {

    private int s;
    private String m;
    /**
     * A single DaBean rather than a list, unlike OilCardListBean whose da is a List; it stays null
     * until setDa is called.
     */
    private DaBean da;
    public int getS() {
        return s;
    }
    public void setS(int s) {
        this.s = s;
    }
    public String getM() {
        return m;
    }
    public void setM(String m) {
        this.m = m;
    }
    public DaBean getDa() {
        return da;
    }
    public void setDa(DaBean da) {
        this.da = da;
    }
    public static class DaBean {
        private List<OilnoBean> oilno;
        private List<OilorgcfgBean> oilorgcfg;
        public List<OilnoBean> getOilno() {
            return oilno;
        }
        public void setOilno(List<OilnoBean> oilno) {
            this.oilno = oilno;
        }
        public List<OilorgcfgBean> getOilorgcfg() {
            return oilorgcfg;
        }
        public void setOilorgcfg(List<OilorgcfgBean> oilorgcfg) {
            this.oilorgcfg = oilorgcfg;
        }

        public static class OilnoBean {
            /**
             * The field keeps its mixed-case spelling, and the accessors getOiLcode and setOiLcode
             * follow it exactly.
             */
            private String oiLcode;
            private String oilnoname;
            public String getOiLcode() {
                return oiLcode;
            }
            public void setOiLcode(String oiLcode) {
                this.oiLcode = oiLcode;
            }
            public String getOilnoname() {
                return oilnoname;
            }
            public void setOilnoname(String oilnoname) {
                this.oilnoname = oilnoname;
            }
        }

        public static class OilorgcfgBean {
            private String oilorgcode;
            private String oilorgconfigname;
            public String getOilorgcode() {
                return oilorgcode;
            }
            public void setOilorgcode(String oilorgcode) {
                this.oilorgcode = oilorgcode;
            }
            public String getOilorgconfigname() {
                return oilorgconfigname;
            }
            public void setOilorgconfigname(String oilorgconfigname) {
                this.oilorgconfigname = oilorgconfigname;
            }
        }
    }
}
