// Stand-in for the vendor game SDK's login error (com.game.sdk.domain), written from its callers in this project.
package com.game.sdk.domain;

public class LoginErrorMsg {
    public String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
