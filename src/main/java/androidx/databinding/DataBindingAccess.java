package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Project-side door to ViewDataBinding's protected helpers. The app's DataBinderMapperImpl maps the
 * views of its bound layouts itself (outside any ViewDataBinding subclass), so it reaches
 * mapBindings, setRootTag and setContainedBinding through this class of the same package.
 */
public final class DataBindingAccess {
    private DataBindingAccess() {
    }

    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    public static void setRootTag(ViewDataBinding binding, View view) {
        binding.setRootTag(view);
    }

    public static void setContainedBinding(ViewDataBinding binding, ViewDataBinding contained) {
        binding.setContainedBinding(contained);
    }
}
