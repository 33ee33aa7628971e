/*
 * Carries one list entry made of rncount, buytime and roundnumber, as private fields with plain
 * accessors and no parsing or derived values.
 */
package com.rensafen.belneto.bean;

public class SecDetailsListBean {

    private String rncount;
    private Long buytime;

    private String roundnumber;

    public String getRoundnumber() {
        return roundnumber;
    }

    public void setRoundnumber(String roundnumber) {
        this.roundnumber = roundnumber;
    }

    public Long getBuytime() {
        return buytime;
    }

    public void setBuytime(Long buytime) {
        this.buytime = buytime;
    }

    public String getRncount() {
        return rncount;
    }

    public void setRncount(String rncount) {
        this.rncount = rncount;
    }
}
