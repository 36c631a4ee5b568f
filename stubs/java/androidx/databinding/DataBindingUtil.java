/*
 * Stand-in for androidx.databinding's DataBindingUtil (databinding-runtime is served only from
 * 9.0.0): binds an inflated layout to its binding class. The layout's root carries the tag
 * "layout/<name>_0", as data binding layouts do; the class is <Name>Binding in the
 * databinding package of one of the app's R packages, with a static bind(View).
 */
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    private static final String[] PACKAGES = {"com.baijiayun.liveuibase", "com.baijiayun.livebase",
            "com.baijiayun.live.ui", "com.baijiayun.groupclassui", "com.baijiayun.videoplayer.ui"};

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout: " + tag);
        }
        String layout = ((String) tag).substring(7, ((String) tag).lastIndexOf('_'));
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        name.append("Binding");
        // Unlike androidx, which uses its generated mapper, this finds the binding class by name
        // in these packages in order. For example, the tag "layout/item_chat_0" gives
        // ItemChatBinding.
        for (String pkg : PACKAGES) {
            try {
                Class<?> c = Class.forName(pkg + ".databinding." + name);
                return (T) c.getMethod("bind", View.class).invoke(null, root);
            } catch (ClassNotFoundException e) {
                // try the next package
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No binding class for layout " + layout);
    }
}
