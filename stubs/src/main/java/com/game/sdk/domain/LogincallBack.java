// Stand-in for the vendor game SDK's login result (com.game.sdk.domain), written from its callers in this project.
package com.game.sdk.domain;

public class LogincallBack {
    public String username;
    public long logintime;
}
