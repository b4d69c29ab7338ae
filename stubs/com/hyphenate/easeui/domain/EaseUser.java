// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.domain): only what this app calls.
package com.hyphenate.easeui.domain;

/**
 * A chat contact: the IM user name with the nick and avatar shown for it, and the initial letter
 * contact lists sort by.
 */
public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
