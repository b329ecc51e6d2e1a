/*
 * Package-visible static state shared by every HttpManager caller; both fields stay null until
 * setConfig runs.
 */
package com.calvara.app.network2;

// 通过HttpManager设置的baseUrl和ApiKey
class ApiConfig {
    static String baseUrl;
    static String apiKey;
}
