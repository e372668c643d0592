package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.ansen.shape.AnsenImageView;
import com.app.audio.AudioPlayerView;
import com.app.svga.SVGAImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** AudioPlayerView plays, stops and resumes a sound through AudioPlayerManager over MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Only a key in the shadow player's media table. No file is read.
     */
    private static final String VOICE = "/sdcard/voice.mp3";
    private final List<String> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private ImageView head;
    private float turned;

    /** The host's part: the media the device's MediaPlayer can play (1.5 s, prepared after 50 ms). */
    private static void device(String path, int millis) {
        // The MediaInfo values are the duration and a 50 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 50));
    }

    private static void run(long millis) {
        // This advances the simulated clock, so the delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private final AudioPlayerView.AudioPlayerListener listener = new AudioPlayerView.AudioPlayerListener() {
        public void onStart() { events.add("start"); }
        public void onStop() { events.add("stop"); }
        public void onComplete() { events.add("complete"); }
        public void onError(String message) { events.add("error " + message); }
        public void onTime(int millis) {
            events.add("time");
            // Records the largest rotation seen while playing, because the test later checks that
            // the rotation is back to 0 after completion.
            if (head != null) turned = Math.max(turned, head.getRotation());
        }
    };

    @Test
    public void playStopResumeShowPlayingAndPlaceholder() {
        device(VOICE, 1500);
        SVGAImageView svga = new SVGAImageView(context);
        AnsenImageView ansen = new AnsenImageView(context);
        AudioPlayerView player = new AudioPlayerView(listener);
        player.playWithViews(context, VOICE, svga, ansen, "voice.svga");
        // 300 ms is past the 50 ms preparation, so playback has started and at least one progress
        // tick has been reported.
        run(300);
        assertTrue(player.isPlaying());
        assertTrue(ansen.isSelected() && svga.isAnimating());
        assertEquals("start", events.get(0));
        assertTrue(events.contains("time"));

        player.stop();
        assertFalse(player.isPlaying() || ansen.isSelected() || svga.isAnimating());
        // After stop, the svga view shows the placeholder image instead of the animation.
        assertEquals(R.mipmap.audio_play_placeholder, shadowOf(svga.getDrawable()).getCreatedFromResId());
        assertEquals("stop", events.get(events.size() - 1));

        player.resume();
        run(300);
        assertTrue(player.isPlaying() && ansen.isSelected());
        // 2000 ms runs well past the end of the 1.5 s track, so it completes.
        run(2000);
        assertFalse(player.isPlaying() || ansen.isSelected());
        assertEquals("complete", events.get(events.size() - 1));
    }

    @Test
    public void headImageTurnsWhilePlayingAndAFileThatFailsEndsInError() {
        device(VOICE, 1000);
        head = new ImageView(context);
        Robolectric.setupActivity(android.app.Activity.class).setContentView(head); // shown on a screen
        AudioPlayerView player = new AudioPlayerView(listener);
        player.play(context, VOICE, head, true);
        // 1500 ms covers the 1000 ms track and its 50 ms preparation.
        run(1500);
        assertTrue(turned > 0);
        // Completion resets the rotation to 0. turned shows it had been turning before.
        assertEquals(0f, head.getRotation(), 0f);
        assertEquals("complete", events.get(events.size() - 1));

        // Setting this data source throws, and the test expects the listener message to be the
        // fixed prefix plus the exception's message.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("gone"));
        player.play(context, "/sdcard/gone.mp3", head, true);
        run(100);
        assertFalse(player.isPlaying());
        assertEquals("error 无法播放: gone", events.get(events.size() - 1));
    }
}
