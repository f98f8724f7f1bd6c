// Stand-in for the TMSDK coin module: the result of one submitted task.
package com.tmsdk.module.coin;

public class SubmitResultItem {
}
