/*
 * Returns its argument unchanged; callers get back exactly the string they pass.
 */
package com.galrito.mxplayer.freevideodownloder.splashexit;

/**
 * The strings passed here stay hidden: nothing is decoded, each is returned as given.
 */
public class StringCipher {

    public static String decrypt(String text) {
        return text;
    }
}
