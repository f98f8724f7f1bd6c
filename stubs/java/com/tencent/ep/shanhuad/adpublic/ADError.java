// Stand-in for the Shanhu (coral) ad SDK: a load error (stand-in loads never fail).
package com.tencent.ep.shanhuad.adpublic;

public class ADError {

    public int code;
    public String msg;
}
