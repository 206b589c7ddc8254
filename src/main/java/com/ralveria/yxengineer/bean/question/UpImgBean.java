/*
 * Holds an image-upload reply: a resuCode string and a DataBean carrying bizNO and ossURL, both
 * strings that stay null until set.
 */
package com.ralveria.yxengineer.bean.question;

/**
 * 上传图片
 */
public class UpImgBean {

    private String resuCode;
    private DataBean data;

    public String getResuCode() {
        return resuCode;
    }

    public void setResuCode(String resuCode) {
        this.resuCode = resuCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getData returns null until setData runs, so check it before reading ossURL.
     */
    public static class DataBean {

        private String bizNO;
        private String ossURL;

        public String getBizNO() {
            return bizNO;
        }

        public void setBizNO(String bizNO) {
            this.bizNO = bizNO;
        }

        public String getOssURL() {
            return ossURL;
        }

        public void setOssURL(String ossURL) {
            this.ossURL = ossURL;
        }
    }
}
