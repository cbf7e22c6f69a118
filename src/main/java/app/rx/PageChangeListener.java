/*
 * Turns ViewPager page callbacks into QueueEvent emissions on a PublishSubject. Each selected
 * position is tagged with whether a user drag led to it. The drag flag and last scroll state are
 * static fields of PageObservable, so every listener shares them.
 */
package app.rx;

import android.support.v4.view.ViewPager;

import com.telvara.nplayer.items.QueueEvent;

import io.reactivex.subjects.PublishSubject;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PublishSubject subject;

    PageChangeListener(PublishSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // not needed.
    }

    @Override
    public void onPageSelected(int position) {
        subject.onNext(new QueueEvent(position, PageObservable.userDragged));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // A drag released into settling marks the coming selection as user-driven, and settling
        // into idle clears the flag. Other transitions leave the flag as it is, and the new state
        // is recorded either way.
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
