/*
 * Endpoint constants built once, when the class loads, by appending each path to ApiUrls.BASE_URL
 * with no separator of its own.
 */
package com.example.zonghenggongkao.Utils;

/**
 * Addresses of the profile and address services, on the backend's base URL (see ApiUrls).
 */
public class NetConfigUtils {
    public static final String UPDATE_NICKNAME = ApiUrls.BASE_URL + "api/update-nickname";
    public static final String GET_AREA1 = ApiUrls.BASE_URL + "api/get-area1";
    public static final String SAVE_ADDRESS = ApiUrls.BASE_URL + "api/save-address";
    public static final String ADD_ADDRESS = ApiUrls.BASE_URL + "api/add-address";
}
