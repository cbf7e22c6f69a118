package app.rx;

import android.support.v4.view.ViewPager;

import com.telvara.nplayer.items.QueueEvent;

import io.reactivex.h.a_2;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final a_2 subject;

    PageChangeListener(a_2 subject) {
        this.subject = subject;
    }

    @Override
    public void a(int i, float v, int i1) {
        // not needed.
    }

    @Override
    public void b(int position) {
        // Emits the position with the drag flag as it stands now.
        subject.onNext(new QueueEvent(position, PageObservable.userDragged));
    }

    @Override
    public void a(int i) {
        // The flag is set when dragging turns into settling and cleared when settling ends in
        // idle.
        if (PageObservable.scrollState == ViewPager.SCROLL_STATE_DRAGGING
                && i == ViewPager.SCROLL_STATE_SETTLING) {
            PageObservable.userDragged = true;
        } else if (PageObservable.scrollState == ViewPager.SCROLL_STATE_SETTLING &&
                i == ViewPager.SCROLL_STATE_IDLE) {
            PageObservable.userDragged = false;
        }

        PageObservable.scrollState = i;
    }
}
