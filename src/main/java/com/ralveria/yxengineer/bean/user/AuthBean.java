/*
 * Carries only a result code and its description, with no data part.
 */
package com.ralveria.yxengineer.bean.user;

/**
* 文件描述:   获取验证码bean
*/

public class AuthBean {

    private String resuCode;
    private String resuDesc;

    public String getResuCode() {
        return resuCode;
    }

    public String getResuDesc() {
        return resuDesc;
    }
}
