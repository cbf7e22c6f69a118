// Stand-in for the time-picker dial library (picker.ugurtekbas.com.Picker), which no registry
// here serves: told the picked time each time the dial is turned.
package picker.ugurtekbas.com.Picker;

import java.util.Date;

public interface TimeChangedListener {
    void timeChanged(Date date);
}
