/*
 * Carries a login reply: a string result code plus a nested record holding the account's head
 * image URL, engineer flag, display name and token, each read and written through plain accessors
 * with no checks.
 */
package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   登陆bean
* Login reply. data holds the account fields below and stays null until set.
*/

public class LoginBean {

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
     * Static nested, so it can be built without a LoginBean; until its setters run, engineer reads
     * false and the three strings read null.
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
