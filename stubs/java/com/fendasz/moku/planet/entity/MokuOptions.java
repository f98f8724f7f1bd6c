// Stand-in for the Moku task-wall SDK: the SDK start options (kept only to be passed in).
package com.fendasz.moku.planet.entity;

public class MokuOptions {

    public void putString(String key, String value) {
    }

    public void putInteger(String key, int value) {
    }
}
