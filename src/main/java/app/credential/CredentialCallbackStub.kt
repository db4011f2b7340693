/*
 * Receives binder transactions for a credential callback interface and turns the first kind into
 * the outcome of a pending Task. The constructor passes the interface descriptor to zzb and keeps
 * the TaskCompletionSource that code 1 completes, while the other known codes read their arguments
 * and then throw.
 */
package app.credential

import android.os.Parcel
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.internal.identity_credentials.zzb
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.tasks.TaskCompletionSource

class CredentialCallbackStub(private val completionSource: TaskCompletionSource<q5.e_2>) :
    zzb("com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks") {

    public override fun dispatchTransaction(
        code: Int,
        data: Parcel,
        reply: Parcel,
        flags: Int
    ): Boolean {
        when (code) {
            1 -> {
                // Arguments are read in the order the sender wrote them: the Status first, then
                // the response, each with its own CREATOR.
                val status = zzc.zza(data, Status.CREATOR)
                val response = zzc.zza(data, q5.e_2.CREATOR)
                enforceNoDataAvail(data)
                // A successful status sets the response as the task result; otherwise the task
                // fails with an ApiException built from the status.
                TaskUtil.setResultOrApiException(status, response, completionSource)
                return true
            }
            2 -> {
                zzc.zza(data, Status.CREATOR)
                zzc.zza(data, q5.h.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }
            3 -> {
                zzc.zza(data, Status.CREATOR)
                zzc.zza(data, q5.a_2.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }
            4 -> {
                zzc.zza(data, Status.CREATOR)
                zzc.zza(data, q5.f_2.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }
            5 -> {
                zzc.zza(data, Status.CREATOR)
                zzc.zza(data, q5.g_2.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }
            else -> return false
        }
    }
}
