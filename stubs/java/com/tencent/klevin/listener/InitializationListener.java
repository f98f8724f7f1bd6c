// Stand-in for the Klevin ad SDK: init callbacks.
package com.tencent.klevin.listener;

public interface InitializationListener {

    void onSuccess();

    void onError(int code, String msg);

    void onIdentifier(boolean support, String oaid);
}
