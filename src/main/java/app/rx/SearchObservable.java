/*
 * Exposes a search bar's text changes as an Observable<String>. Each call attaches a new listener
 * and subject, and a PublishSubject delivers only text typed after subscription.
 */
package app.rx;

import com.mancj.materialsearchbar.MaterialSearchBar;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class SearchObservable {
    public static Observable<String> searchTextChanges(MaterialSearchBar searchBar) {
        PublishSubject<String> subject = PublishSubject.create();

        searchBar.addTextChangeListener(new TextChangeListener(subject));
        return subject;
    }
}
