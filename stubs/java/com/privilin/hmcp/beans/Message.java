// Stand-in for Haima (PriviLin) cloud game message (com.privilin.hmcp.beans.Message): a plain holder.
package com.privilin.hmcp.beans;

public class Message {
    public String payload;
}
