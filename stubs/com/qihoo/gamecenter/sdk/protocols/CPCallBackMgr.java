// Stand-in for the 360 channel SDK's CPCallBackMgr (outside SDK, not rebuilt).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public interface MatrixCallBack {
		void execute(Context context, int code, String data);
	}
}
