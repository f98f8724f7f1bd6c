/*
 * Holds two strings, suffix and js, with no behaviour of its own; both are null when unset.
 */
package com.miberen.bbdb.model;

public class JsRefreshMethodBean {

    private String suffix;
    private String js;

    public String getSuffix() {
        return suffix;
    }

    public String getJs() {
        return js;
    }
}
