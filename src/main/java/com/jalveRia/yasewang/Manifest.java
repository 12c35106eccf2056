/*
 * Holds the JPush message permission name as a string constant.
 */
package com.jalveRia.yasewang;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.jalveRia.yasewang.permission.JPUSH_MESSAGE"; 
    } 
}
