// Stand-in for a toast library's call that no registry serves: c(context, text, 1, 3) is a long
// error toast; this shows a plain Toast of that length.
package ga;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    public static Toast c(Context context, CharSequence text, int duration, int style) {
        return Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
