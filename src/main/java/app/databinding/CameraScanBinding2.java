/*
 * Concrete binding for the camera scan screen. It passes the toolbar title, the camera
 * PreviewView, the scan button, the serial input and the toolbar straight to CameraScanBinding and
 * keeps a single dirty bit. With no variables and no observed fields, executeBindings only clears
 * that bit. The constructor calls neither mapBindings nor invalidateAll, so dirtyFlags starts at 0
 * and hasPendingBindings is false until invalidateAll is called.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;

public final class CameraScanBinding2 extends CameraScanBinding {

    // internal states

    public long dirtyFlags;


    @NonNull
    public static final SparseIntArray viewIds;

    static {
        // Gives slots 1 to 5 to the listed ids, the form mapBindings reads; the constructor here
        // receives its views already resolved.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbar_title, 1);
        viewIds.put(R.id.preview_view, 2);
        viewIds.put(R.id.scan_helper_container, 3);
        viewIds.put(R.id.scan_view, 4);
        viewIds.put(R.id.input_serial, 5);

    }

    public CameraScanBinding2(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull TextView toolbarTitle, @NonNull PreviewView previewView, @NonNull FloatingActionButton scanBarcodeButton,
            @NonNull EditText inputText, @NonNull MaterialToolbar materialToolbar) {

        // The views go to the superclass in its parameter order, and this class keeps no copies of
        // them.
        super(bindingComponent, root, toolbarTitle, previewView, scanBarcodeButton, inputText, materialToolbar);

    }


    @Override
    public final void invalidateAll() {
        // invalidateAll is the only way this binding becomes dirty, because onFieldChange never
        // sets a bit.
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
				return false;
			}
        }
        return true;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the variable.
        return true;
    }

    @Override
    public final void executeBindings() {

        // No view is touched; only the dirty bit is reset.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
