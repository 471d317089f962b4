/*
 * Opens a PopupWindow with the given layout, size and place over parent, then hands the caller a
 * PopBuilder to look up the popup's views, set texts and close it.
 */
package com.example.administrator.My_Method;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopUtils {
    private PopupWindow popupWindow;

    public PopUtils(Context context, int layout, int width, int height, View parent, int gravity, int x, int y, ClickListener listener) {
        this(context, layout, width, height, parent, gravity, x, y, true, listener);
    }

    public PopUtils(Context context, int layout, int width, int height, View parent, int gravity, int x, int y, boolean focusable, ClickListener listener) {
        // Inflated with a null root, so the layout's own root size params are ignored and the
        // width and height passed below set the size.
        View view = LayoutInflater.from(context).inflate(layout, null);
        popupWindow = new PopupWindow(view, width, height, focusable);
        // A background is set together with outside-touchable so a touch outside the window
        // dismisses it, while the transparent color keeps the layout's look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The listener runs before showAtLocation, so texts and handlers it sets are in place when
        // the popup first appears; a null listener throws here and nothing is shown.
        listener.setUplistener(new PopBuilder(view));
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public interface ClickListener {
        void setUplistener(PopBuilder builder);
    }

    /**
     * Non-static, so dismiss closes the window of the PopUtils that made this builder.
     */
    public class PopBuilder {
        private View view;

        PopBuilder(View view) {
            this.view = view;
        }

        /**
         * Unchecked cast: a wrong T fails with ClassCastException where the result is used, and an
         * id not in the layout gives null.
         */
        public <T extends View> T getView(int id) {
            return (T) view.findViewById(id);
        }

        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }
}
