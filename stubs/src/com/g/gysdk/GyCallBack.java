// Stand-in for GyCallBack of the Getui GY one-key login SDK (com.g.gysdk), which no registry serves.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
