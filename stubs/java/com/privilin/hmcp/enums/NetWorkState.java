// Stand-in for Haima (PriviLin) cloud game network states (com.privilin.hmcp.enums.NetWorkState).
package com.privilin.hmcp.enums;

public enum NetWorkState {
    CONNECTED, DISCONNECTED
}
