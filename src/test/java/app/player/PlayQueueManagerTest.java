/*
 * Drives the player service through its intent actions, using the songs Alpha, Beta and Gamma from
 * PlayerServiceTestBase, and advances Robolectric's main looper so that songs play to their end.
 * Each test sets the repeat and shuffle preferences, starts playback with playAll or a play
 * intent, and then checks the current title, whether it is playing and the titles in the queue.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerServiceTestBase;
import com.telvara.nplayer.stubs.TestMedia;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** The rules under the commands: the end of the queue, repeat, shuffle, play counts, the restore. */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueManagerTest extends PlayerServiceTestBase {

    /** Lets five seconds pass, so that the current song (3 or 5 s long) plays to its end. */
    private void playToEnd() {
        // 5100 ms covers a five-second song with a little to spare; settle then lets the service
        // act on its completion.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        settle();
    }

    @Test
    public void withoutRepeatSongsPlayOnAndStopAtTheEnd() {
        prefs.repeatAll(false);
        // Starting at Beta, the middle song, means the first end moves to Gamma and the second
        // reaches the end of the queue.
        playAll(beta);
        playToEnd();
        assertEquals("Gamma", current());
        assertTrue(playing());
        playToEnd();
        assertFalse(playing());
        // At the end of the queue, next only shows the play_queue_end toast; the song stays and
        // playback stays stopped.
        send(new Intent("N_ACTION_NEXT_SONG"));
        assertEquals(app.getString(R.string.play_queue_end), ShadowToast.getTextOfLatestToast());
        assertEquals("Gamma", current());
        assertFalse(playing());
    }

    @Test
    public void repeatAllWrapsAndRepeatOneReplays() {
        playAll(gamma);
        // Gamma is the last song, so reaching Alpha shows that the queue wrapped around.
        playToEnd();
        assertEquals("Alpha", current());
        prefs.repeatAll(false);
        prefs.repeatOne(true);
        playToEnd();
        assertEquals("Alpha", current());
        assertTrue(playing());
        // With repeat one on, previous also stays on the same song.
        send(new Intent("N_ACTION_PREV_SONG"));
        assertEquals("Alpha", current());
    }

    @Test
    public void previousRestartsASongPlayedForThreeSeconds() {
        playAll(beta);
        // 3.5 s is past the three-second mark, so the first previous restarts Beta at its start,
        // and only the second goes back to Alpha.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        send(new Intent("N_ACTION_PREV_SONG"));
        assertEquals("Beta", current());
        assertTrue(queue().getPlayer().getCurrentPosition() < 100);
        send(new Intent("N_ACTION_PREV_SONG"));
        assertEquals("Alpha", current());
    }

    @Test
    public void shufflePlaysEverySongOnceAndGoesOnAfterTheLast() {
        playAll(alpha);
        prefs.repeatAll(false);
        prefs.shuffle(true);
        send(new Intent("N_ACTION_SHUFFLE_TOGGLED"));
        // Shuffle is toggled on before position 0 is played, so the three songs that follow come
        // from the shuffled order.
        send(new Intent("N_ACTION_PLAY_QUEUE_POS").putExtra("pos", 0));
        HashSet<String> heard = new HashSet<>();
        // Three songs and two nexts: the set of songs heard must hold all three, so no song
        // repeats before every song has played.
        for (int i = 0; i < 3; i++) {
            heard.add(current());
            if (i < 2) {
                send(new Intent("N_ACTION_NEXT_SONG"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma")), heard);
        // Repeat all is off, yet playback continues after the last shuffled song, and the song
        // then playing is the first title in the queue.
        playToEnd();
        assertTrue(playing());
        assertEquals(queueTitles().get(0), current());
    }

    @Test
    public void aSongIsMostPlayedFromItsFifthPlay() {
        // Alpha is played alone five times and Beta four times; the list then played with type 2
        // must hold Alpha only, so the fifth play is what puts a song in it.
        for (int i = 0; i < 5; i++) {
            send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", alpha));
            if (i < 4) {
                send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", beta));
            }
        }
        send(new Intent("N_ACTION_PLAY_PLAYLIST").putExtra("id", 0).putExtra("playListUpdated", false)
                .putExtra("pos", 0).putExtra("type", 2));
        assertEquals(Arrays.asList("Alpha"), queueTitles());
    }

    @Test
    public void theQueueAndTheSongComeBackAfterARestart() throws Exception {
        playAll(beta);
        // Seeks to 1.5 s so that the restored position can be checked.
        send(new Intent("N_ACTION_SEEK_SONG").putExtra("seek", 1500));
        // A busy io thread: what onDestroy leaves to it runs only once the service is gone.
        TestScheduler busyIo = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> busyIo);
        service.onDestroy();
        busyIo.triggerActions();
        // Moves io work off the test scheduler before the service starts again.
        useIoThread();
        service = TestMedia.startPlayerService();
        settle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), queueTitles());
        assertEquals("Beta", current());
        assertEquals(1500, queue().getPlayer().getCurrentPosition());
        // The queue, the song and its 1.5 s position all come back, but paused.
        assertFalse(playing());
        waitFor(() -> notification() != null);
        assertEquals("Beta", text(notification().contentView.apply(app, null), R.id.noti_name));
        // The pause action toggles, so sending it while paused starts playback.
        send(new Intent("N_ACTION_PAUSE_SONG"));
        assertTrue(playing());
    }

    @Test
    public void aSongPlayedBeforeTheStoredQueueLoadsKeepsItsQueue() {
        playAll(alpha);
        service.onDestroy();
        TestScheduler busyIo = new TestScheduler();
        // The io scheduler is held, so the stored queue has not yet loaded when Gamma is played.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> busyIo);
        service = TestMedia.startPlayerService();
        send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", gamma));
        // Releasing the stored-queue load afterwards must not replace the queue that playing Gamma
        // started.
        busyIo.triggerActions();
        settle();
        assertEquals(Arrays.asList("Gamma"), queueTitles());
        assertEquals("Gamma", current());
        assertTrue(playing());
    }
}
