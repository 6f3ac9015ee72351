/*
 * Declares an empty subclass of UnityPlayerNativeActivity that adds no behaviour.
 */
package com.alvotia.tank.uc;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
