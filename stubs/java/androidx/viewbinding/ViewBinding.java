// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), which the registry does not serve. The
// cropper library's generated bindings (com.canhub.cropper.databinding.*) implement it at run time.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
