/*
 * Event object carrying a nullable Boolean flag; LoginActivity closes itself when a posted one
 * holds true.
 */
package com.ixlevio.live_answer.event;

public class WxLogin {
    private Boolean isWxLogin;

    public Boolean getWxLogin() {
        return isWxLogin;
    }

    public void setWxLogin(Boolean wxLogin) {
        isWxLogin = wxLogin;
    }
}
