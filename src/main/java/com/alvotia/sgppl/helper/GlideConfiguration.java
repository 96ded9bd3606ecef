package com.alvotia.sgppl.helper;

import d.e.a.s.a_2;

import java.io.File;

public class GlideConfiguration extends a_2 {
    public static final String CACHE_DIR = "examplevendor" + File.separator + "image_cache";
}
