/*
 * Declares an empty public class in the request parameters package, with no fields or methods.
 */
package com.gardatia.online.api.request_params_wrapper;

public class ParamsTransferToBank_$$ExternalSynthetic0 {
}
