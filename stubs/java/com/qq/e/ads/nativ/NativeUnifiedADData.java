// Stand-in for the GDT (Tencent) ad SDK: a self-rendered native ad (only passed around as a type).
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
