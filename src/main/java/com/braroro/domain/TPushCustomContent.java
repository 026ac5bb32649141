package com.braroro.domain;

/**
 * The custom content of a push message: open names the screen to show.
 */
public class TPushCustomContent {
    private String open;

    public String getOpen() {
        return open;
    }
}
