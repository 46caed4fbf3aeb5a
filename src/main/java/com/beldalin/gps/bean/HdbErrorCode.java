/*
 * Lists six result codes. Each constant overrides desc to return a Chinese description and val to
 * return a five-digit code string, for example 00000 for SUCCESS or 20007 for PWD_ERROR.
 */
package com.beldalin.gps.bean;

public enum HdbErrorCode {


    /**
     * Each constant has its own class body, so its getClass() is an anonymous subclass. Use
     * getDeclaringClass() when the enum type itself is needed.
     */
    SUCCESS {
        @Override
        public String desc() {
            return "成功";
        }

        @Override
        public String val() {
            return "00000";
        }
    },
    NO_AUTHOR{
        @Override
        public String desc() {
            return "没有权限";
        }

        @Override
        public String val() {
            return "10001";
        }
    },
    VER_SING_FAIL{
        @Override
        public String desc() {
            return "验签失败";
        }

        @Override
        public String val() {
            return "20001";
        }
    },
    LOSE_NEED{
        @Override
        public String desc() {
            return "必要数据缺失";
        }

        @Override
        public String val() {
            return "20002";
        }
    },OPEN_ACCOUNT_FAIL{

        @Override
        public String desc() {
            return "开户失败";
        }

        @Override
        public String val() {
            return "20003";
        }
    },PWD_ERROR{
        @Override
        public String desc() {
            return "密码不正确";
        }

        @Override
        public String val() {
            return "20007";
        }
    };

    /**
     * The enum offers no lookup from a code string back to a constant. Callers must loop over
     * values() and compare val() using equals, since the codes are Strings.
     */
    public abstract String desc();
    public abstract String val();

}
