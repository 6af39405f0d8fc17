/*
 * Creates on demand a per-interview folder under the app's external movies directory and a named
 * subfolder inside it, returning the subfolder.
 */
package app.interview.data

import android.content.Context
import android.os.Environment
import java.io.File

object InterviewFolders {

    @JvmStatic
    fun ensureSubFolder(
        context: Context,
        interviewCode: String?,
        subFolderName: String?
    ): File {
        val root = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), interviewCode)
        if (!root.exists()) {
            root.mkdir()
        }

        val sub = File(root.absolutePath, subFolderName)
        if (!sub.exists()) {
            // mkdirs also creates any missing parent folders along the path.
            sub.mkdirs()
        }

        return sub
    }
}
