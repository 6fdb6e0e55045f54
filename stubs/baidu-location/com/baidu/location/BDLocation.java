// Stand-in for the Baidu location device: one fix, as LocationClient builds it from its setting.
package com.baidu.location;

public class BDLocation {

    private final String addrStr;

    BDLocation(String addrStr) {
        this.addrStr = addrStr;
    }

    /** The address of the fix; null when the option did not ask for one. */
    public String getAddrStr() {
        return addrStr;
    }
}
