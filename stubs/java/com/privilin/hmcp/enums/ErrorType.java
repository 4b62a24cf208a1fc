// Stand-in for Haima (PriviLin) cloud game error kinds (com.privilin.hmcp.enums.ErrorType).
package com.privilin.hmcp.enums;

public enum ErrorType {
    OTHER
}
