/*
 * Response model with a single integer result.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.model.BaseVm;

public class VmResultInt extends BaseVm {

    public int result;

}
