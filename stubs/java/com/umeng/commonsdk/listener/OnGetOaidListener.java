// Stand-in for the Umeng common SDK: the answer of an OAID lookup.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
