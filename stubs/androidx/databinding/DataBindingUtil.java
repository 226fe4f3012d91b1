// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime is not on Maven Central): what the hand-written bindings use.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Minimal stand-in: hand-written bindings register a factory per layout id (no generated DataBinderMapper). */
public final class DataBindingUtil {
    private static final Map<Integer, Function<View, ? extends ViewDataBinding>> BINDERS = new HashMap<>();
    private DataBindingUtil() { }

    static { // as the generated mapper would: loading each hand-written binding reached by layout id registers it
        for (String name : new String[] {"cn.com.elrotor.mobile.xhnnews.databinding.ActivityXhnhHomeBinding",
                "cn.com.elrotor.mobile.xiangwen.databinding.ActivityXiangWenCommentBinding"}) {
            try { Class.forName(name); } catch (ClassNotFoundException ignored) { }
        }
    }

    public static void register(int layoutId, Function<View, ? extends ViewDataBinding> binder) { BINDERS.put(layoutId, binder); }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        Function<View, ? extends ViewDataBinding> b = BINDERS.get(layoutId);
        if (b == null) throw new IllegalArgumentException("no binding registered for layout " + layoutId);
        return (T) b.apply(root);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return bind(content, layoutId);
    }
}
