package cn.jpush.im.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.reflect.EventBus2;

// The chat jobs the app starts, each run through the SDK to where it ends
@RunWith(RobolectricTestRunner.class)
public class JMessageClientTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JMessageClient.init(app);
    }

    @After
    public void tearDown() {
        UserSession.setUid(0L);
    }

    // the conversation list reads the conversation table, whose name is one of the blank strings
    @Test
    public void conversationListIsEmpty() {
        assertNotNull(JMessageClient.getConversationList());
        assertTrue(JMessageClient.getConversationList().isEmpty());
    }

    // the chat screen gets no message to send while nobody is logged in
    @Test
    public void noMessageWhileLoggedOut() {
        assertNull(JMessageClient.getSingleConversation("uid7"));
        assertNull(JMessageClient.createSingleTextMessage("uid7", "你好"));
        assertNull(JMessageClient.getMyInfo());
    }

    // a receiver is taken without error, but MethodFinder cannot load, so no event reaches it
    @Test
    public void receiverGetsNoEvent() {
        final AtomicInteger calls = new AtomicInteger();
        Object receiver = new Object() {
            public void onEvent(NotificationClickEvent event) {
                calls.incrementAndGet();
            }
        };
        JMessageClient.registerEventReceiver(receiver);
        EventBus2.getDefault().post(new NotificationClickEvent(0, "", null));
        assertEquals(0, calls.get());
        assertFalse(EventBus2.getDefault().hasSubscriberForEvent(NotificationClickEvent.class));
    }

    // a tapped notification reads its target from intent extras whose names are blank: no chat opens
    @Test
    public void notificationTapOpensNothing() throws Exception {
        new IMReceiver().onReceive(app, new Intent());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // with a session, a request goes to the cn.jiguang core, which has no server: its session closes unanswered
    @Test
    public void requestEndsUnanswered() throws Exception {
        UserSession.setUid(42L);
        final AtomicInteger code = new AtomicInteger(-1);
        RequestDispatcher.setGroupMemberFlag(1L, 1, true, 7L, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                code.set(responseCode);
            }
        });
        for (int i = 0; i < 50 && code.get() == -1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(871201, code.get());
    }
}
