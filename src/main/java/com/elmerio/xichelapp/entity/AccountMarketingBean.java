/*
 * Holds a list of AccountMarketing items. The getter returns the stored list itself, not a copy,
 * and the list is null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class AccountMarketingBean implements Serializable {

    private List<AccountMarketing> account_list;

    public List<AccountMarketing> getAccount_list() {
        return account_list;
    }

    public void setAccount_list(List<AccountMarketing> account_list) {
        this.account_list = account_list;
    }
}
