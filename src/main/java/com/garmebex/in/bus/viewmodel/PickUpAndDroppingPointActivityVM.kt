/*
 * Screens observe routeScheduleData and loading. Calling fetchRouteSchedule sends one GET to the
 * full URL given, and a success answer has its data object parsed into a RouteScheduleData.
 */
package com.garmebex.`in`.bus.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.shared.utils.network.client.ApiClient
import com.garmebex.`in`.bus.bus_entity.RouteScheduleData
import com.google.gson.Gson
import com.google.gson.JsonObject
import core.base.common.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** Fetches a service's route schedule from the API server; loading is true while it comes. */
class PickUpAndDroppingPointActivityVM : ViewModel() {
    val routeScheduleData = MutableLiveData<RouteScheduleData?>()
    val loading = MutableLiveData(false)

    fun fetchRouteSchedule(url: String) {
        loading.value = true
        // The API interface is created anew for each fetch. Retrofit delivers callbacks on the
        // main thread, which setting LiveData values directly requires.
        ApiClient.getInstance(null).buildRetrofit().create(ScheduleApi::class.java).schedule(url).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val answer = response.body()
                // A missing body, or a success field that is not true, leaves routeScheduleData
                // unchanged and is only logged. loading turns false on both answer paths and on
                // failure.
                if (answer?.get("success")?.asBoolean == true) {
                    routeScheduleData.value = Gson().fromJson(answer.get("data"), RouteScheduleData::class.java)
                } else {
                    Logger.d(TAG, "no schedule: $answer")
                }
                loading.value = false
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Logger.d(TAG, "schedule failed: $t")
                loading.value = false
            }
        })
    }

    private interface ScheduleApi {
        @GET
        fun schedule(@Url url: String): Call<JsonObject>
    }

    companion object {
        private const val TAG = "PickUpAndDroppingPointVM"
    }
}
