// Stand-in for the TMSDK coin module: the account a task call is made for.
package com.tmsdk.module.coin;

public class CoinRequestInfo {

    public String accountId;
    public String loginKey;
}
