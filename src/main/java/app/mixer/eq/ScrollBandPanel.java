/*
 * Lays out the same 30 bands as BandPanel at double spacing inside a 1517 by 556 container that
 * scrolls horizontally, and reports each fader change to a BandPanel.BandListener. Outside draw
 * mode, drags scroll the view and the faders act on touches themselves. In draw mode onTouchEvent
 * consumes every event, so dragging no longer scrolls; it draws a stroke whose segments set the
 * faders they cross. Paging still works through pageScroll, which EqualizerPanel's arrow listeners
 * call.
 */
package app.mixer.eq;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import app.ui.knob.ClipRegion;
import app.ui.knob.LineSegment;
import app.mixer.widget.ViewFactory;
import app.mixer.widget.VolumeFader;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

/** A horizontally scrolling 30-band EQ panel drawn at twice the size of the normal panel.
 *
 */
public class ScrollBandPanel extends HorizontalScrollView {
    /**
     * Read at each fader change, so replacing it later redirects all bands; while it is null,
     * changes are dropped.
     */
    public BandPanel.BandListener listener;

    public RelativeLayout container;
    public VolumeFader[] faders;

    public boolean drawMode;
    public Rect hitRect;
    public Point lastTouch = null;
    public LineSegment touchPath;
    public LineSegment hitLine;
    public ClipRegion hitBox;

    public ScrollBandPanel(final Context context, final BandPanel.BandListener listener) {
        super(context);

        this.listener = listener;
        // The scroll bar is hidden, so the position changes only by dragging or by the arrow
        // buttons' page scrolls.
        setHorizontalScrollBarEnabled(false);

        container = new RelativeLayout(getContext());
        container.setBackgroundResource(R.drawable.master_processor_eq2x);
        // This container is the scroll view's single child, so its 1517 px width is what scrolls.
        LayoutParams layout = new LayoutParams(1517, 556);
        container.setLayoutParams(layout);

        faders = new VolumeFader[30];
        int x = 31;
        // Steps are 48 px, twice BandPanel's 24: bands 0–8 run from 31 to 415, bands 9–19 from 464
        // to 944, and bands 20–29 from 994 to 1426.
        for (int band = 0; band < 9; band++, x += 48) {
            faders[band] = createFader(band, x);
        }
        x = 464;
        for (int band = 9; band < 20; band++, x += 48) {
            faders[band] = createFader(band, x);
        }
        x = 994;
        for (int band = 20; band < 30; band++, x += 48) {
            faders[band] = createFader(band, x);
        }

        addView(container);
        drawMode = false;

        hitRect = new Rect();
        touchPath = new LineSegment();
        hitLine = new LineSegment();
        hitBox = new ClipRegion();
    }

    /** Creates a single fader in the scroll panel. */
    public VolumeFader createFader(final int band, final int x) {
        VolumeFader fader = new VolumeFader(getContext());
        fader.setTrack(ApplicationRcf.dataManager.fadereq2xTrack);
        fader.setThumb(ApplicationRcf.dataManager.fadereqThumb);
        fader.setOnFaderChangeListener(new VolumeFader.FaderListener() {
            @Override
            public void onDoubleTap(final VolumeFader fader) {
            }

            @Override
            public void onProgressChanged(final VolumeFader fader,
                                          final float progress) {
                // band is captured per fader, so the listener learns which band moved.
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

        ViewFactory.placeInLayout(container, fader, 62, 554, x, 1);
        return fader;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Outside draw mode the scroll view handles the touch, which gives drag scrolling.
        if (!drawMode) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return false;
        }
        // ACTION_DOWN has no case but is consumed by the return true below, which keeps the move
        // events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Fader hit rects are in container coordinates, which shift with the scroll, so
                // the scroll offset is added: with getScrollX() at 400, a touch at x 30.4 becomes
                // 430.
                int x = Math.round(event.getX() + getScrollX());
                int y = Math.round(event.getY());
                if (lastTouch == null) {
                    touchPath.setLine(x, y, x, y);
                    lastTouch = new Point(x, y);
                } else {
                    touchPath.setLine(lastTouch.x, lastTouch.y, x, y);
                    lastTouch.x = x;
                    lastTouch.y = y;
                }

                // Each fader is tested against the stroke segment, so a fast drag across several
                // faders sets all of them in one event.
                for (VolumeFader fader : faders) {
                    fader.getHitRect(hitRect);

                    hitBox.left = hitRect.left;
                    hitBox.top = hitRect.top;
                    hitBox.width = hitRect.width();
                    hitBox.height = hitRect.height();

                    // Reloaded from touchPath for every fader, so each test starts from the full
                    // segment rather than from what the previous clipLine left.
                    hitLine.setLine(touchPath.x1, touchPath.y1, touchPath.x2, touchPath.y2);
                    if (hitLine.clipLine(hitBox)) {
                        // Midpoint of the clipped y ends, e.g. 100 and 160 give 130; overwriting y
                        // is harmless because lastTouch already holds the raw value.
                        y = (int) Math.round((hitLine.y1 + hitLine.y2) / 2);
                        // hitRect.bottom - y is the distance above the fader's bottom edge, e.g. a
                        // bottom of 555 and a y of 130 give 425.
                        fader.applyProgress(
                            fader.positionToProgress(hitRect.bottom - y), true);
                    }
                }
            } break;

            case MotionEvent.ACTION_CANCEL: {
                lastTouch = null;
            } break;

            // Clearing lastTouch ends the stroke so the next drag does not join it; performClick
            // then reports the gesture to click handling.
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
     * EqualizerPanel.setDraw calls this together with BandPanel's, so both panels share one mode;
     * the faders are enabled only outside draw mode.
     */
    public void setDraw(final boolean draw) {
        drawMode = draw;

        for (VolumeFader fader : faders) {
            fader.setEnabled(!draw);
        }
    }
}
