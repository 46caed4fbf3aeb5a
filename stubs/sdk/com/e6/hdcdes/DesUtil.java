// Stand-in for the hdcdes string-hiding library (com.e6.hdcdes). It hides the code's own strings; this
// stand-in decodes nothing and returns its argument unchanged.
package com.e6.hdcdes;

public class DesUtil {

    public static String decrypt(String value) {
        return value;
    }
}
