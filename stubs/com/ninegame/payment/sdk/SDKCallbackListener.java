// Stand-in for the payment SDK's callback: every answer of the SDK arrives here.
package com.ninegame.payment.sdk;

public interface SDKCallbackListener {
    void onSuccessful(int code, Response response);

    void onErrorResponse(SDKError error);
}
