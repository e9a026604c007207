// Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject {
    public String webpageUrl;
}
