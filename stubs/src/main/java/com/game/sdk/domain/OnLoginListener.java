// Stand-in for the vendor game SDK's login callback (com.game.sdk.domain), written from its callers in this project.
package com.game.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
