/*
 * Carries one flag telling whether the agreement has been downloaded.
 */
package com.gardatia.online.api.response

data class NewData(
    val isAgreementDownloaded: Boolean
)
