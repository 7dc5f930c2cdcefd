/*
 * Loads the city list once from the API server, then narrows it on each keystroke and returns the
 * tapped entry as a CityStationSearchResults. cities holds every loaded city and shown the
 * filtered ones in list order, so a tapped position indexes shown directly.
 */
package com.garmebex.`in`.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.shared.utils.network.client.ApiClient
import bus.tickets.intrcity.R
import com.garmebex.`in`.bus.bus_entity.CityList
import com.garmebex.`in`.entities.CityStationSearchResults
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import core.base.common.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET

/**
 * The city picker: lists the cities the API server knows (but the from-city, when one is given),
 * filtered by the typed text; a tap returns that city as "result", or, when a from-city was given,
 * returns the from-city as the city and the tapped one as the to-city.
 */
class BusLocationSearchActivity : AppCompatActivity() {
    /**
     * Empty until the server answers, so text typed before then shows nothing.
     */
    private var cities = listOf<JsonObject>()
    private var shown = listOf<JsonObject>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_location_search)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf())
        val list = findViewById<ListView>(R.id.lvCities)!!
        list.adapter = adapter
        // filter rebuilds shown and the adapter together, which keeps a tapped position valid for
        // shown.
        list.setOnItemClickListener { _, _, position, _ -> choose(shown[position]) }
        val search = findViewById<EditText>(R.id.etSearch)!!
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = filter(s.toString())
        })
        // A missing extra, or one of another type, gives a null id, and then no city is dropped
        // below.
        val fromCityId = (intent.getSerializableExtra("from_city") as? CityList)?.cityId
        ApiClient.getInstance(this).buildRetrofit().create(CityApi::class.java).cities().enqueue(object : Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                // A null body leaves the list empty. The from-city is dropped by id, so it cannot
                // be picked as both ends.
                cities = response.body()?.map { it.asJsonObject }?.filter { it.get("id").asString != fromCityId }.orEmpty()
                // Filters again with the text typed while the request was pending.
                filter(search.text.toString())
            }

            override fun onFailure(call: Call<JsonArray>, t: Throwable) = Logger.d("BusLocationSearch", "cities failed: $t")
        })
    }

    private fun filter(text: String) {
        // Matches a case-insensitive substring of the name after trimming the text: " del " finds
        // "Delhi", and empty text keeps every city.
        shown = cities.filter { it.get("name").asString.contains(text.trim(), ignoreCase = true) }
        adapter.clear()
        adapter.addAll(shown.map { it.get("name").asString })
    }

    private fun choose(city: JsonObject) {
        val from = intent.getSerializableExtra("from_city") as? CityList
        val fromPoint = from?.selectedBoardingPoint?.let {
            // A boarding point id that is null or not a number, such as "A12", becomes 0.
            CityStationSearchResults.BoardingPoint(it.boardingPointId?.toIntOrNull() ?: 0, it.boardingPointName, it.bp_ids)
        }
        // Without a from-city, the tapped city fills the first three slots and the rest are null.
        // With one, the from-city and its point come first and the tapped city fills the to slots.
        val result = if (from == null) CityStationSearchResults(city.get("id").asString, city.get("label").asString,
                city.get("name").asString, null, null, null, null, null)
        else CityStationSearchResults(from.cityId, from.cityLabel, from.cityName, fromPoint,
                city.get("id").asString, city.get("label").asString, city.get("name").asString, null)
        setResult(RESULT_OK, Intent().putExtra("result", result))
        finish()
    }

    private interface CityApi {
        @GET("bus/cities")
        fun cities(): Call<JsonArray>
    }
}
