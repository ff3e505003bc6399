package com.galrelor.model.response;

/**
 * Gson DTO; no field of it is read by the SDK itself, the channel module reads the payload.
 */
public class MyCardOrderInfo {
}
