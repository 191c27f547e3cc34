/*
 * Gson-mapped record of one server's probe result. The SerializedName annotations fix the JSON
 * keys: renaming a field leaves the output unchanged, while editing an annotation changes the key
 * sent. The strings start empty and checkDomain starts as an empty list, so a fresh object
 * serializes these keys with empty values instead of leaving them out as nulls.
 */
package com.proxy.flash.vpn.bridge;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One server's result in a connection test, as the delay report sends it: the server, how long the
 * probe took, the proxy model, the domains checked and whether the server was chosen (1) or not.
 */
public final class DataDelay {
    @SerializedName("ss_ip")
    private String ssIp = "";
    @SerializedName("used_ts")
    private int usedTs;
    @SerializedName("model")
    private String model = "";
    @SerializedName("ss_domain")
    private String ssDomain = "";
    @SerializedName("check_domain")
    private List<String> checkDomain = new ArrayList<>();
    @SerializedName("selected")
    private int selected;

    public String getSsIp() {
        return ssIp;
    }

    public void setSsIp(String ssIp) {
        this.ssIp = ssIp;
    }

    public int getUsedTs() {
        return usedTs;
    }

    public void setUsedTs(int usedTs) {
        this.usedTs = usedTs;
    }

    /**
     * Narrows with a plain cast and keeps the low 32 bits: 1500L stores 1500.
     */
    public void setUsedTs(long usedTs) {
        this.usedTs = (int) usedTs;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSsDomain() {
        return ssDomain;
    }

    public void setSsDomain(String ssDomain) {
        this.ssDomain = ssDomain;
    }

    public List<String> getCheckDomain() {
        return checkDomain;
    }

    /**
     * Stores the list reference as given; null is accepted.
     */
    public void setCheckDomain(List<String> checkDomain) {
        this.checkDomain = checkDomain;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
