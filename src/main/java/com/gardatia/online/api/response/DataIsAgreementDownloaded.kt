package com.gardatia.online.api.response

/*
This class is used for is Agreement downloaded or not
 */

data class DataIsAgreementDownloaded (val isSuccess: Boolean, val statusCode: Int, val message: String, val data: NewData, val token: String, val bearer_token: String)
