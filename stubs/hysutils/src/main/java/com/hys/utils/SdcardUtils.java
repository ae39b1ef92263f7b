/*
 * Stand-in for SdcardUtils of the com.hys.utils library, written from the app's callers, which
 * only construct it (new SdcardUtils()) and read nothing from it, so it holds nothing.
 */
package com.hys.utils;

public class SdcardUtils {
    public SdcardUtils() {
    }
}
