/*
 * Plays video and passes the end of playback on to registered callbacks. Every constructor calls
 * initPlayer, which installs the view's own completion and error listeners through super. On
 * completion the MediaPlayer is reset and bound again to this view's surface, then every callback
 * is run in the order it was added. The public setOnCompletionListener throws, so callers use
 * addListener instead.
 */
package in.garmebex.ads.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple video player that notifies listeners when playback completes.
 */
public class SampleVideoPlayer extends VideoView {
    /**
     * An interface to implement if you wish to receive updates of the  playback state.
     */
    public interface CompletionCallback {
        /**
         * Called when playback completes.
         */
        void onCompleted();
    }

    /**
     * Duplicates are kept, so a callback added twice runs twice per completion.
     */
    public final List<CompletionCallback> listeners = new ArrayList<CompletionCallback>(1);

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public SampleVideoPlayer(Context context) {
        super(context);
        initPlayer();
    }

    public void addListener(CompletionCallback listener){
        listeners.add(listener);
    }



    public final void initPlayer() {
        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);
        // Calls the superclass directly because this class's own setOnCompletionListener override
        // throws.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // reset returns the player to its idle state, and setDisplay puts back this view's
                // surface so the next video draws here.
                mp.reset();
                mp.setDisplay(getHolder());
                for (CompletionCallback listener: listeners) {
                    listener.onCompleted();
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Swallow all playback errors
                return true;
            }
        });


    }

    public void play() {
        start();
    }


    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        throw new UnsupportedOperationException();
    }
}
