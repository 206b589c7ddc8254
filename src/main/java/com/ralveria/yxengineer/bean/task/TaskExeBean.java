/*
 * Holds a reply as three strings, resuCode, resuDesc and data, where data is a plain String rather
 * than a nested DataBean as in the other task beans; each stays null until set.
 */
package com.ralveria.yxengineer.bean.task;

public class TaskExeBean {

    private String data;
    private String resuDesc;
    private String resuCode;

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
