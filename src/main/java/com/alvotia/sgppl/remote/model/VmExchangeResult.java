/*
 * Exchange outcome flag with the resulting credit and gold.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.model.BaseVm;

public class VmExchangeResult extends BaseVm {

    public boolean result;  //true 成功，false,失败
    public int credit;
    public int gold;

}
