// Stand-in for the MyGreenM SDK's init callback.
package com.inter.face;

public interface InitInterface {
    void initSuccess();
}
