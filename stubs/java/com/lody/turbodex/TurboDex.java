// Stand-in for TurboDex (faster dex loading on old Android versions): nothing to speed up here.
package com.lody.turbodex;

public class TurboDex {

    public static void enableTurboDex() {
    }
}
