// Stand-in for the QQ SDK's UiError (com.tencent.tauth, not served). The stand-in SDK never
// reports one.
package com.tencent.tauth;

public final class UiError {
    public int errorCode;
    public String errorMessage;
}
