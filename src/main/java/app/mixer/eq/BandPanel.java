/*
 * Lays out 30 vertical faders in three groups and reports each fader change to a BandListener as a
 * band index and a progress value. In normal mode the faders handle touches themselves. After
 * setDraw(true) the faders are disabled and onTouchEvent takes over: each move event becomes a
 * line segment from the previous touch point, and every fader that segment crosses is set.
 * lastTouch links the move events of one stroke and is cleared on up or cancel, so a new stroke
 * never joins the old one.
 */
package app.mixer.eq;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ui.knob.ClipRegion;
import app.ui.knob.LineSegment;
import app.mixer.widget.ViewFactory;
import app.mixer.widget.VolumeFader;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

/** A 30-band EQ panel composed of vertical fader sliders. Can be switched to a mode where several
 * sliders can be dragged at the same time.
 *
 */
public class BandPanel extends RelativeLayout {
    /**
     * Each fader callback reads this field when its value changes, so assigning a new listener
     * later redirects all 30 bands; while it is null, changes are dropped.
     */
    public BandListener listener;

    public VolumeFader[] faders;

    public boolean drawMode;
    /**
     * hitRect and the segment and clip objects below are scratch state reused on every move event
     * rather than allocated per event.
     */
    public Rect hitRect;
    /**
     * End point of the previous move event in the current stroke; null means the next move starts
     * a new stroke.
     */
    public Point lastTouch = null;
    public LineSegment touchPath;
    public LineSegment hitLine;
    public ClipRegion hitBox;

    public BandPanel(final Context context, final BandListener listener) {
        super(context);

        this.listener = listener;
        setBackgroundResource(R.drawable.master_processor_eq);

        faders = new VolumeFader[30];

        // Each band sits 24 px right of the one before it: bands 0–8 run from 43 to 235, bands
        // 9–19 from 259 to 499, and bands 20–29 from 524 to 740.
        int x = 43;
        for (int band = 0; band < 9; band++, x += 24) {
            faders[band] = createFader(band, x);
        }
        x = 259;
        for (int band = 9; band < 20; band++, x += 24) {
            faders[band] = createFader(band, x);
        }
        x = 524;
        for (int band = 20; band < 30; band++, x += 24) {
            faders[band] = createFader(band, x);
        }

        drawMode = false;

        hitRect = new Rect();
        touchPath = new LineSegment();
        hitLine = new LineSegment();
        hitBox = new ClipRegion();
    }

    /** Creates a single fader within the band panel. */
    public VolumeFader createFader(final int band, final int x) {
        VolumeFader fader = new VolumeFader(getContext());
        fader.setTrack(ApplicationRcf.dataManager.fadereqTrack);
        fader.setThumb(ApplicationRcf.dataManager.fadereqThumb);
        fader.setOnFaderChangeListener(new VolumeFader.FaderListener() {
            @Override
            public void onDoubleTap(final VolumeFader fader) {
            }

            @Override
            public void onProgressChanged(final VolumeFader fader,
                                          final float progress) {
                // band is captured per fader, so the listener learns which of the 30 bands moved.
                if (listener != null) {
                    listener.onBandChanged(band, progress);
                }
            }

            @Override
            public void onBottomTap(final VolumeFader fader) {
            }

            @Override
            public void onTopTap(final VolumeFader fader) {
            }
        });

        ViewFactory.placeInLayout(this, fader, 31, 398, x, 79);
        return fader;
    }

    // Hit-tests the sliders.
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Outside draw mode the touch goes through normal dispatch, so the faders act on it
        // themselves.
        if (!drawMode) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return false;
        }
        // ACTION_DOWN has no case but still reaches the return true below; consuming it is what
        // makes the following move events come to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                // The first move of a stroke gives a zero-length segment at the touch point, so
                // only a fader under the finger can be hit.
                if (lastTouch == null) {
                    touchPath.setLine(x, y, x, y);
                    lastTouch = new Point(x, y);
                } else {
                    touchPath.setLine(lastTouch.x, lastTouch.y, x, y);
                    lastTouch.x = x;
                    lastTouch.y = y;
                }

                // Every fader is tested against the stroke segment, so a fast drag across several
                // faders sets all of them in one event.
                for (VolumeFader fader : faders) {
                    fader.getHitRect(hitRect);

                    hitBox.left = hitRect.left;
                    hitBox.top = hitRect.top;
                    hitBox.width = hitRect.width();
                    hitBox.height = hitRect.height();

                    // hitLine is reloaded from touchPath for each fader, so every test starts from
                    // the full segment rather than from whatever the previous clipLine left.
                    hitLine.setLine(touchPath.x1, touchPath.y1, touchPath.x2, touchPath.y2);
                    if (hitLine.clipLine(hitBox)) {
                        // The touch height is the midpoint of hitLine's y ends after clipping,
                        // e.g. ends at 200 and 260 give 230; reusing y is harmless because
                        // lastTouch already holds the raw value.
                        y = (int) Math.round((hitLine.y1 + hitLine.y2) / 2);
                        // hitRect.bottom - y is the distance above the fader's bottom edge, e.g. a
                        // bottom of 477 and a y of 230 give 247.
                        fader.applyProgress(
                            fader.positionToProgress(hitRect.bottom - y), true);
                    }
                }
            } break;

            case MotionEvent.ACTION_CANCEL: {
                lastTouch = null;
            } break;

            // Clearing lastTouch ends the stroke, and performClick then reports the gesture to
            // click handling.
            case MotionEvent.ACTION_UP: {
                lastTouch = null;
                performClick();
            } break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * EqualizerPanel.setDraw calls this on both band panels together; the faders are enabled only
     * while draw mode is off.
     */
    public void setDraw(final boolean draw) {
        drawMode = draw;

        for (VolumeFader fader : faders) {
            fader.setEnabled(!draw);
        }
    }

    /**
     * Receives a band from 0 to 29 and the fader progress; EqualizerPanel supplies listeners that
     * forward both to setBandGain.
     */
    public static interface BandListener {
        void onBandChanged(int band, float gain);
    }
}
