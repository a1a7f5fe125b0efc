/*
 * Runs the upcoming-holiday request as LiveData: on the IO dispatcher it emits loading, then the
 * repository result as success, or an error. Each call returns a new LiveData that starts the
 * request once it is observed.
 */
package com.gardatia.online.ui.upcoming_holiday

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.response.Response

import kotlinx.coroutines.Dispatchers

class UpcomingHolidayViewModel(private val repositoryDashboard: RepositoryDashboard) : ViewModel() {

    fun <T> getUpcomingHolidays() : LiveData<Resource<Response<T>>> =
            liveData(Dispatchers.IO) {
                emit(Resource.loading(null))
                try {
                    emit(Resource.success(repositoryDashboard.getUpcomingHoliday()))
                } catch (e: Exception) {
                    // A null exception message is replaced with a fixed text.
                    emit(Resource.error(null, e.message ?: "Error Occurred!"))
                }
            }

}
