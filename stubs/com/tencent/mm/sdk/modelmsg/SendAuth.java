// Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {
    public static final class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
