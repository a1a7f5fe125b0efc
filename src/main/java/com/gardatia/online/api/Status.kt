/*
 * The three states a Resource reports: done, failed or in progress.
 */
package com.gardatia.online.api

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
