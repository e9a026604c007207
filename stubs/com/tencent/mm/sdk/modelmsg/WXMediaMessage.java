// Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
    }
}
