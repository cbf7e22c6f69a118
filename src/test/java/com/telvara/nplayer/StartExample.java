package com.telvara.nplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvara.nplayer.stubs.MediaStoreProvider;
import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README, "Start"): does the host's part and starts the app as a phone would.
 * It registers the media store stand-in and fills it, from the audio files of -Dmusic.dir or else
 * from three tagged files it writes, starts the manifest's MAIN/LAUNCHER activity, draws the home
 * screen to target/home.png and prints the song titles the list shows.
 * Run: mvn -q -o test -Dtest=StartExample [-Dmusic.dir=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMedia.registerMediaStore();
        String given = System.getProperty("music.dir");
        if (given != null && !given.isEmpty()) {
            File[] files = new File(given).listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile() && MediaStoreProvider.scanFile(app, file) != null) {
                    // ShadowMediaPlayer plays a file once it is told a length.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())),
                            new ShadowMediaPlayer.MediaInfo(180000, 0));
                }
            }
        } else {
            File dir = new File(app.getFilesDir(), "Music");
            dir.mkdirs();
            TestMedia.addSong(new File(dir, "dawn.mp3"), 4, FieldKey.TITLE, "Dawn Chorus",
                    FieldKey.ARTIST, "The Larks", FieldKey.ALBUM, "Morning", FieldKey.GENRE, "Folk");
            TestMedia.addSong(new File(dir, "river.mp3"), 5, FieldKey.TITLE, "River Song",
                    FieldKey.ARTIST, "The Larks", FieldKey.ALBUM, "Morning", FieldKey.GENRE, "Folk");
            TestMedia.addSong(new File(dir, "night.mp3"), 6, FieldKey.TITLE, "Night Drive",
                    FieldKey.ARTIST, "Neon Ways", FieldKey.ALBUM, "City Lights", FieldKey.GENRE, "Synth");
        }

        // As the launcher does: of the MAIN/LAUNCHER activities, the icon that bears the app's
        // name (the other one rescans the media).
        PackageManager pm = app.getPackageManager();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = null;
        for (ResolveInfo candidate : pm.queryIntentActivities(launch, 0)) {
            if (candidate.loadLabel(pm).toString().equals(app.getApplicationInfo().loadLabel(pm).toString())) {
                info = candidate;
            }
        }
        launch.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TestMedia.startPlayerService();
        Activity home = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
                .asSubclass(Activity.class), launch).setup().get();
        TestMedia.settle();

        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView list = (RecyclerView) home.findViewById(R.id.songsListContainer);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.song_item_name);
            if (title != null) {
                System.out.println(title.getText());
            }
        }
        System.out.println("home screen: target/home.png");
    }
}
