/*
 * A registration-check answer that Gson fills from JSON, adding a userInfo object of profile
 * strings to Response's flag and msg. When the answer has no userInfo key, getUserInfo returns
 * null, so callers must check before reading fields.
 */
package com.soldalia.materiallogindemo.http;

import java.io.Serializable;

/**
 * 注册验证应答：失效用户带回原有的用户信息
 */
public class ActivateResponse extends Response {
    private userInfo userInfo;

    public userInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Serializable, so a whole profile can be put into a Bundle or Intent extra.
     */
    public static class userInfo implements Serializable {
        private String title;
        private String sex;
        private String idcard;
        private String mail;
        private String job;
        private String company;
        private String com_addr;
        private String postalcode;

        public String getTitle() {
            return title;
        }

        public String getSex() {
            return sex;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getMail() {
            return mail;
        }

        public String getJob() {
            return job;
        }

        public String getCompany() {
            return company;
        }

        public String getCom_addr() {
            return com_addr;
        }

        public String getPostalcode() {
            return postalcode;
        }
    }
}
