// Stand-in for the Baidu mobads SDK: the font size of the news landing pages.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
