/*
 * Holds a session id string and an integer uid as public fields, with no behavior.
 */
package com.rensafen.belneto.bean;

public class SessionBean {

    public String sid;
    public int uid;

}
