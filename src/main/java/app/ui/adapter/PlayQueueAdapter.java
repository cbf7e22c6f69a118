/*
 * Shows the play queue as draggable, swipe-removable rows and keeps the "now playing" highlight in
 * step with the playing position stored in preferences. It holds its own list of the queue; after
 * a removal or move the playing index is found again by matching the stored song id, then written
 * back. Drags swap items live in canDropOver, and onItemMoved then passes a copy of the reordered
 * list to the activity on a background scheduler and refreshes shortly after. A swipe removes the
 * row at once and then asks the player service, off the main thread, to drop the track.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.AppPreferences;
import app.playqueue.api.OnDragStateListener;
import app.playqueue.api.OnItemMoveListener;
import app.playqueue.api.OnStartDragListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.layouts.activity.PlayQueueActivity;
import com.telvara.nplayer.ui.widget.EqualizerView;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

public class PlayQueueAdapter extends RecyclerView.Adapter<PlayQueueAdapter.ClipViewHolder> implements FastScrollRecyclerView.SectionedAdapter, OnItemMoveListener {
    
    /**
     * The adapter's own list; the constructor and setTracks clear it and add the caller's items,
     * so later changes to the caller's list object do not reach it.
     */
    final ArrayList<Music> tracks = new ArrayList<>();
 
    Context context;
    PlayQueueActivity activity;
    final OnStartDragListener callback;
    AppPreferences playerStore;
    /**
     * Index of the row last bound as playing; set during binding whenever a row matches the stored
     * playing index.
     */
    private int currentPosition;
    
    public PlayQueueAdapter(Context context, PlayQueueActivity activity, OnStartDragListener callback, ArrayList<Music> tracks) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.tracks.clear();
        this.tracks.addAll(tracks);
        playerStore = new AppPreferences(AppController.getInstance());
        // Seeds the highlight index from preferences so the first refreshHighlight has a row to
        // clear.
        currentPosition = playerStore.currentPlayingPos();
    }
    
    @Override
    public PlayQueueAdapter.ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_queue_item, parent, false);
    
        return new ClipViewHolder(view);
    }
    
    public void setTracks(ArrayList<Music> tracks) {
        this.tracks.clear();
        this.tracks.addAll(tracks);
        notifyDataSetChanged();
    }
    
    /**
     * Redraws the previously highlighted row and the stored playing row: e.g. playing moves from 2
     * to 5, rows 2 and 5 rebind, and binding row 5 records 5 for next time.
     */
    public void refreshHighlight() {
        notifyItemChanged(currentPosition);
        notifyItemChanged(getCurrentPosition());
    }
    
    @Override
    public void onBindViewHolder(final PlayQueueAdapter.ClipViewHolder holder, int position) {
        try{
            holder.songName.setText(tracks.get(position).getTitle());
            holder.artistName.setText(tracks.get(position).getArtist());
            // Light theme: the overflow icon gets a dark tint, and for the playing row one of two
            // posted tasks runs after 80 ms, chosen by whether the activity reports an update
            // pending.
            if(!playerStore.isCurrentThemeDark()) {
                // mutate() gives this row its own drawable state, so the color filter does not
                // tint other users of the shared icon resource.
                Drawable aux = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                aux.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(aux);
    
                if (getCurrentPosition() == position) {
                    currentPosition = position;
                    holder.songName.setTextColor(Color.parseColor("#fcd205"));
                    holder.equalizer.setVisibility(View.VISIBLE);
                    if(activity.isUpdatePending()) {
    
                        new Handler().postDelayed(new ClipPrimaryActionTask(this, holder), 80);
                    }else {
                        new Handler().postDelayed(new ClipSecondaryActionTask(this, holder), 80);
                    }
                } else {
                    holder.songName.setTextColor(Color.parseColor("#071e35"));
                    holder.equalizer.setVisibility(View.GONE);
                    // Rows that are not playing stop the bars too, since a recycled holder may
                    // last have shown the playing row.
                    holder.equalizer.stopBars();
                }
            }else {
                Drawable aux = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                aux.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(aux);
                if (getCurrentPosition() == position) {
                    currentPosition = position;
                    holder.songName.setTextColor(Color.parseColor("#fcd205"));
                    holder.equalizer.setVisibility(View.VISIBLE);
                    if(activity.isUpdatePending()) {
                        holder.equalizer.startBars();
                    }else {
                        holder.equalizer.stopBars();
                    }
                } else {
                    holder.songName.setTextColor(Color.parseColor("#ffffff"));
                    holder.equalizer.setVisibility(View.GONE);
                    holder.equalizer.stopBars();
                }
            }
            loadArt(position, holder);
            
            // Listeners are rebuilt on every bind so each captures the position this holder now
            // shows.
            holder.clipForegroundClick.setOnClickListener(new DelayedClickListener(this, position));
            holder.dragHandle.setOnTouchListener(new ClipTouchListener(this, holder));
            holder.songImage.setOnTouchListener(new DownTouchListener(this, holder));
            
            bindMenu(holder, position);
        }catch (Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Asks the player service to play the given queue index, then redraws the old and new
     * highlighted rows.
     */
    final void playTrack(int position) {
        activity.getPlayerService().playQueuePos(position);
        refreshHighlight();
    }
    
    /**
     * Loads album art cropped to a fixed square of toPixels(50) per side, with no disk cache and
     * the default art both while loading and on failure.
     */
    private void loadArt(int position, PlayQueueAdapter.ClipViewHolder holder) {
        try{
            Glide.with(AppController.getInstance())
                    .load(MusicUtils.getAlbumArtPath(tracks.get(position).getAlbumId()))
                    .centerCrop().override(AppController.toPixels(50), AppController.toPixels(50))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_song_art)
                    .error(R.drawable.default_song_art)
                    .into(holder.songImage);
        }catch (Exception e) { e.printStackTrace(); }
    }
    
    private void bindMenu(PlayQueueAdapter.ClipViewHolder holder, int position) {
        try{
            holder.menuButton.setOnClickListener(new PlayQueueClickListener(this, position));
        }catch (Exception e) { e.printStackTrace(); }
    }
    
    @Override
    public int getItemCount() {
        return tracks.size();
    }
    
    public ArrayList<Music> getTracks() {
        return tracks;
    }
    
    @Override
    public void onViewRecycled(PlayQueueAdapter.ClipViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the image on recycle keeps old art from showing on a reused row before its new
        // load finishes.
        holder.songImage.setImageDrawable(null);
    }
    
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever items move or are
        // removed.
        return position;
    }
    
    @Override
    public void onItemDismissed(int position) {
        try{
            // Whether the swiped row was playing, whether playback is on, and the song id are all
            // read before the list changes, because the service call runs later on the io
            // scheduler and needs the state from the moment of the swipe.
            boolean wasCurrent = getCurrentPosition() == position;
            boolean playing = activity.getPlayerService().getPlayerHandler(activity).getPlayer().isPlaying();
            long songId = tracks.get(position).getId();
            tracks.remove(position);
            notifyItemRemoved(position);
    
            // Only a playing row below the removed one shifts: e.g. playing at 5, removing 2, the
            // song id is found again at 4 and stored, then rows 5 and 4 are redrawn.
            if (getCurrentPosition() > position) {
                updatePosition();
                refreshHighlight();
            }
            Single.fromCallable(() -> {
                activity.getPlayerService().removeTrack(songId, position, playing, wasCurrent);
                return true;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QueueLoadObserver(this));
        }catch (Exception e) { e.printStackTrace(); }
    }
    
    // Swaps the two items in the list and always accepts the move
    @Override
    public boolean canDropOver(int fromPosition, int toPosition) {
        Collections.swap(tracks, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
    
    @Override
    public void onItemMoved(Integer fromPosition, Integer toPosition) {
        try{
            // After 200 ms both rows rebind so their listeners capture their new positions.
            new Handler().postDelayed(new SwapPositionsRunnable(this, fromPosition, toPosition), 200);
            // Recompute the playing index by song id, since positions moved, and store it. Then
            // hand a copy of the reordered list to the activity on a background scheduler.
            currentPosition = findCurrentIndex();
            updatePosition();
            final ArrayList<Music> reordered = new ArrayList<>(tracks);
            Single.fromCallable(() -> {
                activity.moveQueueItem(reordered);
                return true;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReorderObserver(this));
        }catch (Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Runs a refresh task 600 ms later; ReorderObserver calls this whether the reorder hand-off
     * succeeds or fails.
     */
    final void scheduleRefresh() {
        new Handler().postDelayed(new ClipRefreshTask(this), 600);
    }
    
    /**
     * Opens the tag editor for one song, passing its URI as a string, its album id and its queue
     * position; the result returns to the activity under request code 499.
     */
    void openEditTag(Music music, int position) {
        try{
            Intent tag = new Intent(activity, EditTagSongActivity.class);
        
            tag.putExtra("songUri", ""+music.getSongUri());
            tag.putExtra("albumId", music.getAlbumId());
            tag.putExtra("pos", position);
            activity.startActivityForResult(tag, 499);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }catch (Exception e) { e.printStackTrace(); }
    
    }
    
    /**
     * Looks up each row view once; the equalizer is put in battery-safe mode here, and drag start
     * and end need no handling.
     */
    public static class ClipViewHolder extends RecyclerView.ViewHolder implements OnDragStateListener {
        public View clipForeground;
        public View clipBackground;
        public View clipForegroundClick;
        
        public ImageView leftBin;
        public ImageView rightBin;
        public ImageView songImage;
        public TextView songName;
        public TextView artistName;
        public NonScrollImageButton menuButton;
        public ImageView dragHandle;
        public EqualizerView equalizer;
        
        public ClipViewHolder (View view) {
            super(view);
            clipForeground = view.findViewById(R.id.clipForeground);
            clipBackground = view.findViewById(R.id.clipBackground);
            clipForegroundClick = view.findViewById(R.id.clipForegroundClick);
            
            songImage = (ImageView) view.findViewById(R.id.song_item_img);
            songName = (TextView) view.findViewById(R.id.song_item_name);
            menuButton = (NonScrollImageButton) view.findViewById(R.id.song_item_menu);
            dragHandle = (ImageView) view.findViewById(R.id.song_item_handler);
            artistName = (TextView) view.findViewById(R.id.song_item_artist);
            equalizer = (EqualizerView) view.findViewById(R.id.equalizer);
            equalizer.setRunInBatterySafeMode(true);
            
            leftBin = (ImageView) view.findViewById(R.id.leftBin);
            rightBin = (ImageView) view.findViewById(R.id.rightBin);
        }
        
        @Override
        public void onDragStarted() {
        
        }
        
        @Override
        public void onDragEnded() {
        
        }
    }
    
    @Override
    public String getSectionName(int position) {
        try{
            // Fast-scroll label from the title's section letter; any exception, such as an
            // out-of-range position, gives "#".
            return MusicUtils.getSectionLetter(tracks.get(position).getTitle());
        }catch (Exception e) { return String.valueOf("#"); }
        
    }
    
    /**
     * Read from preferences on each call rather than cached, so a value written elsewhere is seen
     * at once.
     */
    public int getCurrentPosition () {
        return playerStore.currentPlayingPos();
    }
    
    public void updatePosition () {
        int newPosition = findCurrentIndex();
        playerStore.currentPlayingPos(newPosition);
    }
    
    /**
     * Linear search by song id that returns the first match, or -1 when the playing song is not in
     * the queue; updatePosition stores either result as is.
     */
    public int findCurrentIndex () {
        long currentId = playerStore.currentPlayingSongId();
        for (int i = 0; i < tracks.size(); i++) {
            if(tracks.get(i).getId() == currentId) return i;
        }
        return -1;
    }
}
