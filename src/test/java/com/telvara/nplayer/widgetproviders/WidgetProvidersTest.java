/*
 * Robolectric tests that place the app's home-screen widgets through ShadowAppWidgetManager and
 * check what they show and send. Setup adds two tagged songs, writes a 30-pixel cover into Alpha's
 * tag and rescans it, starts the player service, and broadcasts play-all from Alpha. placeAll
 * reads each widget receiver's provider metadata for its initial layout, creates one widget of
 * each, and waits until all of them show text. The tests check labels and art, the intents that
 * the play, previous and next buttons send, refresh after a song change, the art's tap target, the
 * dark colour setting, and the list widget's rows, which come from its RemoteViewsService factory.
 */
package com.telvara.nplayer.widgetproviders;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;


import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.MediaStoreProvider;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four home-screen widgets, placed as a launcher places them (the providers and layouts the
 * manifest registers), while PlayerService plays all songs from "Alpha" (whose album has a cover)
 * followed by "Beta".
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set last in setUp, after the song is already playing.
     */
    private ShadowAppWidgetManager widgets;
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        // The cover is written outside the music folder, so it is not added as a song.
        File alpha = new File(dir, "a.mp3"), cover = new File(app.getFilesDir(), "cover.png");
        long alphaId = TestMedia.addSong(alpha, 60, FieldKey.TITLE, "Alpha", FieldKey.ALBUM, "First", FieldKey.ARTIST, "Ann");
        TestMedia.addSong(new File(dir, "b.mp3"), 60, FieldKey.TITLE, "Beta", FieldKey.ALBUM, "Second", FieldKey.ARTIST, "Bob");
        // A 30x30 image; artWidth() later expects exactly 30.
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", cover);
        AudioFile audio = AudioFileIO.read(alpha);
        audio.getTag().setField(ArtworkFactory.createArtworkFromFile(cover));
        // The cover is written into Alpha's tag after addSong, so the file is scanned again to
        // pick up the change.
        audio.commit();
        MediaStoreProvider.scanFile(app, alpha);
        service = TestMedia.startPlayerService();
        // setPackage keeps the broadcast to this app's receivers. songId makes play-all start at
        // Alpha.
        app.sendBroadcast(new Intent(PlayerService.ACTION_PLAY_ALL_SONGS).setPackage(app.getPackageName())
                .putExtra("songId", alphaId));
        // Lets the service handle the broadcast before the widgets are placed.
        TestMedia.settle();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Places one of each widget the manifest registers, with its provider info's initial layout. */
    private List<View> placeAll() throws Exception {
        PackageManager pm = app.getPackageManager();
        final List<View> views = new ArrayList<>();
        // Each receiver that handles APPWIDGET_UPDATE is a widget provider. GET_META_DATA is
        // needed so its provider XML can be loaded.
        for (ResolveInfo receiver : pm.queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA)) {
            XmlResourceParser info = receiver.activityInfo.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            // Moves the parser past the document start to the root element, whose attributes hold
            // initialLayout.
            while (info.next() != XmlResourceParser.START_TAG) {
            }
            // Reads the attribute in the Android namespace; the result is 0 if it is missing.
            int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            // asSubclass throws if a receiver is not an AppWidgetProvider.
            Class<? extends AppWidgetProvider> provider = Class.forName(receiver.activityInfo.name).asSubclass(AppWidgetProvider.class);
            views.add(widgets.getViewFor(widgets.createWidget(provider, layout)));
        }
        // The manifest must register exactly four widget providers.
        assertEquals(4, views.size());
        settleUntil(() -> {
            for (View widget : views) {
                // "||" is what texts() gives when title, album and artist are all empty, meaning
                // that widget has not been filled in yet.
                if (texts(widget).equals("||")) {
                    return false;
                }
            }
            return true;
        });
        return views;
    }

    /** Lets the main looper and the background work (update tasks, Glide) run until done. */
    private static void settleUntil(Callable<Boolean> done) throws Exception {
        // Stops after 30 rounds even if the condition never holds, so callers assert again
        // afterwards.
        for (int i = 0; i < 30 && !done.call(); i++) {
            TestMedia.settle();
        }
    }

    private String current() {
        return service.getPlayerHandler(app).getCurrentSong().getTitle();
    }

    private static String texts(View widget) {
        // Joins title, album and artist with "|", for example "Alpha|First|Ann".
        return ((TextView) widget.findViewById(R.id.widget_song_title_text)).getText() + "|"
                + ((TextView) widget.findViewById(R.id.widget_album_text)).getText() + "|"
                + ((TextView) widget.findViewById(R.id.widget_artist_text)).getText();
    }

    /** Clicks a control; returns the intent Android starts for it. */
    private Intent click(View widget, int id) {
        widget.findViewById(id).performClick();
        // A control may start either a service or an activity. The service queue is checked first,
        // and each getNext call takes the intent off its queue.
        Intent started = shadowOf(app).getNextStartedService();
        return started != null ? started : shadowOf(app).getNextStartedActivity();
    }

    private static int artWidth(View widget) {
        Drawable art = ((ImageView) widget.findViewById(R.id.widget_album_art)).getDrawable();
        // Gives 0 for any drawable that is not a bitmap, so only the loaded cover gives 30.
        return art instanceof BitmapDrawable ? ((BitmapDrawable) art).getBitmap().getWidth() : 0;
    }

    @Test
    public void everyWidgetShowsTheCurrentSongAndItsArt() throws Exception {
        final List<View> placed = placeAll();
        // The art loads in the background, so this waits for every widget to show the 30-pixel
        // cover.
        settleUntil(() -> {
            for (View widget : placed) {
                if (artWidth(widget) != 30) {
                    return false;
                }
            }
            return true;
        });
        for (View widget : placed) {
            assertEquals("Alpha|First|Ann", texts(widget));
            assertEquals(30, artWidth(widget));
        }
    }

    @Test
    public void controlsReachThePlayerService() throws Exception {
        int[] controls = {R.id.widget_play_track, R.id.widget_previous_track, R.id.widget_next_track};
        // Parallel to controls: control i must send action i.
        String[] actions = {"N_ACTION_PAUSE_SONG", "N_ACTION_PREV_SONG", "N_ACTION_NEXT_SONG"};
        List<View> placed = placeAll();
        for (View widget : placed) {
            for (int i = 0; i < controls.length; i++) {
                Intent intent = click(widget, controls[i]);
                // Every widget's controls must target PlayerService directly.
                assertEquals(PlayerService.class.getName(), intent.getComponent().getClassName());
                assertEquals(actions[i], intent.getAction());
            }
        }
        View widget = placed.get(0);
        // The shadow only records started services, so the recorded intent is passed to
        // onStartCommand by hand, each time with a new start id.
        service.onStartCommand(click(widget, R.id.widget_next_track), 0, 2);
        // The queue is Alpha then Beta, so next moves to Beta and previous moves back to Alpha.
        settleUntil(() -> current().equals("Beta"));
        assertEquals("Beta", current());
        service.onStartCommand(click(widget, R.id.widget_previous_track), 0, 3);
        settleUntil(() -> current().equals("Alpha"));
        assertEquals("Alpha", current());
        assertTrue(service.getPlayerHandler(app).getPlayer().isPlaying());
        // The play control sends the pause action here, so playback stops.
        service.onStartCommand(click(widget, R.id.widget_play_track), 0, 4);
        TestMedia.settle();
        assertFalse(service.getPlayerHandler(app).getPlayer().isPlaying());
    }

    @Test
    public void serviceRefreshesTheWidgetsWhenTheSongChanges() throws Exception {
        final List<View> placed = placeAll();
        app.sendBroadcast(new Intent(PlayerService.ACTION_NEXT_SONG).setPackage(app.getPackageName()));
        // Waits on the last widget placed, then checks that all of them show Beta.
        settleUntil(() -> texts(placed.get(placed.size() - 1)).startsWith("Beta"));
        for (View widget : placed) {
            assertEquals("Beta|Second|Bob", texts(widget));
        }
    }

    @Test
    public void artOpensTheHomeScreenWithThePanelBoundOrNot() throws Exception {
        for (boolean bound : new boolean[]{true, false}) {
            // A static flag that the widgets read when they are placed in the loop below.
            AppController.setServiceBound(bound);
            for (View widget : placeAll()) {
                Intent open = click(widget, R.id.widget_album_art);
                assertEquals(NHomeActivity.class.getName(), open.getComponent().getClassName());
                // Either way the art opens the home screen with its panel open.
                assertTrue(open.getBooleanExtra("openPanel", false));
                if (!bound) {
                    // When not bound, the title and artist are empty and the album slot shows the
                    // no-music text.
                    assertEquals("|" + app.getString(R.string.no_music_playing) + "|", texts(widget));
                }
            }
        }
    }

    @Test
    public void darkSettingColoursTheWidgets() throws Exception {
        for (boolean dark : new boolean[]{true, false}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean(app.getString(R.string.pref_key_widget_use_dark), dark).commit();
            for (View widget : placeAll()) {
                // The title is white exactly when the dark setting is on.
                assertEquals(dark, Color.WHITE == ((TextView) widget.findViewById(R.id.widget_song_title_text)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void listWidgetShowsTheQueueAndARowTapPlaysIt() throws Exception {
        // Only the list widget is placed here, with its own layout rather than placeAll's.
        final View widget = widgets.getViewFor(widgets.createWidget(ListWidgetProvider.class, R.layout.list_widget_layout));
        settleUntil(() -> texts(widget).startsWith("Alpha"));
        // The host's part: the rows come from the list's RemoteViewsService, as collection items.
        final RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(ListWidgetAdapterService.class)
                .onGetViewFactory(new Intent(app, ListWidgetAdapterService.class));
        // Called in the order a host calls them, so the factory has loaded the queue before rows
        // are read.
        rows.onCreate();
        rows.onDataSetChanged();
        ListView list = widget.findViewById(R.id.widget_listview);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return rows.getCount();
            }

            public Object getItem(int position) {
                // Returns the position itself; only getItemId's value comes from the factory.
                return position;
            }

            public long getItemId(int position) {
                return rows.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(position);
                // Flags the row as a collection child, as the host does for rows it builds from
                // the factory.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        list.measure(0, 0);
        // A ListView makes child views only after measure and layout; 480x800 leaves room for both
        // queue rows.
        list.layout(0, 0, 480, 800);
        // One row for each queued song: Alpha, then Beta.
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Beta", ((TextView) second.findViewById(R.id.widget_listview_song_name)).getText().toString());

        // Clicking row 1 through the list's item-click path plays that queue entry; the wait then
        // lasts until Beta is current.
        list.performItemClick(second, 1, 1);
        settleUntil(() -> current().equals("Beta"));
        assertEquals("Beta", current());
    }
}
