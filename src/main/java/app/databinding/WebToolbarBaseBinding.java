/*
 * Abstract binding that holds a root constraint layout, a toolbar and a web view, each final and
 * set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class WebToolbarBaseBinding extends ViewDataBinding {
  public static final int INIT_FLAG;

  public final ConstraintLayout rootLayout;

  public final MaterialToolbar toolbar;

  public final WebView webView;

  static {
    INIT_FLAG = 0;
  }

  public WebToolbarBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout rootLayout, MaterialToolbar toolbar, WebView webView) {
    // Zero observed field slots, so the binding watches none of these views for changes.
    super((Object) _bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }
}
