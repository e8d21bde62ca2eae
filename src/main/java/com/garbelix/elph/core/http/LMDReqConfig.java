package com.garbelix.elph.core.http;

import java.util.HashMap;

/**
 * Settings of one named transaction, as declared in the httpapi.xml asset and read by
 * ELPHReqConfigParser.
 */
public class LMDReqConfig {

    // Parsed once, on the first lookup, and kept for the life of the process.
    private static HashMap<String, LMDReqConfig> configList;

    protected String name;
    protected String url;
    protected String httpMethod;
    protected HashMap<String, Object> headers;
    protected boolean hasUrlBase;
    protected String bodyTemplate;
    protected Integer timeout;
    protected Integer retryPeriod;
    protected Integer maxRetryAttempts;

    public LMDReqConfig(String name, String url, String httpMethod, HashMap<String, Object> headers, boolean hasUrlBase,
                        String bodyTemplate, Integer timeout, Integer retryPeriod, Integer maxRetryAttempts) {
        this.name = name;
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.hasUrlBase = hasUrlBase;
        this.bodyTemplate = bodyTemplate;
        this.timeout = timeout;
        this.retryPeriod = retryPeriod;
        this.maxRetryAttempts = maxRetryAttempts;
    }

    /**
     * Returns the config of the given transaction, or null when the asset could not be parsed or
     * has no entry of that name.
     */
    public static synchronized LMDReqConfig configForName(String name) {
        if (configList == null) {
            configList = ELPHReqConfigParser.readAPIList();
        }
        if (configList == null || name == null) {
            return null;
        }
        return configList.get(name);
    }

    public String getName() {
        return name;
    }

    public HashMap<String, Object> getHeaders() {
        return headers;
    }
}
