// Stand-in for the TMSDK coin module: the coin balance out-parameter of task calls.
package com.tmsdk.module.coin;

public class Coin {
}
