/*
 * Holds the set-password response: a result code and a data object with the engineer flag and a
 * token string.
 */
package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   新用户设置密码bean
*/

public class SetPwdBean {

    private DataBean data;
    private String resuCode;

    public DataBean getData() {
        return data;
    }

    public String getResuCode() {
        return resuCode;
    }

    /**
     * engineer comes as the text "true" or "false".
     */
    public static class DataBean {

        /**
         * Check this flag against the text, e.g. "true".equals(getEngineer()), since it is not a
         * boolean.
         */
        private String engineer;
        private String token;

        public String getEngineer() {
            return engineer;
        }

        public String getToken() {
            return token;
        }
    }
}
