// Stand-in for the MyGreenM SDK: keeps the init callback and calls it once the application is initialised.
package com.nel.bus;

import android.content.Context;
import android.util.Log;

import com.inter.face.InitInterface;

public class MyGreenM {
    private static InitInterface initInterface;

    public static void setInitInterface(Context context, InitInterface callback) {
        initInterface = callback;
    }

    public static void initApplication(Context context, String productCode, String applicationKey) {
        Log.i("MyGreenM", "init " + context.getPackageName() + " product " + productCode);
        if (initInterface != null) {
            initInterface.initSuccess();
        }
    }
}
