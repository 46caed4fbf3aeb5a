/*
 * Serializable carrier of two capitalised text fields, a list of Image objects and the tk and vc
 * strings, with getters, setters and a toString that prints all five.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * tk ：	用户基本id
 * vc ： 	应用版本号
 */
public class JSONStr implements Serializable{
    private String EntityTypeFullName;
    private String DataSource;
    /**
     * Java serialization of a JSONStr succeeds only if the list object and each Image in it are
     * themselves serializable, since the List interface does not extend Serializable.
     */
    private List<Image> IdCardList;
    private String tk,vc;//请求body json参数

    public String getEntityTypeFullName() {
        return EntityTypeFullName;
    }

    public void setEntityTypeFullName(String entityTypeFullName) {
        // The parameter is lowercase and the field capitalised, so the bare assignment reaches the
        // field without this.
        EntityTypeFullName = entityTypeFullName;
    }

    public String getDataSource() {
        return DataSource;
    }

    public void setDataSource(String dataSource) {
        DataSource = dataSource;
    }

    public List<Image> getIdCardList() {
        return IdCardList;
    }

    public void setIdCardList(List<Image> idCardList) {
        IdCardList = idCardList;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    @Override
    public String toString() {
        return "JSONStr{" +
                "EntityTypeFullName='" + EntityTypeFullName + '\'' +
                ", DataSource='" + DataSource + '\'' +
                ", IdCardList=" + IdCardList +
                ", tk='" + tk + '\'' +
                ", vc='" + vc + '\'' +
                '}';
    }
}
