package app.rx;

import com.mancj.materialsearchbar.MaterialSearchBar;

import io.reactivex.f_2;
import io.reactivex.h.a_2;

public abstract class SearchObservable {
    /**
     * Every call adds a new listener to the search bar.
     */
    public static f_2<String> searchTextChanges(MaterialSearchBar searchBar) {
        a_2<String> subject = a_2.d();

        searchBar.addTextChangeListener(new TextChangeListener(subject));
        return subject;
    }
}
