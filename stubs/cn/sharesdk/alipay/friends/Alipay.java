// Stand-in for ShareSDK's Alipay platform: its name only.
package cn.sharesdk.alipay.friends;

public class Alipay {
    public static final String NAME = "Alipay";
}
