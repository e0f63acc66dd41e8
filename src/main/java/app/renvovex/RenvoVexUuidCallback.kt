/*
 * Handles the uuid response by storing the result in MyApplication and passing the outcome to the
 * optional listener. A network failure stores "0" and reports failure. A response with a body
 * stores its uuid, or "0" if none, and reports success.
 */
package app.renvovex

import com.melvaren.net.MyApplication
import com.melvaren.net.entity.renvovex.RenvoVexBaseEntity
import com.melvaren.net.entity.renvovex.RenvoVexUuidEntity
import app.client.core.listener.AdRequestListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RenvoVexUuidCallback(private val callback: AdRequestListener?) :
    Callback<RenvoVexBaseEntity<RenvoVexUuidEntity>> {

    override fun onFailure(call: Call<RenvoVexBaseEntity<RenvoVexUuidEntity>>, t: Throwable) {
        MyApplication.setRenvoVexUuid("0")
        callback?.onFailure()
    }

    override fun onResponse(call: Call<RenvoVexBaseEntity<RenvoVexUuidEntity>>, response: Response<RenvoVexBaseEntity<RenvoVexUuidEntity>>) {
        if (response.body() != null) {
            // A body with null data falls back to "0" like a missing uuid.
            val entity = response.body()!!.data
            if (entity?.uuid == null) {
                MyApplication.setRenvoVexUuid("0")
            } else {
                MyApplication.setRenvoVexUuid(entity.uuid)
            }
            callback?.onSuccess()
        } else {
            // A null body, as Retrofit gives for non-2xx replies, reports failure and leaves the
            // stored uuid unchanged.
            callback?.onFailure()
        }
    }
}
