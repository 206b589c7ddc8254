package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   意见反馈bean
* Server reply for feedback: resuCode holds the result, resuDesc its message and data the
* payload as plain text.
*/

public class FeedBackBean {

    private String data;
    private String resuCode;
    private String resuDesc;

    public String getResuDesc() {
        return resuDesc;
    }

    public void setResuDesc(String resuDesc) {
        this.resuDesc = resuDesc;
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
