/*
 * Holds one ad partner entry that Gson fills from snake_case JSON keys; only the name is declared
 * nullable.
 */
package `in`.garmebex.ads.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdPartnerData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("redirect_url")
    val redirectUrl: String
)
