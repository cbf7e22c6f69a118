/*
 * Exposes a ViewPager's page selections as an Observable of QueueEvent by attaching a listener
 * that feeds a fresh PublishSubject.
 */
package app.rx;

import android.support.v4.view.ViewPager;

import com.telvara.nplayer.items.QueueEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class PageObservable {

    /**
     * These are written only by PageChangeListener and are shared by every pager passed to
     * pageChanges.
     */
    static int scrollState;
    static boolean userDragged;

    public static Observable<QueueEvent> pageChanges(ViewPager pager) {
        PublishSubject<QueueEvent> subject = PublishSubject.create();

        pager.addOnPageChangeListener(new PageChangeListener(subject));

        return subject;
    }

}
