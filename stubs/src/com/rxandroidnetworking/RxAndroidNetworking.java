// Stand-in for rx-android-networking (not served by any registry): starts building a request.
package com.rxandroidnetworking;

public class RxAndroidNetworking {
    private RxAndroidNetworking() {
    }

    public static RxANRequest.GetRequestBuilder get(String url) {
        return new RxANRequest.GetRequestBuilder(url);
    }
}
