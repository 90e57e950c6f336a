package common;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatra.shortdressphotosuit.activity.PhotoEditActivity;
import com.teltatra.shortdressphotosuit.stickerview.Sticker;

/**
 * Watches the sticker list: a tap on a cell adds that sticker to the centre of the activity's
 * sticker view and shows its controls. It never takes the touches, so the list still scrolls.
 */
public class StickerItemTouchListener implements RecyclerView.OnItemTouchListener {

    /** Kept for the caller; it has no method a caller must write. */
    public interface OnTouchCallback {
    }

    public final PhotoEditActivity activity;
    public final RecyclerView list;
    public final OnTouchCallback callback;
    public final GestureDetector detector;

    public StickerItemTouchListener(PhotoEditActivity activity, RecyclerView list, OnTouchCallback callback) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector sees every event so it can tell a tap from a scroll.
        if (detector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                Sticker sticker = new Sticker(ContextCompat.getDrawable(activity, activity.stickerIds.get(position)));
                activity.stickerView.addStickerImmediately(sticker, 1);
                activity.stickerView.setControlsVisible(true);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
