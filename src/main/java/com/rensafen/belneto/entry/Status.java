/*
 * Result holder that pairs a success flag with an error text and an error code.
 */
package com.rensafen.belneto.entry;

public class Status {
    private String errorDesc;

    private boolean succeed;

    private Integer errorCode;

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public Integer getErrorCode() {
        // A missing code is replaced with 0 and stored, so later reads and the field itself hold
        // 0; setErrorCode(null) restores null until the next read.
        if(errorCode == null){
            errorCode = 0;
        }
        return errorCode;
    }

    public void setErrorCode(Integer errCode) {
        this.errorCode = errCode;
    }
}
