/*
 * Read-only record of an islogin flag kept as an int, a url and a paramstr string; unset values
 * read 0 or null.
 */
package com.miberen.bbdb.model;

public class GoWebBean {

    private int islogin;
    private String url;
    private String paramstr;

    public int getIslogin() {
        return islogin;
    }

    public String getUrl() {
        return url;
    }

    public String getParamstr() {
        return paramstr;
    }
}
