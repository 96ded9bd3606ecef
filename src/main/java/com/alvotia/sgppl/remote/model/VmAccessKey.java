/*
 * Response model carrying a single access key string.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.model.BaseVm;

public class VmAccessKey extends BaseVm {

    public String accessKey;

}
