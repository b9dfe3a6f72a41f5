/*
 * Serializable holder of eight String settings: account number, private, public and secret keys,
 * appid, business_pid, merchant number and alipay_key. Getters return the stored value as is, and
 * setters overwrite it without checks. Every field is null until it is set.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class CommonData implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, so values such as account and merchant numbers keep any leading
     * zeros.
     */
    private String account_number;
    private String private_key;
    private String appid;
    private String public_key;
    private String secret_key;
    private String business_pid;
    private String merchant_number;
    private String alipay_key;

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getBusiness_pid() {
        return business_pid;
    }

    public void setBusiness_pid(String business_pid) {
        this.business_pid = business_pid;
    }

    public String getMerchant_number() {
        return merchant_number;
    }

    public void setMerchant_number(String merchant_number) {
        this.merchant_number = merchant_number;
    }

    public String getAlipay_key() {
        return alipay_key;
    }

    public void setAlipay_key(String alipay_key) {
        this.alipay_key = alipay_key;
    }

}
