// Stand-in for the life.knowledge4 video trimmer's OnK4LVideoListener (the library is not served on Maven Central).
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
