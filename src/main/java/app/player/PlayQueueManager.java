/*
 * Keeps a music player's play queue and drives one media player from it. A single instance holds
 * two static lists, musicQueue in source order and shuffledQueue as a shuffled copy, and getQueue
 * picks one by the shuffle flag in AppPreferences, so the stored position and every index a caller
 * passes refer to whichever list is active at that moment. The public play methods decide, by
 * comparing their arguments with the last list type and list key they saw, whether to reload the
 * queue from a media query, playlist or history database or just play an index in the queue
 * already held. Most reloads run on the io scheduler and pass the chosen index or song id to a
 * subscriber observing on the main thread. Each play path resets the player, sets the data source,
 * stores the position and song id, prepares, starts, installs a completion listener and asks the
 * service to refresh its notification and widgets. saveQueue writes both lists to their databases,
 * and the constructor reads them back.
 */
package app.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.widget.Toast;

import app.loader.MediaQuery;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.standard.StandardMediaPlayerFactory;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A process-wide singleton. The player, its factory and both queue lists are static fields, and
 * the constructor assigns new empty lists, so a release() followed by getInstance starts from
 * empty lists that loadLibraries then refills from storage.
 */
public class PlayQueueManager {

    /**
     * Always the application context, because getInstance passes context.getApplicationContext()
     * to the constructor.
     */
    Context context;
    PlayerService service;
    /**
     * The last data source handed to the player; reloadPlayer uses it to load the same track into
     * a newly built player, and stays idle when it is still null.
     */
    private Uri currentUri = null;
    CompositeDisposable disposables = new CompositeDisposable();
    private static PlayQueueManager instance;
    /**
     * Both are replaced together by the constructor and by reloadPlayer, and nulled by release();
     * getPlayer can therefore return null after a release.
     */
    private static IMediaPlayerFactory playerBackend;
    private static com.h6ah4i.android.media.IBasicMediaPlayer mediaPlayer;
    private PlaybackDatabase libraryRepo;
    private PlaybackBackupDatabase backupRepo;
    /**
     * The list in source order. shuffleQueue copies it into shuffledQueue, so songs added only
     * while shuffle is on are lost at the next reshuffle.
     */
    static private ArrayList<Music> musicQueue;
    static private ArrayList<Music> shuffledQueue;
    /**
     * Starts null, so the first call of any play method with a non-null list type takes the reload
     * branch. Every play method compares against it and then overwrites it.
     */
    private PlayerService.ListType listType;
    /**
     * Album id last loaded by playListItem; playSongFromSource keeps its playlist id separately in
     * listIndex.
     */
    private long listId = -11;
    int listIndex = -11;
    /**
     * Source type last used by playSongFromSource: 0 is a playlist from PlaylistDatabase, and 1 to
     * 4 are history lists from PlayHistoryDatabase.
     */
    int sourceType = 0;
    /**
     * Playlist id last loaded through playSearchIndex from MediaStorePlaylists.
     */
    int searchIndex = -11;
    /**
     * Shared by playSearchQuery, which stores an artist here, and playFromSearchTerm, which stores
     * a search term.
     */
    private String searchQuery = "";
    /**
     * Genre id last loaded by playFromGenre.
     */
    private long filterId = -31;
    /**
     * Each string holds the last name a filtered play method loaded, compared with equals so that
     * a change forces a reload.
     */
    String artistFilter = "";
    String genreFilter = "";
    /**
     * Holds the shuffle and repeat flags, the current position and song id, and the sort orders;
     * ensureQueueState rebuilds it if it is null before most uses.
     */
    AppPreferences queueState;
    /**
     * -1 means not set. getNextIndex fills both fields on first use; playNextTrack, advanceTo,
     * playAt(int) and playSkipAhead overwrite them.
     */
    int nextIndex = -1;
    int nextNextIndex = -1;
    /**
     * Set through setDelayedStop. The next successful start in playQueueIndex, playAt(int,
     * boolean), setIndex or playSong clears it and calls service.cancelPlaybackOnAlarm exactly
     * once.
     */
    boolean pendingAlarmCancel;
    /** Set by a shuffle button's play command; the next song started turns shuffle on. */
    boolean pendingShuffle;

    /**
     * Synchronized so two callers cannot build two players. Only the first call uses its
     * arguments; later calls return the existing instance and ignore the context and service
     * given.
     */
    public static synchronized PlayQueueManager getInstance(Context context, PlayerService service) {
        if (instance == null) {
            instance = new PlayQueueManager(context.getApplicationContext(), service);
        }
        return instance;
    }

    /**
     * Only drops the static references; the next getInstance runs the constructor again, which
     * builds a new player and empty lists.
     */
    public static synchronized void release() {
        instance = null;
        playerBackend = null;
        mediaPlayer = null;
    }

    /**
     * Order matters here: the repositories and both lists must exist before loadLibraries, whose
     * callable reads the repositories and whose map step fills the lists, and queueState must
     * exist before the equalizer flag is read.
     */
    private PlayQueueManager(Context context, PlayerService service) {
        this.context = context;
        this.service = service;
        playerBackend = null;
        mediaPlayer = null;

        // The engine setting chooses between the hybrid and the standard player factory;
        // reloadPlayer makes the same choice so a rebuilt player follows the setting at the time
        // of the rebuild.
        if (AppController.getAdvanceEngine()) {
            playerBackend = new com.h6ah4i.android.media.hybrid.HybridMediaPlayerFactory(this.context);
        } else {
            playerBackend = new StandardMediaPlayerFactory(this.context);
        }
        mediaPlayer = playerBackend.createMediaPlayer();
        // A partial wake lock keeps the CPU running while audio plays with the screen off, and the
        // music stream routes volume keys and focus to the media volume.
        mediaPlayer.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
        this.libraryRepo = PlaybackDatabase.getInstance(this.context);
        this.backupRepo = PlaybackBackupDatabase.getInstance(this.context);
        
        musicQueue = new ArrayList<Music>();
        shuffledQueue = new ArrayList<Music>();
        
        queueState = new AppPreferences(AppController.getInstance());
        
        loadLibraries();
        
        // Presets are seeded only while the saved flag is unset; addDefaultEqualizerPresets sets
        // it after all its writes, so later constructions skip the seeding.
        if (!queueState.eqPresetsSaved()) {
            loadEqualizerPresets();
        }
        pendingAlarmCancel = false;
    }

    /**
     * Replaces the player with a new one built from the current engine setting. A playing track is
     * paused first so the service shows paused; the old player is stopped, reset and released, and
     * currentUri is then loaded into the new one prepared but not started.
     */
    public void reloadPlayer(PlayerNotification sessionManager) {
        if (this.getPlayer().isPlaying()) {
            this.pause(sessionManager);
            this.service.updatePlayerPlayPause(false);
        }
        try {
            // Stop and reset share one try, so a failing stop skips the reset; release has its own
            // try and runs either way.
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerBackend = null;
        mediaPlayer = null;
        
        if (AppController.getAdvanceEngine()) {
            playerBackend = new com.h6ah4i.android.media.hybrid.HybridMediaPlayerFactory(this.context);
        } else {
            playerBackend = new StandardMediaPlayerFactory(this.context);
        }
        
        mediaPlayer = playerBackend.createMediaPlayer();
        mediaPlayer.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
        // With no track ever set the new player is left idle.
        if (currentUri != null) {
            try{
                mediaPlayer.setDataSource(this.context, currentUri);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new PreparedNoOpListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                // On a failed load the reset returns the new player to its idle state so a later
                // play call can set a data source.
                mediaPlayer.reset();
                } catch (Exception r) {
                r.printStackTrace();
                }
            }
        }
    }

    public void setDelayedStop(boolean value) {
        this.pendingAlarmCancel = value;
    }

    /**
     * A shuffle button's play command: the list is loaded and played with shuffle off, so the
     * song is found in musicQueue, and shuffle is switched on around it once it has started.
     */
    public void shuffleAfterPlay() {
        ensureQueueState();
        queueState.shuffle(false);
        pendingShuffle = true;
    }

    /**
     * Called at the end of playQueueIndex and playAt(int, boolean), after the new song id is
     * stored, so shuffleQueue can find that song in the fresh shuffled list by id.
     */
    private void shuffleIfPending() {
        if (pendingShuffle) {
            pendingShuffle = false;
            queueState.shuffle(true);
            shuffleQueue();
        }
    }

    /**
     * Halves both channels while ducked and restores full volume otherwise; after release() there
     * is no player and the call does nothing.
     */
    public void setDucked(boolean ducked) {
        if (mediaPlayer != null) {
            if (ducked)
                mediaPlayer.setVolume(0.5f, 0.5f);
            else
                mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }
    /**
     * Fills both static lists with the stored copies, unless a queue was filled first:
     * shuffledQueue from backupRepo's backup and musicQueue from libraryRepo. RefreshSubscriber
     * receives whether they were filled.
     */
    private void loadLibraries() {
    	io.reactivex.Single.fromCallable(
                () -> {
                ArrayList<ArrayList<Music>> stored = new ArrayList<>();
                // The map step reads index 0 as the shuffled backup and index 1 as the main queue,
                // so this order must match.
                stored.add(new ArrayList<>(backupRepo.loadBackup()));
                stored.add(new ArrayList<>(libraryRepo.loadQueue()));
                return stored;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(stored -> {
                // The map sits after observeOn, so this check and the addAll calls run on the main
                // thread rather than the io thread that read the databases.
                if (musicQueue.isEmpty() && shuffledQueue.isEmpty()) {
                shuffledQueue.addAll(stored.get(0));
                musicQueue.addAll(stored.get(1));
                return true;
                }
                return false;
                })
                .subscribe(new RefreshSubscriber(this));
    }
    /**
     * Loads the song at the stored position and prepares it without starting, then sets
     * SeekOnPreparedListener. Package-private and final.
     */
    final void playCurrentSong() {
        ensureQueueState();
        // A failed reset is logged and the load still goes on; the inner return is reached only if
        // printing the trace itself throws.
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
        	try {
            e.printStackTrace();
        	} catch(Exception j) {
        	j.printStackTrace();
        	return;
        	}
        }
        try {
        try{
        // A stored position of -1 means no song is chosen, so the reset player is left idle
        // without a toast.
        if (queueState.currentPlayingPos() != -1) {
        // The position indexes getQueue, so it follows the active list; a position past its end
        // throws into the catch below, which shows the cant-play toast and resets.
        currentUri = Uri.parse(getQueue().get(queueState.currentPlayingPos()).getPath());
        if (currentUri != null) {
            mediaPlayer.setDataSource(this.context, currentUri);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(this));
        }
        }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
            try{
            mediaPlayer.reset();
            } catch (Exception r) {
            r.printStackTrace();
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        /**
         * Plays an album entry. The album is reloaded when the list type or album id differs from
         * the last call, or when mkNewItemList forces it; otherwise pos is played at once in the
         * queue already held. Example: a second call for album 5 with the same type and
         * mkNewItemList false goes straight to playQueueIndex(pos).
         */
        public void playListItem(long listId, final int pos, final boolean mkNewItemList, PlayerService.ListType listType) {
        try {
            if (this.listType != listType) {
            	// Shuffle is turned off before the load because setQueue writes into the list the
            	// flag selects; with shuffle off the album fills musicQueue and pos refers to it.
            	queueState.shuffle(false);
            	loadListAndPlay(listId, pos);
            } else {
                if(this.listId != listId) {
                	queueState.shuffle(false);
                    loadListAndPlay(listId, pos);
                } else if (mkNewItemList) {
                    loadListAndPlay(listId, pos);
                } else {
                playQueueIndex(pos);
                }
            }
            // Recorded as soon as the load is scheduled, before the io work finishes, and only
            // when nothing above threw.
            this.listType = listType;
            this.listId = listId;
        } catch (Exception e) {
            // On failure the player is reset, the widgets show stopped and the service is told to
            // refresh its library.
            e.printStackTrace();
            Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
            try {
            	mediaPlayer.reset();
            } catch (Exception r) {
            	r.printStackTrace();
            }
            this.service.updateWidgetsBtns(false);
            this.service.setActionShouldRefreshLib();
            }
        }
        /**
         * Clears and refills the active queue on the io thread with the album's songs in the album
         * sort order; PlayAtSubscriber receives pos on the main thread.
         */
        private void loadListAndPlay(final long listId, final int pos){
            try {
            	io.reactivex.Single.fromCallable(() -> {
            	getQueue().clear();
            	setQueue(MediaQuery.querySongsByAlbum(context, listId, albumSortClause()));
            	return false;
            	})
            	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            	.subscribe(new PlayAtSubscriber(this, pos));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Plays the queue entry at index at once and installs SequentialCompletionListener. An
         * index out of range fails in the inner block, which shows the toast and resets, and fails
         * again at recordPlay, which the outer catch logs.
         */
        public final void playQueueIndex(int index) {
            ensureQueueState();
            try {
            	noop();
                try {
                    mediaPlayer.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                currentUri = Uri.parse(getQueue().get(index).getPath());
                mediaPlayer.setDataSource(this.context, currentUri);
                long musicID = getQueue().get(index).getId();
                queueState.currentPlayingSongId(musicID);
                // The stored position comes from an id lookup, not from index, so with duplicate
                // ids the first match wins: playing index 1 of [A id 7, B id 7] stores position 0.
                queueState.currentPlayingPos(indexOfSong(musicID));
                mediaPlayer.prepare();
                // prepare is synchronous, so the track is ready before start.
                mediaPlayer.start();
                if (pendingAlarmCancel) {
                	pendingAlarmCancel = false;
                	service.cancelPlaybackOnAlarm();
                }
                } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
                try{
                mediaPlayer.reset();
                } catch (Exception r){
                	r.printStackTrace();
                }
                this.service.updateWidgetsBtns(false);
                this.service.setActionShouldRefreshLib();
                }
            	// Installed even after a failed load, since it is outside the inner try.
            	mediaPlayer.setOnCompletionListener(new SequentialCompletionListener(this));
            	service.updatePlayer();
            	recordPlay(AppController.getInstance(), getQueue().get(index).getId());
            	shuffleIfPending();
            	}   catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            /**
             * Loads synchronously on the calling thread. A quick song replaces the active queue
             * with songList whatever the source; otherwise the source type picks a playlist (0) or
             * a history list (1 to 4) and reloads only on a change of source, list type or list.
             * Any other type value plays index in the queue already held.
             */
            public void playSongFromSource(int listId, int index, final boolean mkNewItemList, PlayerService.ListType listType, final int songSourceType, final ArrayList<Music> songList, final boolean isQuickSong) {
            	noop();
                if (isQuickSong) {
                getQueue().clear();
                setQueue(songList);
                } else {
                	// Playlist sources follow the same reload rule as playListItem, comparing the
                	// playlist id with listIndex.
                	if (songSourceType == 0) {
                if (this.listType != listType) {
                	queueState.shuffle(false);
                	PlaylistDatabase database = PlaylistDatabase.getInstance(this.context);
                	getQueue().clear();
                	setQueue(database.getSongs(listId));
                } else {
                    if (this.listIndex != listId) {
                    	queueState.shuffle(false);
                    	PlaylistDatabase database = PlaylistDatabase.getInstance(this.context);
                    	getQueue().clear();
                    	setQueue(database.getSongs(listId));
                    } else if (mkNewItemList) {
                    	PlaylistDatabase database = PlaylistDatabase.getInstance(this.context);
                    	getQueue().clear();
                    	setQueue(database.getSongs(listId));
                    }
                }
                	} else if (songSourceType == 1) {
                		// History sources reload when the source or list type changes. Picking the
                		// same source twice plays index in the queue already loaded, even if the
                		// history has changed since.
                		if (this.sourceType != songSourceType || this.listType != listType) {
                		queueState.shuffle(false);
                    	getQueue().clear();
                    	setQueue(PlayHistoryDatabase.getInstance(this.context).getRecentlyAdded());
                		}
                	} else if (songSourceType == 2) {
                		// Types 2, 3 and 4 follow the rule given for type 1, with the most played,
                		// favorite and recently played lists.
                		if (this.sourceType != songSourceType || this.listType != listType) {
                		queueState.shuffle(false);
                    	getQueue().clear();
                    	setQueue(PlayHistoryDatabase.getInstance(this.context).getMostPlayed());
                		}
                	} else if (songSourceType == 3) {
                		if (this.sourceType != songSourceType || this.listType != listType) {
                		queueState.shuffle(false);
                    	getQueue().clear();
                    	setQueue(PlayHistoryDatabase.getInstance(this.context).getFavorites());
                		}
                	} else if (songSourceType == 4) {
                		if (this.sourceType != songSourceType || this.listType != listType) {
                		queueState.shuffle(false);
                    	getQueue().clear();
                    	setQueue(PlayHistoryDatabase.getInstance(this.context).getRecentlyPlayed());
                		}
                	}
                }
                // Recorded on every path, the quick-song one included, so they decide whether the
                // next call reloads.
                this.sourceType = songSourceType;
                this.listType = listType;
                this.listIndex = listId;
                playAt(index, true);
            }
            /**
             * Plays from a MediaStore playlist, reloading when the list type or playlist id
             * changes or when mkNewItemList forces it, with shuffle turned off only on a change;
             * otherwise index is played directly.
             */
            public void playSearchIndex(int listId, int index, final boolean mkNewItemList, PlayerService.ListType listType) {
            	noop();
                if (this.listType != listType) {
                	queueState.shuffle(false);
                    loadPlaylistAndPlay(listId, index);
                } else {
                    if (this.searchIndex != listId) {
                    	queueState.shuffle(false);
                        loadPlaylistAndPlay(listId, index);
                    } else if (mkNewItemList) {
                        loadPlaylistAndPlay(listId, index);
                    } else {
                    	playAt(index, true);
                    }
                }
                this.listType = listType;
                this.searchIndex = listId;
            }
            /**
             * Clears and refills the active queue on the io thread from MediaStorePlaylists;
             * PlayAtIndexSubscriber receives index on the main thread.
             */
            private void loadPlaylistAndPlay(final int listId, final int index){
                try {
                	io.reactivex.Single.fromCallable(() -> {
                	MediaStorePlaylists database = MediaStorePlaylists.getInstance(this.context);
                	getQueue().clear();
                	setQueue(database.getSongs(listId));
                	return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new PlayAtIndexSubscriber(this, index));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            /**
             * Plays from an artist's songs. A change of list type or of the stored searchQuery
             * reloads with shuffle off, mkNewSearch reloads keeping shuffle, and otherwise index
             * is played in the current queue.
             */
            public void playSearchQuery(String search, int index, PlayerService.ListType listType, final boolean mkNewSearch) {
                try {
                	noop();
                    if (this.listType != listType) {
                    	queueState.shuffle(false);
                        loadSearchAndPlay(search, index);
                    } else {
                        if (!this.searchQuery.equals(search)) {
                        	queueState.shuffle(false);
                            loadSearchAndPlay(search, index);
                        } else if (mkNewSearch) {
                            loadSearchAndPlay(search, index);
                        } else {
                        	playAt(index, true);
                        }
                    }
                    this.listType = listType;
                    this.searchQuery = search;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Loads the songs of the artist named by search in the artist sort order;
             * PlayAtPositionSubscriber receives index.
             */
            private void loadSearchAndPlay(final String search, final int index){
                try {
                	io.reactivex.Single.fromCallable(() -> {
                	getQueue().clear();
                	setQueue(MediaQuery.querySongsByArtist(context, search, artistSortClause()));
                	return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new PlayAtPositionSubscriber(this, index));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            /**
             * Plays from the whole library. There is no key to compare, so only a list type change
             * or mkAllList reloads; otherwise the song is found by id in the current queue. An id
             * not in the queue gives -1, and playAt then fails on get(-1) and shows the cant-play
             * toast.
             */
            public void playFromAllSongs(long songId, final boolean mkAllList, PlayerService.ListType listType) {
                try {
                    if (this.listType != listType) {
                    	queueState.shuffle(false);
                        loadAllSongsAndPlay(songId);
                    } else {
                        if (mkAllList) {
                            loadAllSongsAndPlay(songId);
                        } else {
                        	playAt(indexOfSong(songId), true);
                        }
                    }
                    this.listType = listType;
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
            /**
             * Loads the songs from querySongsMinDuration in the song sort order;
             * PlayAtTimeSubscriber receives the song id rather than an index.
             */
            private void loadAllSongsAndPlay(final long selectedId) {
                try {
                	io.reactivex.Single.fromCallable(() -> {
                	getQueue().clear();
                	setQueue(MediaQuery.querySongsMinDuration(context, songSortClause()));
            		return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new PlayAtTimeSubscriber(this, selectedId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 
            /**
             * The term is kept in searchQuery, as playSearchQuery keeps the artist; the two list
             * types differ, so they never compare each other's value. A new term reloads.
             */
            public void playFromSearchTerm(long songId, final boolean mkSearchList, final String term, PlayerService.ListType listType) {
                try {
                    if (this.listType != listType) {
                    	queueState.shuffle(false);
                        loadSearchTermAndPlay(songId, term);
                    } else {
                        // Either a forced reload or a new term reloads, but only a new term turns
                        // shuffle off: the same term with mkSearchList true and shuffle on puts
                        // the new results into shuffledQueue.
                        if (mkSearchList || !this.searchQuery.equals(term)) {
                            if (!this.searchQuery.equals(term)) {
                                queueState.shuffle(false);
                            }
                            loadSearchTermAndPlay(songId, term);
                        } else {
                        	playAt(indexOfSong(songId), true);
                        }
                    }
                    this.listType = listType;
                    this.searchQuery = term;
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
            /**
             * Fills the active queue from searchSongs for term. PlayByIdSubscriber picks the
             * track by selectedId.
             */
            private void loadSearchTermAndPlay(final long selectedId, final String term) {
                try {
                	io.reactivex.Single.fromCallable(() -> {
                	getQueue().clear();
                	setQueue(MediaQuery.searchSongs(context, term));
                	return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new PlayByIdSubscriber(this, selectedId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 
            /**
             * Plays from a genre by id, comparing genreId with filterId; without a reload the song
             * is found by id in the current queue.
             */
            public void playFromGenre(long songId, long genreId, final boolean mkGenreList, PlayerService.ListType listType) {
                try {
                    if (this.listType != listType) {
                    	queueState.shuffle(false);
                        loadGenreAndPlay(songId, genreId);
                    } else {
                    	// A forced reload of the same genre keeps the shuffle flag; a changed
                    	// genreId turns it off first.
                    	if (mkGenreList && this.filterId == genreId) {
                            loadGenreAndPlay(songId, genreId);
                    } else if (this.filterId != genreId) {
                    	queueState.shuffle(false);
                        loadGenreAndPlay(songId, genreId);
                    } else {
                    	playAt(indexOfSong(songId), true);
                    }
                    }
                    this.listType = listType;
                    this.filterId = genreId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
            /**
             * Fills the active queue from queryGenreSongs for genreId in the genre sort order.
             * SongStartObserver receives selectedId.
             */
            private void loadGenreAndPlay(final long selectedId, final long genreId) {
                try {
                	io.reactivex.Single.fromCallable(
                            () -> {
                            getQueue().clear();
                            setQueue(MediaQuery.queryGenreSongs(context, genreSongSortClause(), genreId));
                            return false;
                            })
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new SongStartObserver(this, selectedId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Plays from an artist name, comparing it with artistFilter: a change reloads with
             * shuffle off, mkArtistList reloads keeping shuffle, otherwise the song is found by
             * id.
             */
            public void playFromArtist(long songId, final boolean mkArtistList, final String artistName, PlayerService.ListType listType) {
                try {
                    if (this.listType != listType) {
                    	queueState.shuffle(false);
                        loadArtistAndPlay(songId, artistName);
                    } else {
                        if (!this.artistFilter.equals(artistName)) {
                        	queueState.shuffle(false);
                            loadArtistAndPlay(songId, artistName);
                        } else if (mkArtistList) {
                            loadArtistAndPlay(songId, artistName);
                        } else {
                        	playAt(indexOfSong(songId), true);
                        }
                    }
                    this.listType = listType;
                    this.artistFilter = artistName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
            /**
             * Same rule as playFromArtist, keyed on genreFilter and loaded through
             * loadGenreFilterAndPlay.
             */
            public void playFromGenreFilter(long songId, final boolean mkGenreList, final String genreName, PlayerService.ListType listType) {
                try {
                    if (this.listType != listType) {
                    	queueState.shuffle(false);
                        loadGenreFilterAndPlay(songId, genreName);
                    } else {
                    	if (!this.genreFilter.equals(genreName)) {
                        	queueState.shuffle(false);
                            loadGenreFilterAndPlay(songId, genreName);
                        } else if (mkGenreList) {
                            loadGenreFilterAndPlay(songId, genreName);
                        } else {
                        	playAt(indexOfSong(songId), true);
                        }
                    }
                    this.listType = listType;
                    this.genreFilter = genreName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
            /**
             * Passes the genre string as the folder argument of querySongsInFolder with the folder
             * sort order; TrackStartObserver receives selectedId.
             */
            private void loadGenreFilterAndPlay(final long selectedId, final String genre) {
                try {
                	io.reactivex.Single.fromCallable(() -> {
                	getQueue().clear();
                	setQueue(MediaQuery.querySongsInFolder(context, genre, folderSortClause()));
            		return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new TrackStartObserver(this, selectedId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Fills the active queue from searchSongsByPath for artist. SilentSongStartObserver
             * receives selectedId.
             */
            private void loadArtistAndPlay(final long selectedId, final String artist) {
                try {
                	io.reactivex.Single.fromCallable(() -> {
                	getQueue().clear();
                	setQueue(MediaQuery.searchSongsByPath(context, artist));
                	return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new SilentSongStartObserver(this, selectedId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 

            /**
             * Pauses or resumes by the player's current state. Pausing also takes the service out
             * of the foreground while keeping its notification; both paths update the session's
             * play state.
             */
            public void togglePlayPause(PlayerNotification sessionManager) {
                ensureQueueState();
                try {
                    if (mediaPlayer.isPlaying()) {
                        this.pauseNow(500);
                        service.stopForeground(false);
                        
                        sessionManager.updatePlayState(false);
                    } else {
                        this.resumeNow(500);
                        // Resuming replaces whichever completion listener the last play method
                        // installed with StopCompletionListener.
                        mediaPlayer.setOnCompletionListener(new StopCompletionListener(this));
                        
                        sessionManager.updatePlayState(true);
                    }
                }   catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
                    try{
                    mediaPlayer.reset();
                    } catch (Exception r) {
                    	r.printStackTrace();
                    }
                    this.service.updateWidgetsBtns(false);
                    this.service.setActionShouldRefreshLib();
                }
            }
            /**
             * Does nothing if already playing; otherwise starts, shows the play state on the
             * widgets and reports the player's actual state after start.
             */
            public void resume() {
                try {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        service.updateWidgetsBtns(true);
                        
                        service.updatePlayerPlayPause(mediaPlayer.isPlaying());
                    }
                }   catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Acts only while playing, so calling it on a paused player leaves the foreground
             * state and notification untouched.
             */
            public void pause(PlayerNotification sessionManager) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        service.updateWidgetsBtns(false);
                        service.stopForeground(false);
                        
                        sessionManager.updatePlayState(false);
                    }
                }   catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Unlike pause, runs even when nothing plays; removeTrack and clearQueue use it to
             * stop playback and drop the foreground state before hiding the UI.
             */
            public void forcePause(PlayerNotification sessionManager) {
                try {
                    mediaPlayer.pause();
                    service.updateWidgetsBtns(false);
                    service.stopForeground(false);
                    
                    sessionManager.updatePlayState(false);
                }   catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns -2 when the end of the queue is reached.
            public int getNextIndex(int index) {
            	ensureQueueState();
            	if (queueState.repeatOne()) {
                	return index;
                	} else if ((index == (getQueue().size() - 1) && queueState.repeatAll())) {
                	return 0;
                	} else if (queueState.repeatAll()) {
                	return (index + 1);
                	} else if (index ==  (getQueue().size() -1)) {
                	return -2;
                	} else if (AppController.getNotifiUpNext()) {
                		if (nextIndex == -1) {
                			nextIndex = index + 1;
                			nextNextIndex = index + 2;
                		}
                		return nextIndex;	
                	} else {
                		return index + 1;
                	}
            }
            /**
             * The shared entry point for playing a queue entry. With shouldPlay false the track is
             * loaded and prepared but not started. The stored position comes from the id lookup,
             * as in playQueueIndex.
             */
            public void playAt(int index, boolean shouldPlay) {
            	ensureQueueState();
            	try {
            	noop();
            	// The active list is refilled from its own stored copy: the backup when shuffle is
            	// on, the main queue otherwise.
            	if (getQueue()==null) {
            		if (queueState.shuffle()) {
            		setQueue(backupRepo.loadBackup());
            		} else {
            		setQueue(libraryRepo.loadQueue());
            		}
            	}
                try {
                    mediaPlayer.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                currentUri = Uri.parse(getQueue().get(index).getPath());
                mediaPlayer.setDataSource(this.context, currentUri);
                long musicID = getQueue().get(index).getId();
                queueState.currentPlayingSongId(musicID);
                queueState.currentPlayingPos(indexOfSong(musicID));
                // A failing prepare is only logged here; the steps after it still run inside the
                // enclosing try.
                try {
                	mediaPlayer.prepare();
                } catch (Exception e) {
                	e.printStackTrace();
                }
                // With shouldPlay false the track stays loaded and prepared but paused.
                if (shouldPlay)
                	mediaPlayer.start();
                if (pendingAlarmCancel) {
                	pendingAlarmCancel = false;
                	service.cancelPlaybackOnAlarm();
                }
                } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
                try {
                    mediaPlayer.reset();
                } catch (Exception r) {
                	r.printStackTrace();
                }
                this.service.updateWidgetsBtns(false);
                this.service.setActionShouldRefreshLib();
                }
            	// Installed on every path through this method, including after a failed load.
            	mediaPlayer.setOnCompletionListener(new NextSongCompletionListener(this));
            	service.updatePlayer();
            	// The play is recorded even when shouldPlay is false and the track was only
            	// loaded.
            	recordPlay(AppController.getInstance(), getQueue().get(index).getId());
            	shuffleIfPending();
            }   catch (Exception e) {
            	e.printStackTrace();
                Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
            	try {
            		mediaPlayer.reset();
            	} catch (Exception r) {
            		r.printStackTrace();
            	}
            	this.service.updateWidgetsBtns(false);
            	this.service.setActionShouldRefreshLib();
            	}
            } 
            /**
             * Takes an index such as getNextIndex returns. -2 shows the end toast; an index in
             * range caches the two following indices and plays; an index past the end wraps to 0
             * under repeat all, otherwise shows the toast and resets the service's player. Example
             * with 3 songs and no repeat: index 3 ends playback.
             */
            public void playNextTrack(int index) {
            	ensureQueueState();
            	if (index == -2) {
            		Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                    service.updatePlayer();
            	} else {
                if (index < getQueue().size()) {
                	nextIndex = index + 1;
                	nextNextIndex = index + 2;
                	playAt(index, true);
                } else if (queueState.repeatAll()) {
                	playAt(0, true);
                } else {
                	Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                	this.service.resetPlayer();
                	this.service.updatePlayer();
				}
            	}
            }
            /**
             * Like playNextTrack but the caller may load without starting, and running past the
             * end wraps to 0 when either repeat all or shuffle is on. The up-next cache is written
             * only when that setting is on.
             */
            public void advanceTo(int index, boolean shouldPlay) {
            	ensureQueueState();
            	if (index == -2) {
            		Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                    service.updatePlayer();
            	} else {
                	if (queueState.repeatOne()) {
                        // The caller passes the index after the current song, so repeat one
                        // replays the current one: current 4, argument 5, plays 4. removeTrack
                        // relies on this.
                        playAt(index - 1, shouldPlay);
                        
                	    } else {
                	      if (AppController.getNotifiUpNext()) {
                	    	  nextIndex = index + 1;
                	    	  nextNextIndex = index + 2;
                	      }
                	if (index < getQueue().size()) {
                        playAt(index, shouldPlay);
                    } else {
                    if (queueState.repeatAll() || queueState.shuffle()) {
                        playAt(0, shouldPlay);
                    } else {
                        Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                        this.service.resetPlayer();
                    }
                    }
                	// Runs after every outcome except -2, which refreshes on its own.
                	service.updatePlayer();
                	}
            	}
            }
            /**
             * Plays index, wrapping to 0 under repeat all and ending playback otherwise. The cache
             * is filled afterwards from the requested index, not the one played: a request for 3
             * in a 3-song queue with repeat all plays 0 and caches 4 and 5. The early return on -2
             * leaves the cache untouched.
             */
            public void playAt(int index) {
            	ensureQueueState();
            	if (index == -2) {
            		Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                    service.updatePlayer();
                    return;
            	} else if (index < getQueue().size()) {
            		playAt(index, true);
            	} else if (queueState.repeatAll()) {
                	playAt(0, true);
                } else {
                	Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                	this.service.resetPlayer();
                	this.service.updatePlayer();
				}
            	if (AppController.getNotifiUpNext()) {
            		nextIndex = index + 1;
            		nextNextIndex = index + 2;
            	}
            }
            
            /**
             * Plays the song two places after the current one. With 5 songs, current 1 plays 3;
             * current 3 gives 5, which wraps to 0 under repeat all and otherwise only shows the
             * end toast, leaving the player as it was.
             */
            public void playSkipAhead() {
            	ensureQueueState();
            	int index = getCurrentIndex() + 2;
            	if (index == -2) {
            		Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
                    service.updatePlayer();
                    return;
            	} else if (index < getQueue().size()) {
            		playAt(index, true);
            	} else if (queueState.repeatAll()) {
                	playAt(0, true);
                } else {
                	Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
				}
            	if (AppController.getNotifiUpNext()) {
            		nextIndex = index + 1;
            		nextNextIndex = index + 2;
            	}
            }

            /**
             * Same wrap rule as playAt(int) without the -2 check or the up-next cache; past the
             * end without repeat all it only shows the toast.
             */
            public void playOrEnd(int index) {
            	ensureQueueState();
            	if (index < getQueue().size()) {
                	playAt(index, true);
                } else if (queueState.repeatAll()) {
                	playAt(0, true);
                } else {
                	Toast.makeText(this.service, R.string.play_queue_end, Toast.LENGTH_SHORT).show();
				}
			}

            /**
             * Jumps to index only within the first seconds of the current track, otherwise
             * restarts the current track. The integer division counts whole seconds: at 2999 ms it
             * gives 2 and switches, at 3000 ms it gives 3 and seeks to 0.
             */
            public void setIndex(int index) {
            	ensureQueueState();
            	try{
                if ((mediaPlayer.getCurrentPosition() / 1000) <= 2) {
                	// Index -1 stands for the song before the first: with repeat all it becomes
                	// the last entry (5 in a 6-song queue), otherwise the first.
                	if (index == -1 && queueState.repeatAll()) {
                        index = getQueue().size()-1;
                	} else if (index == -1) {
                		index = 0;
                	}
            	noop();
            	try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            	try {
                currentUri = Uri.parse(getQueue().get(index).getPath());
                mediaPlayer.setDataSource(this.context, currentUri);
                long musicID = getQueue().get(index).getId();
                queueState.currentPlayingSongId(musicID);
                queueState.currentPlayingPos(indexOfSong(musicID));
                mediaPlayer.prepare();
                mediaPlayer.start();
                if (pendingAlarmCancel) {
                	pendingAlarmCancel = false;
                	service.cancelPlaybackOnAlarm();
                }
            	} catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
                try {
                    mediaPlayer.reset();
                } catch (Exception r) {
                	r.printStackTrace();
                }
                this.service.updateWidgetsBtns(false);
                this.service.setActionShouldRefreshLib();
            	}
            	this.service.updateWidgetsBtns(true);
                // This path installs RepeatAwareCompletionListener, unlike the other play methods.
                mediaPlayer.setOnCompletionListener(new RepeatAwareCompletionListener(this));
                recordPlay(AppController.getInstance(), getQueue().get(index).getId());
                service.updatePlayer();
            } else {
            mediaPlayer.seekTo(0);
            service.updatePlayer();
            }
            } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
            try {
                mediaPlayer.reset();
            } catch (Exception r) {
                r.printStackTrace();
            }
            this.service.updateWidgetsBtns(false);
            this.service.setActionShouldRefreshLib();
            }
            }
            /**
             * Linear scan of the active list returning the first entry with the id, or -1; every
             * stored position is recomputed through it after the list changes.
             */
            int indexOfSong(long id) {
                for(int i = 0; i < getQueue().size(); i++) {
                    if(getQueue().get(i).getId() == id) {
                        return i;
                    }
                }
                return -1;
            }
            /**
             * Replaces the active queue with the one song found by id in libraryRepo and plays it,
             * so the stored position becomes 0. Only listType is updated, and
             * ShuffleCompletionListener is installed.
             */
            public void playSong(long songId, PlayerService.ListType currentListType) {
            	ensureQueueState();
            	try {
            		listType = currentListType;
            	    Music song = findSong(songId);
                    replaceQueueWith(song);
                    // The UI is refreshed with the one-song queue before playback starts.
                    notifyQueueChanged();  
                    noop();
                    try {
                        mediaPlayer.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                    currentUri = Uri.parse(song.getPath());
                    mediaPlayer.setDataSource(this.context, currentUri);
                    queueState.currentPlayingSongId(songId);
                    queueState.currentPlayingPos(indexOfSong(songId));
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    if (pendingAlarmCancel) {
                    	pendingAlarmCancel = false;
                    	service.cancelPlaybackOnAlarm();
                    }
                    } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
                    try {
                    mediaPlayer.reset();
                    } catch (Exception r) {
                    	r.printStackTrace();
                    }
                    this.service.updateWidgetsBtns(false);
                    this.service.setActionShouldRefreshLib();
                    }
                    this.service.updateWidgetsBtns(true);
                    mediaPlayer.setOnCompletionListener(new ShuffleCompletionListener(this));
                    service.updatePlayer();
                    recordPlay(AppController.getInstance(), songId);
                    } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
                    try{
                    mediaPlayer.reset();
                    } catch (Exception r) {
                    	r.printStackTrace();
                    }
                    this.service.updateWidgetsBtns(false);
                    this.service.setActionShouldRefreshLib();  	
                    }
            }
            /**
             * Returns -1 when no position is stored, when it lies past the end or on any
             * exception. An empty active queue is first refilled synchronously from the stored
             * copy that matches the shuffle flag; a stored position of 3 with 2 songs reloaded
             * returns -1.
             */
            public long getCurrentSongId() {
            	try {
            		ensureQueueState();
            		if (queueState.currentPlayingPos() == -1) {
            			return -1;
            		} else {
                	if (getQueue().size()==0) {
                		if (queueState.shuffle()) {
                		setQueue(backupRepo.loadBackup());
                		} else {
                		setQueue(libraryRepo.loadQueue());
                		}
                	}
                	if (queueState.currentPlayingPos() >= getQueue().size()) {
                		return -1;
                	}
                    return getQueue().get(queueState.currentPlayingPos()).getId();
            		}
            		} catch (Exception e) {
            			e.printStackTrace();
            			return -1;
            		}
            }    
            /**
             * The stored position as is, with no bounds check against the queue; -1 when nothing
             * is chosen or reading fails.
             */
            public int getCurrentIndex() {
            	try {
            	ensureQueueState();
                return queueState.currentPlayingPos();
                } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            }
            /**
             * Never returns null: an empty queue, a position of -1, one past the end or any
             * exception gives a new empty Music.
             */
            public Music getCurrentSong() {
            	try {
            		if (getQueue().size() > 0) {
            			if (getCurrentIndex() < getQueue().size()) {
            				if (getCurrentIndex() != -1) {
            					return getQueue().get(getCurrentIndex());
            				} else {
            				return new Music();
            				}
            			} else {
            			return new Music();
            			}
            		} else {
            			return new Music();
            		}
            	}  catch (Exception e) {
            		e.printStackTrace();
                    return new Music();
            	}
            }
            /**
             * Either branch of the setting gives the entry after the stored position, ignoring
             * nextIndex and repeat: with 5 songs, position 3 gives entry 4 and position 4 gives
             * null, as do an empty queue and a position of -1.
             */
            public Music getNextSong() {
            	ensureQueueState();
            	if (AppController.getNotifiUpNext()) {
            		try {
                		if (getQueue().size() > 0) {
                			if ((queueState.currentPlayingPos() + 1) < getQueue().size()) {
                				if (queueState.currentPlayingPos() != -1)
                					return getQueue().get(queueState.currentPlayingPos() + 1);
                				else
                					return null;
                			} else
                			return null;
                		} else
                			return null;
                	}  catch (Exception e) {
                		e.printStackTrace();
                	}
            	} else {
            		try {
                		if (getQueue().size() > 0) {
                			if ((queueState.currentPlayingPos() + 1) < getQueue().size()) {
                				if (queueState.currentPlayingPos() != -1)
                					return getQueue().get(queueState.currentPlayingPos() + 1);
                				else
                					return null;
                			} else
                			return null;
                		} else
                			return null;
                	}  catch (Exception e) {
                		e.printStackTrace();
                	}
            	}
            	return null;
            }
            /**
             * Two places ahead of the stored position by the same rules: with 5 songs, position 2
             * gives entry 4 and position 3 gives null.
             */
            public Music getNextNextSong() {
            	ensureQueueState();
            	if (AppController.getNotifiUpNext()) {
            		try {
                		if (getQueue().size() > 0) {
                			if ((queueState.currentPlayingPos() + 2) < getQueue().size()) {
                				if (queueState.currentPlayingPos() != -1)
                					return getQueue().get(queueState.currentPlayingPos() + 2);
                				else
                					return null;
                			} else
                			return null;
                		} else
                			return null;
                	}  catch (Exception e) {
                		e.printStackTrace();
                	}
            	} else {
            		try {
                		if (getQueue().size() > 0) {
                			if ((queueState.currentPlayingPos() + 2) < getQueue().size()) {
                				if (queueState.currentPlayingPos() != -1)
                					return getQueue().get(queueState.currentPlayingPos() + 2);
                				else
                					return null;
                			} else
                			return null;
                		} else
                			return null;
                	}  catch (Exception e) {
                		e.printStackTrace();
                	}
            	}
            	return null;
            }
            public com.h6ah4i.android.media.IBasicMediaPlayer getPlayer() {
                return mediaPlayer;
            }
            /**
             * Looks the song up in the stored queue database through libraryRepo rather than in
             * the media query helper.
             */
            public Music findSong(long songId) {
                return libraryRepo.findMusic(songId);
            }
            public void seekTo(int duration) {
                mediaPlayer.seekTo(duration);
           }
            /**
             * Appends to the active list only; the stored position is unaffected because the song
             * goes at the end.
             */
            public void addSongToQueue(long id) {
                Music song = findSong(id);
                getQueue().add(song);
                notifyQueueChanged();

            }
            /**
             * The ids are turned into strings for querySongsByIds, and its results are appended to
             * the active list in the order the query returns them.
             */
            public void addSongsToQueue(ArrayList<Long> list) {
                ArrayList<String> selections = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    selections.add(""+list.get(i));
                }
                ArrayList<Music> songsList = MediaQuery.querySongsByIds(AppController.getInstance(), selections);
                getQueue().addAll(songsList);
                notifyQueueChanged();
            }
            /**
             * Inserts right after the stored position, which stays correct because nothing before
             * it moved: position 2 inserts at 3, and position -1 inserts at 0. A position past the
             * end makes ArrayList.add throw.
             */
            public void insertAfterCurrent(Music track) {
                ensureQueueState();
                getQueue().add((queueState.currentPlayingPos() + 1), track);
                notifyQueueChanged();
                Toast.makeText(this.context, R.string.added_to_play_queue, Toast.LENGTH_SHORT).show();
            }
            /**
             * Same as insertAfterCurrent, but the song is fetched by id through MediaQuery.
             */
            public void insertSongAfterCurrent(long id) {
                ensureQueueState();
                Music song = MediaQuery.getSongById(context, id);
                getQueue().add((queueState.currentPlayingPos() + 1), song);
                notifyQueueChanged();
                Toast.makeText(this.context, R.string.added_to_play_queue, Toast.LENGTH_SHORT).show();
            }
            /**
             * Replaces the active list's contents and finds the current song again by id, so the
             * stored position follows it: song id 42 moved from 0 to 3 gets position 3, and an id
             * no longer present gives -1.
             */
            public void replaceQueue(ArrayList<Music> list) {
                ensureQueueState();
                setQueue(list);
                long currentSongId = queueState.currentPlayingSongId();
                queueState.currentPlayingPos(indexOfSong(currentSongId));
                notifyQueueChanged();
            }
            /**
             * Removes a song by id from the active list and from the store that matches the
             * shuffle flag. With nextSong set and more than one song, playback first moves on. An
             * emptied queue stops playback, cancels the notification and broadcasts
             * ACTION_HIDE_PANEL; otherwise the position is recomputed and the UI refreshed.
             */
            public void removeTrack(long id, int index, PlayerNotification sessionManager, boolean playState, boolean nextSong) {
                ensureQueueState();
                if (nextSong && getQueue().size() > 1) {
                    // This runs before the removal so that index+1 still names the following song.
                    // advanceTo replays the current song under repeat-one, so that case plays the
                    // following song directly, wrapping to the first.
                    if (queueState.repeatOne()) {
                        playAt((index + 1) < getQueue().size() ? index + 1 : 0, playState);
                    } else {
                        advanceTo(index + 1, playState);
                    }
                }
                int searchPos = indexOfSong(id);
                if(searchPos != -1) {
                    getQueue().remove(searchPos);
                }
                // Only the stored copy of the active list loses the song; the other list and its
                // copy keep it.
                if (queueState.shuffle()) {
                    backupRepo.removeSong(id);
                } else {
                    this.libraryRepo.deleteSong(id);
                }
                if (getQueue().size() == 0) {
                    forcePause(sessionManager);
                    sessionManager.cancelNotification();
                    Intent hidePanel = new Intent();
                    hidePanel.setAction("ACTION_HIDE_PANEL");
                    this.context.sendBroadcast(hidePanel);
                } else {
                	try {
                long currentSongId = queueState.currentPlayingSongId();
                // Recomputed because the removal may shift the current song: with the current song
                // at 3, removing entry 1 moves it to 2.
                queueState.currentPlayingPos(indexOfSong(currentSongId));
                this.service.updateWidgetsList();
                this.service.updateNotificationPlayer();
                this.service.playQueueChanged();
                } catch (Exception e) {
                e.printStackTrace();
                }
                }
            }
            /**
             * Pauses, hides the UI and empties both lists first, then clears both stored copies and
             * sets the position and song id to -1 inside the lambda. ErrorReportingSubscriber receives the result.
             */
            public void clearQueue(PlayerNotification sessionManager) {
            	try {
            	forcePause(sessionManager);
            	sessionManager.cancelNotification();
                Intent hidePanel = new Intent();
                hidePanel.setAction("ACTION_HIDE_PANEL");
                this.context.sendBroadcast(hidePanel);
                musicQueue.clear();
                shuffledQueue.clear();
            io.reactivex.Single.fromCallable(
            		() -> {
            		PlaybackDatabase db = PlaybackDatabase.getInstance(AppController.getInstance());
                	db.clearSongs();
                	PlaybackBackupDatabase data = PlaybackBackupDatabase.getInstance(AppController.getInstance());
                	data.clearBackup();
                	queueState.currentPlayingPos(-1);
                    queueState.currentPlayingSongId(-1);
                	return true;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new ErrorReportingSubscriber(this));
            	} catch (Exception e){
                	e.printStackTrace();
                }
            }
            /**
             * Removes each id's first match and its stored row from the active list's store; the
             * position is recomputed once after the loop. Unlike removeTrack, an emptied queue
             * does not stop playback or hide the UI.
             */
            public void removeSongs(Long[] ids) {
                ensureQueueState();
                for (int i = 0; i < ids.length; i++) {
                    int searchPos = indexOfSong(ids[i]);
                    if(searchPos != -1) {
                        getQueue().remove(searchPos);
                    }
                    if (queueState.shuffle()) {
                        backupRepo.removeSong(ids[i]);
                    } else {
                        libraryRepo.deleteSong(ids[i]);
                    }
                }
                try{
                long currentSongId = queueState.currentPlayingSongId();
                queueState.currentPlayingPos(indexOfSong(currentSongId));
                this.service.updateWidgetsList();
                this.service.updateNotificationPlayer();
                this.service.playQueueChanged();
                } catch (Exception e) {
                e.printStackTrace();
                }

            }
            /**
             * Returns early when the id is not in the active queue, so the file path is always
             * known before removal. The song leaves the queue and its store first, then the file
             * is deleted, with a toast only on success, and finally the MediaStore row with that
             * _ID is deleted.
             */
            public void deleteSong(long id){
                ensureQueueState();
                int searchPos = indexOfSong(id);
                if (searchPos == -1) return;
                String filePath = getQueue().get(searchPos).getPath();
                if(searchPos != -1) {
                    getQueue().remove(searchPos);
                }
                if (queueState.shuffle()) {
                    backupRepo.removeSong(id);
                } else {
                    libraryRepo.deleteSong(id);
                }
                try {
                long currentSongId = queueState.currentPlayingSongId();
                queueState.currentPlayingPos(indexOfSong(currentSongId));
                this.service.updateWidgetsList();
                this.service.updateNotificationPlayer();
                this.service.playQueueChanged();
                } catch (Exception e) {
                e.printStackTrace();
                }
                File file = new File(filePath);
                boolean deleted = file.delete();
                if(deleted){
                  Toast.makeText(this.context, R.string.remove_success, Toast.LENGTH_SHORT).show();
                }
                ContentResolver contentResolver = context.getContentResolver();
                Uri deleteUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String where = MediaStore.Audio.Media._ID + "='" + id + "'";
                contentResolver.delete(deleteUri, where, null);

            }
            /**
             * Pauses without checking the state; synchronized with resumeNow so a pause and a
             * resume on this instance cannot interleave.
             */
            synchronized public void pauseNow(int gain) {
            	mediaPlayer.pause();
                this.service.updateWidgetsBtns(false);
                service.updatePlayerPlayPause(false);
            }
            /**
             * Starts only when not already playing, but always reports the player's actual state
             * afterwards.
             */
            synchronized public void resumeNow(int gain) {
                if(!mediaPlayer.isPlaying()) {
                	mediaPlayer.start();
                    this.service.updateWidgetsBtns(true);
                }
                service.updatePlayerPlayPause(mediaPlayer.isPlaying());
            }
            /**
             * Seeds the presets on the io thread and reports to LoggingSubscriber on the main
             * thread.
             */
            public void loadEqualizerPresets() {
            	io.reactivex.Single.fromCallable(
                () -> {
                	addDefaultEqualizerPresets();
                    return true;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoggingSubscriber(this));
            }
            /**
             * Deletes every stored preset first, so a second run replaces the set instead of
             * adding duplicates. Each preset's name comes from a string resource, and its values
             * are passed as written.
             */
            private void addDefaultEqualizerPresets() {
            	libraryRepo.deleteAllEqualizerPresets();
                libraryRepo.savePreset(
                		this.context.getString(R.string.custom),
                        16, 16, 16, 16, 16, 16,
                		16, 16, 16, 16, (short) 0,
               			(short) 0, 0, (short) 0);
                libraryRepo.savePreset(
                		this.context.getString(R.string.flat),
                		16 ,16 ,16 ,16 ,16 ,16
                		,16 ,16 ,16 ,16 ,(short) 0, (short) 0, 0, (short) 0);
                libraryRepo.savePreset(
                		this.context.getString(R.string.bass_only),
                		30, 28, 26, 9, 6, 7,
                		21, 18, 13, 17, (short) 0,
                		(short) 0, 0, (short) 0);
                libraryRepo.savePreset(
                		this.context.getString(R.string.treble_only),
                		5, 7, 8, 27, 28, 30,
                		7, 23, 25, 27, (short) 0,
                		(short) 0, 0, (short) 0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.rock),
                        16, 18, 16, 17, 19, 20,
                        22, 16, 18, 19, (short) 0,
                    	(short) 0, 0, (short) 0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.grunge),
                        13, 16 ,18 ,19 ,20 ,17
                        ,13 ,16 ,16 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.metal),
                        12, 16, 16, 16, 20, 24,
                        16, 15, 13, 19, (short)300,
                        (short)500, 0, (short)2);
                libraryRepo.savePreset(
                        this.context.getString(R.string.dance),
                        14, 18, 20, 17, 16, 20,
                        23, 16, 9, 11, (short) 400,
                        (short)700, 0, (short)3);
                libraryRepo.savePreset(
                        this.context.getString(R.string.country),
                        13, 16 ,18 ,20 ,17 ,19
                        ,20 ,6 ,9 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.jazz),
                        16, 13, 18, 18, 21, 16,
                        20, 16, 8, 13, (short) 0,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.speech),
                        14, 16 ,17 ,14 ,13 ,15
                        ,12 ,8 ,16 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.classical),
                        16, 18 ,18 ,16 ,16 ,17
                        ,14 ,16 ,12 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.blues),
                        16, 18 ,19 ,20 ,17 ,18
                        ,16 ,11 ,16 ,12 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.opera),
                        16, 17 ,19 ,20 ,16 ,24
                        ,18 ,11 ,16 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.swing),
                        15, 16 ,18 ,20 ,18 ,17
                        ,16 ,11 ,16 ,12 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.acoustic),
                        17, 18 ,16 ,19 ,17 ,17
                        ,14 ,14 ,16 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                libraryRepo.savePreset(
                        this.context.getString(R.string.new_age),
                        16, 19 ,15 ,18 ,16 ,16
                        ,18 ,16 ,11 ,16 ,(short)0 ,
                        (short)0, 0, (short)0);
                // The flag is set only after every save has returned; if a save throws, the
                // callable ends before this line and the next construction seeds again.
                ensureQueueState();
                queueState.eqPresetsSaved(true);
            }
            /**
             * The history write and the preference telling default playlists to refresh run on the
             * io thread; synchronized only covers scheduling that work, not its completion.
             */
            synchronized public void recordPlay(Context context, long songId) {
            	ensureQueueState();
            	try {
                	io.reactivex.Single.fromCallable(() -> {
                	PlayHistoryDatabase database = PlayHistoryDatabase.getInstance(context);
            		database.recordPlay(songId);
            		queueState.defaultPlayListShouldRefresh(true);
            		return false;
                	})
                	.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                	.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                	.subscribe(new ErrorIgnoringSubscriber(this));
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            /**
             * With shuffle on, shuffledQueue is rebuilt as a fresh shuffled copy of musicQueue,
             * discarding the previous order. In both cases the position is recomputed by song id
             * in the now active list, so turning shuffle off finds song id 9 back at its place in
             * musicQueue.
             */
            public void shuffleQueue() {
            	ensureQueueState();
                if (queueState.shuffle()) {
                shuffledQueue.clear();
                shuffledQueue.addAll(musicQueue);
                Collections.shuffle(shuffledQueue);
                int pos = indexOfSong(queueState.currentPlayingSongId());
                queueState.currentPlayingPos(pos);
                notifyQueueChanged();
                } else {
                int pos = indexOfSong(queueState.currentPlayingSongId());
                queueState.currentPlayingPos(pos);
                notifyQueueChanged();
                }
            }
            /**
             * Rebuilds the preferences from the application instance when the field is null.
             */
            private void ensureQueueState() {
                if (queueState == null) {
                    queueState = new AppPreferences(AppController.getInstance());	
                }
            }
            /**
             * Returns the live list, not a copy, and rereads the shuffle flag on every call, so
             * flipping the flag changes which list every later index refers to.
             */
            public ArrayList<Music> getQueue() {
            	if (queueState.shuffle()) {
            	return shuffledQueue;
            	} else {
            	return musicQueue;	
            	}
            	}
            /**
             * Copies the contents into the active list, so the caller's list is not kept. When a
             * loader's callable calls it, this method and notifyQueueChanged run on the io thread.
             */
            private void setQueue(ArrayList<Music> queue) {
            	if (queueState.shuffle()) {
            	shuffledQueue.clear();
            	shuffledQueue.addAll(queue);
            	} else {
            	musicQueue.clear();
            	musicQueue.addAll(queue);
            	}
            	notifyQueueChanged();
            	}
            /**
             * Both lists are saved with the same current index, which only refers to the active
             * one. They are written before this returns: the service calls it as it stops, and
             * then disposes the subscriptions, which would cancel a save left to the io thread.
             */
            public void saveQueue() {
            	backupRepo.saveBackup(shuffledQueue, getCurrentIndex());
            	libraryRepo.saveQueue(musicQueue, getCurrentIndex());
            }
            /**
             * Disposes the composite; a disposed CompositeDisposable also disposes anything added
             * to it later.
             */
            public void clearSubscriptions() {
                disposables.dispose();
            }
            /**
             * Errors are logged so a failed UI refresh never interrupts the queue change that
             * triggered it.
             */
            private void notifyQueueChanged() {
                try {
                    service.playQueueChanged();
                    service.updateNotificationPlayer();
                    service.updateWidgetsList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Does not notify; playSong notifies right after calling it.
             */
            private void replaceQueueWith(Music song) {
            	getQueue().clear();
                getQueue().add(song);
            	}
            /**
             * Maps the song sort preference, 0 to 7, to an ORDER BY clause; 7 gives date added
             * descending, and any other value keeps title ascending.
             */
            private String songSortClause() {
            	ensureQueueState();
            	String sortBy = "title ASC";
                switch (queueState.songSortOrder()) {
                    case 0: 
                        sortBy = "title ASC";
                        break;
                    case 1:
                        sortBy = "title DESC";
                        break;
                    case 2:
                        sortBy = "album ASC";
                        break;
                    case 3:
                        sortBy = "album DESC";
                        break;
                    case 4:
                        sortBy = "artist ASC";
                        break;
                    case 5:
                        sortBy = "artist DESC";
                        break;
                    case 6:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                        break;
                    case 7:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                        break;
                }
                return sortBy;
            }
            /**
             * Same mapping as songSortClause, read from the genre song sort preference.
             */
            private String genreSongSortClause() {
            	ensureQueueState();
            	String sortBy = "title ASC";
                switch (queueState.genresSongSortOrder()) {
                    case 0: 
                        sortBy = "title ASC";
                        break;
                    case 1:
                        sortBy = "title DESC";
                        break;
                    case 2:
                        sortBy = "album ASC";
                        break;
                    case 3:
                        sortBy = "album DESC";
                        break;
                    case 4:
                        sortBy = "artist ASC";
                        break;
                    case 5:
                        sortBy = "artist DESC";
                        break;
                    case 6:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                        break;
                    case 7:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                        break;
                }
                return sortBy;
            }
            /**
             * Same mapping as songSortClause, read from the folder song sort preference.
             */
            private String folderSortClause() {
            	ensureQueueState();
            	String sortBy = "title ASC";
                switch (queueState.folderSongSortOrder()) {
                    case 0: 
                        sortBy = "title ASC";
                        break;
                    case 1:
                        sortBy = "title DESC";
                        break;
                    case 2:
                        sortBy = "album ASC";
                        break;
                    case 3:
                        sortBy = "album DESC";
                        break;
                    case 4:
                        sortBy = "artist ASC";
                        break;
                    case 5:
                        sortBy = "artist DESC";
                        break;
                    case 6:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                        break;
                    case 7:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                        break;
                }
                return sortBy;
            }
            /**
             * The album mapping differs: 2 and 3 sort by artist, 4 by track number ascending, 5
             * and 6 by date added; values outside 0 to 6 keep title ascending.
             */
            private String albumSortClause() {
            	ensureQueueState();
            	String sortBy = "title ASC";
                switch (queueState.albumSongSortOrder()) {
                    case 0: 
                        sortBy = "title ASC";
                        break;
                    case 1:
                        sortBy = "title DESC";
                        break;
                    case 2:
                        sortBy = "artist ASC";
                        break;
                    case 3:
                        sortBy = "artist DESC";
                        break;
                    case 4:
                        sortBy = MediaStore.Audio.Media.TRACK + " ASC";
                        break;
                    case 5:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                        break;
                    case 6:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                        break;
                }
                return sortBy;
            }
            /**
             * Artist lists have no artist keys: 2 and 3 sort by album, 4 and 5 by date added;
             * values outside 0 to 5 keep title ascending.
             */
            private String artistSortClause() {
            	ensureQueueState();
            	String sortBy = "title ASC";
                switch (queueState.artistSongSortOrder()) {
                    case 0: 
                        sortBy = "title ASC";
                        break;
                    case 1:
                        sortBy = "title DESC";
                        break;
                    case 2:
                        sortBy = "album ASC";
                        break;
                    case 3:
                        sortBy = "album DESC";
                        break;
                    case 4:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                        break;
                    case 5:
                        sortBy = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                        break;
                }
                return sortBy;
            }
            // Intentionally empty.
            private void noop() {
            }
    }
