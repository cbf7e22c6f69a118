/*
 * Shows timed song lyrics as a centered, word-wrapped block: the previous line, the current line
 * highlighted, then some following lines. setSourceLrc turns LRC text into a sorted timestamp list
 * and a time-keyed map of lyric text, using parseLine and parseTimestamp to turn bracketed
 * "mm:ss.xx" tags into milliseconds. onDraw picks rows through currentLine, an index into the
 * sorted timestamps, and lays them out with drawWrappedLine. The extra height from wrapped rows is
 * added to viewHeight, which onMeasure reports as the exact height, while viewWidth, set in
 * onSizeChanged, bounds every row.
 */
package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.fonts.TypefaceCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class LrcView extends View {
    /**
     * Index into timestamps of the highlighted line; -1 means none yet, which onDraw treats as
     * index 0.
     */
    private int currentLine = -1;
    private int previousLine = -1;

    private long currentKey = 0L;
    private long lastTime = 0L;

    public TreeMap<Long, String> lyrics;
    /**
     * Parsed start times, sorted ascending and never empty after setSourceLrc; entries whose text
     * was filtered out have no value in lyrics, so lookups through this list can return null.
     */
    private List<Long> timestamps;
    private Paint normalPaint;
    private Paint highlightPaint;

    private int viewHeight;
    private int visibleLines;
    private float lineSpacing;
    private float textSize;

    private String title;
    private String artist;

    private int viewWidth;
    private int previousOffset = 0;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(attrs);
    }

    // Draws a line centered, wrapping at the last space that fits; returns the accumulated vertical offset
    private int drawWrappedLine(String currentLine, Canvas canvas, float offsetY, int bottomOfTop, final Paint paint) {
        String lyricLine = currentLine;
        // Rows may use up to 96.5% of the width; breakText counts the characters that fit, always
        // measured with highlightPaint whichever paint draws, so a line wraps at the same place
        // whether highlighted or not.
        float limit = 0.965F * viewWidth;
        int overflow = lyricLine.length() - highlightPaint.breakText(lyricLine, true, limit, null);
        int fitLength = lyricLine.length() - overflow;
        lyricLine = lyricLine.substring(0, fitLength);
        int cutIndex;
        // On overflow the cut goes at the last space inside the fitting prefix so words stay
        // whole; a single word too long for the row is cut mid-word at fitLength.
        if (overflow > 0) {
            if (lyricLine.contains(" ")) {
                cutIndex = lyricLine.lastIndexOf(" ");
            } else {
                cutIndex = fitLength;
            }
        } else {
            cutIndex = fitLength;
        }

        lyricLine = lyricLine.substring(0, cutIndex);
        canvas.drawText(lyricLine, (viewWidth - highlightPaint.measureText(lyricLine)) / 2.0F, bottomOfTop + offsetY, paint);
        // The remainder is drawn one row lower, skipping the space at the cut (or the first
        // character when cutIndex is 0). Each extra row adds (int)(textSize + lineSpacing) to the
        // result, so a line wrapping into three 50px rows with bottomOfTop 0 returns 100, which
        // the caller passes on to push later lines down.
        if (overflow > 0) {
            float lineHeight = textSize + lineSpacing;
            bottomOfTop = (int) lineHeight + drawWrappedLine(currentLine.substring(cutIndex + (cutIndex > 0 && currentLine.charAt(cutIndex) != ' ' ? 0 : 1)), canvas, offsetY + lineHeight, bottomOfTop, paint);
        }

        return bottomOfTop;
    }

    /**
     * Converts the text before one closing bracket, such as "[01:02.5", to milliseconds: digits
     * before the colon are minutes, then seconds, then the fraction scaled to thousandths, giving
     * 60000 + 2000 + 5 * 100 = 62500. A missing fraction counts as ".00"; more than three fraction
     * digits are cut to three.
     */
    private Long parseTimestamp(String timestamp) {
        String[] parts = timestamp.split(":");
        String[] secondParts;
        if (parts[1].contains(".")) {
            secondParts = parts[1].split("\\.");
        } else {
            secondParts = (parts[1] + ".00").split("\\.");
        }

        secondParts[1] = secondParts[1].replaceAll("\\D+", "");
        secondParts[1] = secondParts[1].replaceAll("\r", "");
        secondParts[1] = secondParts[1].replaceAll("\n", "");
        secondParts[1] = secondParts[1].trim();
        if (secondParts[1].length() > 3) {
            secondParts[1] = secondParts[1].substring(0, 3);
        }

        // A part left with no digits makes Long.parseLong throw NumberFormatException, and seconds
        // ending in "." leave no fraction element, throwing ArrayIndexOutOfBoundsException;
        // parseLine catches both.
        timestamp = parts[0];
        return Long.parseLong(timestamp.replaceAll("\\D+", "").replaceAll("\r", "").replaceAll("\n", "").trim())
                * 60 * 1000L
                + Long.parseLong(secondParts[0].replaceAll("\\D+", "").replaceAll("\r", "").replaceAll("\n", "").trim()) * 1000L
                + Long.parseLong(secondParts[1]) * Double.valueOf(Math.pow(10.0D, 3 - secondParts[1].length())).longValue();
    }

    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray styled = getContext().obtainStyledAttributes(attrs, R.styleable.LrcView);

        textSize = styled.getDimension(R.styleable.LrcView_lrcFontSize, 50f);

        visibleLines = styled.getInteger(R.styleable.LrcView_lrcVisibleLines, 5);
        lineSpacing = styled.getDimension(R.styleable.LrcView_lrcRowSpacing, 0f);

        int fadeFullColor = styled.getColor(R.styleable.LrcView_lrcNormalColor, 0xFFFFFFFF);
        int currentColor = styled.getColor(R.styleable.LrcView_lrcPlayingColor, 0xFF00FFDE);

        styled.recycle();

        // With the defaults of 50px text, no spacing and 5 visible lines this is 50 * 6 + 5 = 305;
        // the cast covers only the row height, so fractional pixels are dropped before
        // multiplying.
        viewHeight = (int) (textSize + lineSpacing) * (visibleLines + 1) + 5;

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        normalPaint.setTextSize(textSize);
        Typeface tf = TypefaceCache.get("light", getContext());
        normalPaint.setTypeface(tf);
        normalPaint.setColor(fadeFullColor);

        boolean useDyslexic = PreferenceManager
                .getDefaultSharedPreferences(getContext())
                .getBoolean("pref_opendyslexic", false);
        if (useDyslexic) {
            normalPaint.setTypeface(TypefaceCache.get("dyslexic", getContext()));
        }

        highlightPaint.setTextSize(textSize);
        tf = TypefaceCache.get("bold", getContext());
        highlightPaint.setTypeface(tf);
        highlightPaint.setColor(currentColor);
        useDyslexic = PreferenceManager
                .getDefaultSharedPreferences(getContext())
                .getBoolean("pref_opendyslexic", false);
        if (useDyslexic) {
            highlightPaint.setTypeface(TypefaceCache.get("dyslexic", getContext()));
        }
    }

    private String[] parseLine(String line) {
        Pattern pattern = Pattern.compile("\\[.+\\].+");
        pattern.matcher(line);
        // Limit -1 keeps a trailing empty element, so "[00:01.00][00:05.00]Hi" gives three
        // elements and a line ending in "]" gets an empty lyric. Every element but the last is a
        // tag; a line without "]" comes back as one element.
        String[] result = (line.split("\\]", -1));
        Log.d("LrcView", "parseLine: result " + result.length);
        try {
            for (int i = 0; i < result.length - 1; i++) {
                result[i] = String.valueOf(parseTimestamp(result[i]));
                Log.d("LrcView", "parseLine: result For " + result[i]);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * After setSourceLrc with no timed lines this returns 0, from the placeholder timestamp.
     */
    public long getLastLinePosition() {
        return timestamps != null && !timestamps.isEmpty() ? Collections.max(timestamps) : Long.MAX_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.d("LrcView", "onDraw: " + (lyrics == null || lyrics.isEmpty()));
        if (lyrics == null || lyrics.isEmpty()) {
            return;
        }


        int offset = 0;
        String line;
        // One line before current
        if (currentLine - 1 >= 0) {

            long previousKey = timestamps.get(currentLine - 1);
            line = lyrics.get(previousKey);
            if (line != null) {
                offset = drawWrappedLine(line, canvas, (textSize + lineSpacing), 0, normalPaint);
            }
        }

        previousOffset = offset;
        line = lyrics.get(timestamps.get(Math.max(currentLine, 0)));
        // No lyric for the current timestamp: fall back to the first key
        if (line == null) {
            currentKey = lyrics.firstKey();
            line = lyrics.get(currentKey);
        }
        // Draw current line
        offset = drawWrappedLine(line, canvas, (textSize + lineSpacing) * 2, offset, highlightPaint);

        if (timestamps.size() >= currentLine + 1) {
            int index;
            // Following lines run up to but not including current + visibleLines - 2, capped at
            // the list end: with 5 visible lines and current 3, indexes 4 and 5 land in slots 3
            // and 4.
            for (index = Math.max(currentLine, 0) + 1; index < Math.min(Math.max(currentLine, 0) + visibleLines - 2, timestamps.size()); ++index) {
                line = lyrics.get(timestamps.get(index));
                if (line != null) {
                    offset = drawWrappedLine(line, canvas, (textSize + lineSpacing) * (index + 2 - Math.max(currentLine, 0)), offset, normalPaint);
                }
            }
        }
        // Adding the wrap offset keeps wrapped rows inside the view; requestLayout makes onMeasure
        // report the new height.
        viewHeight = (int) (textSize + lineSpacing) * (visibleLines + 1) + offset + 5;
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        int measureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(measureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getMeasuredWidth();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // Parses lrc data into sorted timestamps and a time-ordered lyrics map
    public void setSourceLrc(String lrc) {
        Log.d("LrcView", "setSourceLrc: lrc " + lrc);
        String[] parts;
        lastTime = 0;
        currentKey = 0;
        currentLine = -1;
        previousLine = -1;
        previousOffset = 0;

        List<String> lyricList = new ArrayList<String>();
        timestamps = new ArrayList<Long>();

//		Read the lyrics line by line, collecting timestamps and lyrics.
        BufferedReader reader = new BufferedReader(new StringReader(lrc));
        String line;
        try {
            while ((line = reader.readLine()) != null) {

                parts = parseLine(line);
                // arrays with more than one element (length > 1) contain timestamps
                // followed by the lyric they belong to
                if (parts != null) {
                    // A line without tags is appended to the previous lyric with no separator, and
                    // when that lyric had several tags only its last copy grows. An untagged line
                    // before any lyric is dropped.
                    if (parts.length == 1 && !lyricList.isEmpty()) {
                        // A line without timestamps continues the previous lyric
                        String lastLyric = lyricList.remove(lyricList.size() - 1);
                        lastLyric += parts[0];
                        lyricList.add(lastLyric);
                    } else {
                        // Each tag gets its own copy of the text, keeping lyricList aligned index
                        // by index with timestamps.
                        for (int i = 0; i < parts.length - 1; i++) {
                            timestamps.add(Long.parseLong(parts[i]));
                            lyricList.add(parts[parts.length - 1]);
                        }
                    }
                }

            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Put timestamps and lyrics in a TreeMap to get the correct order
        lyrics = new TreeMap<Long, String>();
        // An entry is dropped if it starts with Album:, Title: or Artist:, if it is among the
        // first three and contains the set title or artist, or if it is blank before the first
        // kept lyric. Equal timestamps keep the later text.
        for (int i = 0; i < timestamps.size(); i++) {
            if (!lyricList.get(i).startsWith("Album:")
                    && !lyricList.get(i).startsWith("Title:")
                    && !lyricList.get(i).startsWith("Artist:")
                    && (i > 2 || ((title == null || !lyricList.get(i).contains(title))
                    && (artist == null || !lyricList
                    .get(i).contains(artist))))
                    && (!lyrics.isEmpty() || !lyricList.get(i)
                    .replaceAll("\\s", "").isEmpty())) {
                lyrics.put(timestamps.get(i), lyricList.get(i));
            }
        }

        // Sorting must come after the map loop, which relies on timestamps still lining up with
        // lyricList.
        Collections.sort(timestamps);

        // Keeps the list non-empty so onDraw's timestamps.get(max(currentLine, 0)) has an element.
        if (timestamps.isEmpty()) {
            timestamps.add(0L);
        }
    }
}
