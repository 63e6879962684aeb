/*
 * Serializable record of one physical card: two identifiers, a card number, a numeric status, a
 * password and an activation time, each read and written through plain accessors. Its one check,
 * _isNormal, looks only at the card number and never at status. The two deprecated methods touch
 * no field.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;

public class Physical_card implements Serializable {
    private String physical_id;
    private String _id;
    /**
     * 实体卡卡号
     */
    private String card_id;
    /**
     * 1:"正常",2:"失效",3:"挂失"
     */
    private int status;
    private String physical_password;
    /**
     * Activation time as a Created value; null until setActive_time is called.
     */
    private Created active_time;

    @Override
    public String toString() {
        // Prints every field, physical_password included, with String fields in single quotes, so
        // an unset one shows as 'null'.
        return "Physical_card{" +
                "physical_id='" + physical_id + '\'' +
                ", _id='" + _id + '\'' +
                ", card_id='" + card_id + '\'' +
                ", status=" + status +
                ", physical_password='" + physical_password + '\'' +
                ", active_time=" + active_time +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhysical_id() {
        return physical_id;
    }

    public void setPhysical_id(String physical_id) {
        this.physical_id = physical_id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPhysical_password() {
        return physical_password;
    }

    public void setPhysical_password(String physical_password) {
        this.physical_password = physical_password;
    }

    public Created getActive_time() {
        return active_time;
    }

    public void setActive_time(Created active_time) {
        this.active_time = active_time;
    }

    /**
     * True only when card_id passes StringUtils.isNotBlank and is exactly 8 characters long:
     * "12345678" passes, while "1234567" and null fail. The && stops before length() when the
     * blank test fails.
     */
    public boolean _isNormal(){
        if(StringUtils.isNotBlank(card_id)&&card_id.length()==8){//物理卡号有效
            return true;
        }
        return false;
    }

    /**
     * Deprecated stub that always returns null: cards are no longer kept locally.
     */
    @Deprecated
    public Physical_card getPhysicalCard(String physical_id) {
        return null;
    }

    /**
     * Deprecated with an empty body, so calling it changes neither this card nor the argument.
     */
    @Deprecated
    public void updateAndAdd(Physical_card physical_card) {
    }
}
