package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   校验邀请码
* Invite code check reply with only a result code and a string payload, no message field.
*/

public class InviteCodeBean {

    private String resuCode;
    private String data;

    public String getResuCode() {
        return resuCode;
    }

    public void setResuCode(String resuCode) {
        this.resuCode = resuCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
