package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   找回密码bean
* Reply to a password recovery request. The message field is spelled resuDes here, not
* resuDesc as in FeedBackBean.
*/

public class FoundPwdBean {

    private String data;
    private String resuCode;
    private String resuDes;

    public String getResuDes() {
        return resuDes;
    }

    public void setResuDes(String resuDes) {
        this.resuDes = resuDes;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResuCode() {
        return resuCode;
    }

    public void setResuCode(String resuCode) {
        this.resuCode = resuCode;
    }
}
