/*
 * Immutable data class grouping a user id, a review message and an integer rating.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsReview(
    val UserId: Int,
    val ReviewMsg: String,
    val Ratings: Int
)
