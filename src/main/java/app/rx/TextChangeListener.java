/*
 * Forwards text edits to a PublishSubject as strings, emitting the whole current text on each
 * change and ignoring the before and after callbacks.
 */
package app.rx;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.subjects.PublishSubject;

final class TextChangeListener implements TextWatcher {
    final PublishSubject subject;

    TextChangeListener(PublishSubject subject) {
        this.subject = subject;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // toString gives subscribers a String snapshot rather than the live editable buffer.
        subject.onNext(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
