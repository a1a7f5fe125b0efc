/*
 * Bundles a user id with a document number and a PAN card number, both strings.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsAuthenticateUser(
    val UserId: Int,
    val DocumentNumber: String,
    val PanCardNumber: String
)
