/* Stand-in for Sobot's Information: the chat settings the app sets. */
package com.sobot.chat.api.model;

public class Information {
    private boolean showSatisfaction;

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }
}
