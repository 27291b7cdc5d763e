// Stand-in for the life.knowledge4 K4LVideoTrimmer view (the library is not served on Maven Central): it previews
// the video, shows its length, and has Save (writes the clip from the start up to the max duration, in seconds,
// into a new .mp4 in the destination folder with mp4parser) and Cancel controls.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

/**
 * Stacks a VideoView, a hidden length label and Cancel and Save buttons. Save pauses playback,
 * trims on a new thread and posts either the file or the error message back to the main thread.
 * Unlike the library's trimmer, where the user drags a start and an end on a timeline, this stub
 * has no range selection: every clip starts at zero.
 */
public class K4LVideoTrimmer extends LinearLayout {
    private final VideoView videoView;
    private final TextView info;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri src;
    private String destinationPath;
    private int maxDuration;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        info = new TextView(context);
        info.setVisibility(GONE);
        addView(info);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            videoView.pause();
            onTrimVideoListener.cancelAction();
        });
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        bar.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(save, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar);
        videoView.setOnPreparedListener(mp -> {
            info.setText(DateUtils.formatElapsedTime(videoView.getDuration() / 1000));
            videoView.start();
            onK4LVideoListener.onVideoPrepared();
        });
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setVideoURI(Uri videoURI) {
        src = videoURI;
        videoView.setVideoURI(videoURI);
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private void save() {
        videoView.pause();
        onTrimVideoListener.onTrimStarted();
        new Thread(() -> {
            try {
                File out = trim();
                mainHandler.post(() -> onTrimVideoListener.getResult(Uri.fromFile(out)));
            } catch (Exception e) {
                mainHandler.post(() -> onTrimVideoListener.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /** Keeps each track's samples that end within the first maxDuration seconds. */
    private File trim() throws IOException {
        Movie movie = MovieCreator.build(src.getPath());
        try {
            Movie clip = new Movie();
            for (Track track : movie.getTracks()) {
                long timescale = track.getTrackMetaData().getTimescale();
                long[] durations = track.getSampleDurations();
                long time = 0;
                int end = 0;
                while (end < durations.length && time + durations[end] <= (long) maxDuration * timescale) {
                    time += durations[end++];
                }
                clip.addTrack(new ClippedTrack(track, 0, end));
            }
            File out = new File(new File(destinationPath), "trim_" + System.currentTimeMillis() + ".mp4");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                new DefaultMp4Builder().build(clip).writeContainer(fos.getChannel());
            }
            return out;
        } finally {
            for (Track track : movie.getTracks()) {
                track.close();
            }
        }
    }
}
