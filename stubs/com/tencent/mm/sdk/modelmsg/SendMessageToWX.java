// Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static final class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
