/*
 * Response model with a single success flag.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.model.BaseVm;

public class VmResultBoolean extends BaseVm {

    public boolean success;

}
