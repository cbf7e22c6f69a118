package app.rx;

import android.support.v4.view.ViewPager;

import com.telvara.nplayer.items.QueueEvent;

import io.reactivex.f_2;
import io.reactivex.h.a_2;

public abstract class PageObservable {

    /**
     * These are static, so all pagers observed through this class share one scroll state and drag
     * flag.
     */
    static int scrollState;
    static boolean userDragged;

    public static f_2<QueueEvent> pageChanges(ViewPager pager) {
        a_2<QueueEvent> subject = a_2.d();

        pager.a(new PageChangeListener(subject));

        return subject;
    }

}
