// Stand-in for the 360 channel SDK's IDispatcherCallback (outside SDK, not rebuilt).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
