/*
 * Requests a set of runtime permissions and maps each one to whether it was granted.
 * getSynchronousResult answers without launching when the list is empty or already fully granted.
 * Otherwise createIntent builds the request Intent, and parseResult reads the two parallel extras
 * back into a map.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>,
        Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return RequestPermissionsCompanion.createIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // No permissions asked means nothing to launch, so an empty map comes back at once.
        if (input.isEmpty()) return SynchronousResult(emptyMap())

        // all() stops at the first permission whose checkSelfPermission result is not PERMISSION_GRANTED.
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            val map = input.associateBy({ it }, { true })
            return SynchronousResult(map)
        }
        // Null means at least one permission is missing, so the request has to be launched.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return emptyMap()

        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSIONS"
        ) ?: return emptyMap()
        val grantResults = intent.getIntArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        ) ?: return emptyMap()

        // zip pairs names with results by position and stops at the shorter array, so 3 names with
        // 2 results give a 2-entry map; a repeated name keeps its last value.
        return permissions.asIterable().zip(grantResults.map {
            it == PackageManager.PERMISSION_GRANTED
        }.asIterable()).toMap()
    }

    companion object RequestPermissionsCompanion {
        fun createIntent(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
