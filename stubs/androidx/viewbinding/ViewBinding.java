// Stand-in for androidx.viewbinding (androidx.databinding:viewbinding), which is not served here.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
