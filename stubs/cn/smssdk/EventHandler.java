/* Stand-in for SMSSDK's EventHandler: hears how a code request or check ended. */
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
