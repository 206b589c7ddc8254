/*
 * Carries a profile reply: a string result code plus a nested record with the same four fields as
 * the login reply: head image URL, engineer flag, name and token.
 */
package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   个人信息bean
* Profile reply. data stays null until set.
*/

public class UserInfoBean {

    private DataBean data;
    private String resuCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResuCode() {
        return resuCode;
    }

    public void setResuCode(String resuCode) {
        this.resuCode = resuCode;
    }

    /**
     * A separate type from LoginBean.DataBean despite the identical fields, so one cannot be
     * assigned to the other; engineer reads false and the strings null until set.
     */
    public static class DataBean {

        private String custHeadImgUrl;
        private boolean engineer;
        private String name;
        private String token;

        public String getCustHeadImgUrl() {
            return custHeadImgUrl;
        }

        public void setCustHeadImgUrl(String custHeadImgUrl) {
            this.custHeadImgUrl = custHeadImgUrl;
        }

        public boolean isEngineer() {
            return engineer;
        }

        public void setEngineer(boolean engineer) {
            this.engineer = engineer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
