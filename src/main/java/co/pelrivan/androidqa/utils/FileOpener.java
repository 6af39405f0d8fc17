package co.pelrivan.androidqa.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in whatever app handles its type. The file is shared through the app's
 * FileProvider (authority: package name + ".fileprovider"). Throws ActivityNotFoundException when
 * no app can open it.
 */
public final class FileOpener {

  private FileOpener() {
  }

  public static void openFile(Context context, File file) {
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    String type = null;
    if (dot >= 0) {
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, type != null ? type : "*/*");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
