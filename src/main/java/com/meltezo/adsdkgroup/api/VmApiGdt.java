package com.meltezo.adsdkgroup.api;

/** The GDT click api's answer: the page a click leads to, or the download it starts. */
public class VmApiGdt {
    public String url;
    public Data data;

    public static class Data {
        public String downloadUrl;
        public String clickId;
    }
}
