// Stand-in for QQ connect's IUiListener: answer of a QQ login, user info or share request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
