/*
 * Holds one warrant linked to a news item, as read by Gson, with a getter and setter for each of
 * its eight fields. Every field starts with a non-null initial value, so a Warrant that Gson
 * builds from JSON omitting a key keeps that value rather than null.
 */
package com.fenmevia.android.model.data.news.detail;

import com.google.gson.annotations.SerializedName;

/**
 * 新聞相關權證資訊
 */
public class Warrant {

    @SerializedName("wantDesc")
    protected String wantDesc = "台積電範例槓桿7.6倍";

    @SerializedName("wcode")
    protected String wcode = "044468";

    @SerializedName("wname")
    protected String wname = "台積電範例93購01";

    /**
     * Kept as Number so any JSON numeric form is accepted; getLVR returns it unconverted, leaving
     * callers to choose the numeric type.
     */
    @SerializedName("LVR")
    protected Number LVR = 7.6;

    @SerializedName("scode")
    protected String scode = "2330";

    @SerializedName("dname")
    protected String dname = "範例";

    /**
     * URL and URLM are separate keys returned as they are; neither getter derives one from the
     * other or from wcode.
     */
    @SerializedName("URL")
    protected String URL = "https://broker.example/warrants/wAnalysis.aspx?wcode=044468";

    @SerializedName("URLM")
    protected String URLM = "https://broker.example/Mobile/WANT/mWBasic.aspx?wcode=044468";

    public String getDname() {
        return dname;
    }

    public Number getLVR() {
        return LVR;
    }

    public String getScode() {
        return scode;
    }

    public String getURL() {
        return URL;
    }

    public String getURLM() {
        return URLM;
    }

    public String getWantDesc() {
        return wantDesc;
    }

    public String getWcode() {
        return wcode;
    }

    public String getWname() {
        return wname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setLVR(Number LVR) {
        this.LVR = LVR;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setURLM(String URLM) {
        this.URLM = URLM;
    }

    public void setWantDesc(String wantDesc) {
        this.wantDesc = wantDesc;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }

    public void setWname(String wname) {
        this.wname = wname;
    }
}
