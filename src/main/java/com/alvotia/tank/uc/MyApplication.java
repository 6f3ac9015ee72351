/*
 * Registers a MyGreenM init callback and then starts MyGreenM. Only when initSuccess fires is
 * TalkingDataGA initialized and the device ID set as the analytics account.
 */
package com.alvotia.tank.uc;

import android.app.Application;

import com.inter.face.InitInterface;
import com.nel.bus.MyGreenM;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		MyGreenM.setInitInterface(this, new InitInterface() {

			@Override
			public void initSuccess() {
						TalkingDataGA.init(MyApplication.this, "YOUR_TALKINGDATA_APP_ID", "9apps");
						TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
			}
		});
		/** 初始化，需填写productCode和applicationKey */
		MyGreenM.initApplication(this, "YOUR_PRODUCT_CODE", "YOUR_APPLICATION_KEY");
	}
}
