/*
 * Plain holder for three text values about a prize (name, rule and picture); each is null until
 * its setter is called and is returned exactly as stored.
 */
package com.beldalin.gps.bean;

public class ShurenPeizhiBean {
    private String prizeName;
    private String prizeRule;
    private String prizePic;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeRule() {
        return prizeRule;
    }

    public void setPrizeRule(String prizeRule) {
        this.prizeRule = prizeRule;
    }

    public String getPrizePic() {
        return prizePic;
    }

    public void setPrizePic(String prizePic) {
        this.prizePic = prizePic;
    }
}
