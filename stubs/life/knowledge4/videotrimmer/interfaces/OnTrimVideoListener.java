// Stand-in for the life.knowledge4 video trimmer's OnTrimVideoListener (the library is not served on Maven Central).
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
