package com.ixlevio.live_answer.post;

/**
 * Body of the QQ login (access_token) and of the WeChat login (code); pf names the client.
 */
public class QQPost {
    private String access_token;
    private String code;
    private String pf;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }
}
