/*
 * Tests of comments and their praise on goods, plans, topics and products, and of the reply
 * threads under a comment. Each test seeds users and comments through api calls, opens the comment
 * page through the app as a fresh logged-in user, posts or praises through the UI, and reads the
 * stored lists back to check the result. The h1600dp qualifier gives a tall screen, so rows
 * further down are laid out and findable. goodsComments and post are shared steps: the first opens
 * a goods' comment page, the second types text and sends it, leaving the toast check to the
 * caller.
 */
package com.example.administrator;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Baby_Evaluation_JH_Test_Test_Activity;
import com.example.administrator.Fm_JH.Baby_Evaluation_JH_Test_Test_Item_Activity;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_Sy.Sy_Tpid_Activity;
import com.example.administrator.Fm_Sy.Sy_Zm_Fragment.Baby_Evaluation_Test_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments on goods, plans and products, their reply threads and praise. */
@Config(qualifiers = "h1600dp")
public class CommentTest extends UserSteps {

    /**
     * Opens "旧书一套" as me and returns its comment page; the goods must already exist through
     * goodsOf.
     */
    private Baby_Evaluation_JH_Test_Test_Activity goodsComments(String[] me) {
        Fragment_SY_JH detail = openGoods(startLoggedIn(me), "旧书一套");
        click(detail, R.id.details_jh_tv_pl);
        return next(detail, Baby_Evaluation_JH_Test_Test_Activity.class);
    }

    /**
     * Sends whatever text is typed; if a reply target was tapped first, the post becomes a reply
     * to it.
     */
    private void post(Activity a, String comment) {
        type(a, R.id.baby_evaluation_jh_test_test_et, comment);
        click(a, R.id.baby_evaluation_jh_test_test_lin_comment);
    }

    @Test
    public void goodsCommentsArePraisedAndPosted() throws JSONException {
        // Index 1 of goodsOf's result is the gid.
        String gid = goodsOf("13700000001", "旧书一套")[1];
        api("addgoodscomment", "uid", newUser("13700000002")[0], "gid", gid, "comment", "还有货吗");
        String[] me = newUser("13700000003");
        Baby_Evaluation_JH_Test_Test_Activity comments = goodsComments(me);
        // Praise toggles. The first tap stores one liked comment and the count shows 1; the second
        // tap removes it and the list is empty again.
        tapIn(comments, "还有货吗", R.id.other_comment_lin_user_praise);
        assertEquals("点赞成功", toast());
        assertEquals("1", ((TextView) inRow(comments, "还有货吗", R.id.other_comment_tv_user_praise)).getText().toString());
        assertEquals(1, api("goodscommentuser", "uid", me[0]).getJSONArray("list").length());
        tapIn(comments, "还有货吗", R.id.other_comment_lin_user_praise);
        assertEquals("取消点赞成功", toast());
        assertEquals(0, api("goodscommentuser", "uid", me[0]).getJSONArray("list").length());
        // Sending with an empty field must be refused with a toast.
        click(comments, R.id.baby_evaluation_jh_test_test_lin_comment);
        assertEquals("et不能为空", toast());
        post(comments, "想换");
        assertEquals("发表评论成功", toast());
        shown(comments, "想换");
        // Two comments: the seeded one and "想换".
        assertEquals(2, api("querygoodscomment", "gid", gid).getJSONArray("goodsComment").length());
    }

    @Test
    public void aReplyThreadTakesRepliesAndPraise() throws JSONException {
        String gid = goodsOf("13700000011", "旧书一套")[1];
        String[] asker = newUser("13700000012"), answerer = newUser("13700000013"), me = newUser("13700000014");
        api("addgoodscomment", "uid", asker[0], "gid", gid, "comment", "还有货吗");
        // cid of the only comment on this goods, the seeded one.
        String cid = api("querygoodscomment", "gid", gid).getJSONArray("goodsComment").getJSONObject(0).getString("cid");
        api("addgoodsreply", "uid", answerer[0], "cid", cid, "comment", "有的");
        Baby_Evaluation_JH_Test_Test_Activity comments = goodsComments(me);
        tap(comments, "还有货吗");
        Baby_Evaluation_JH_Test_Test_Item_Activity thread = next(comments, Baby_Evaluation_JH_Test_Test_Item_Activity.class);
        // Praising the thread's top comment counts as a comment like, and praising a reply counts
        // as a reply like.
        click(thread, R.id.details_item_top_lin_praise);
        assertEquals("点赞成功", toast());
        assertEquals(1, api("goodscommentuser", "uid", me[0]).getJSONArray("list").length());
        tapIn(thread, "有的", R.id.other_comment_lin_user_praise);
        assertEquals("点赞成功", toast());
        assertEquals(1, api("goodsreplyuser", "uid", me[0]).getJSONArray("list").length());
        // Tapping the reply "有的" makes it the target of the next post. The stored text becomes "谢谢
        // //@<answerer name>:有的", with comment_id set to the answerer's uid; it is at index 1
        // because the answerer's reply is at 0.
        tap(thread, "有的");
        post(thread, "谢谢");
        assertEquals("发表评论成功", toast());
        JSONArray replies = api("querygoodsreply", "cid", cid).getJSONArray("goodsReply");
        assertEquals("谢谢  //@" + answerer[1] + ":有的", replies.getJSONObject(1).getString("comment"));
        assertEquals(answerer[0], replies.getJSONObject(1).getString("comment_id"));
        shown(thread, "谢谢  //@" + answerer[1] + ":有的");
        // The next post comes without another tap, and must be stored as plain text with no
        // comment_id.
        post(thread, "好的");
        JSONObject plain = api("querygoodsreply", "cid", cid).getJSONArray("goodsReply").getJSONObject(2);
        assertEquals("好的", plain.getString("comment"));
        assertEquals("", plain.optString("comment_id"));
    }

    @Test
    public void planCommentsArePostedAndTheirThreadAnswered() throws JSONException {
        String[] other = newUser("13700000021"), me = newUser("13700000022");
        api("addplancomment", "uid", other[0], "plid", "5", "comment", "什么时候发货");
        // me joins plan 5 with product 新米 before openJoinedPlan runs.
        api("joinPro", "uid", me[0], "plid", "5", "proname", "新米");
        Fragment_SY_ZM_Test_Test plan = openJoinedPlan(startLoggedIn(me));
        click(plan, R.id.details_zm_test_test_lin_pl);
        Baby_Evaluation_JH_Test_Test_Activity comments = next(plan, Baby_Evaluation_JH_Test_Test_Activity.class);
        tapIn(comments, "什么时候发货", R.id.other_comment_lin_user_praise);
        assertEquals("点赞成功", toast());
        post(comments, "期待新米");
        assertEquals("发表评论成功", toast());
        assertEquals(2, api("queryplancomment", "plid", "5").getJSONArray("goodsComment").length());
        tap(comments, "什么时候发货");
        Baby_Evaluation_JH_Test_Test_Item_Activity thread = next(comments, Baby_Evaluation_JH_Test_Test_Item_Activity.class);
        post(thread, "秋收后");
        assertEquals("发表评论成功", toast());
        // Index 1 must be the seeded comment, whose thread got "秋收后"; "期待新米", posted later, sits
        // at 0.
        String pcid = api("queryplancomment", "plid", "5").getJSONArray("goodsComment").getJSONObject(1).getString("cid");
        assertEquals("秋收后", api("queryplanreply", "pcid", pcid).getJSONArray("goodsReply").getJSONObject(0).getString("comment"));
    }

    @Test
    public void aTopicCommentsThreadTakesRepliesAndPraise() throws JSONException {
        String[] other = newUser("13700000041"), answerer = newUser("13700000042"), me = newUser("13700000043");
        api("addtypecomment", "uid", other[0], "tpid", "24", "comment", "鞋子很好看");
        // tcid of the only comment on topic 24.
        String tcid = api("querytypecomment", "tpid", "24").getJSONArray("goodsComment").getJSONObject(0).getString("tcid");
        api("addtypereply", "uid", answerer[0], "tcid", tcid, "comment", "同感");
        MainActivity main = startLoggedIn(me);
        GridView grid = main.findViewById(R.id.sy_test_gv_0);
        // Grid item 2 opens the topic list.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        WG_Special_Activity topics = next(main, WG_Special_Activity.class);
        ListView list = topics.findViewById(R.id.jg_0_fm_lv);
        // Opens the first topic through a row built by getView, whose image_view carries the click
        // listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_view).performClick();
        Sy_Tpid_Activity topic = next(topics, Sy_Tpid_Activity.class);
        // Idling the main looper for 2 s lets the topic page load its comments before the tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(topic, "鞋子很好看");
        Baby_Evaluation_JH_Test_Test_Item_Activity thread = next(topic, Baby_Evaluation_JH_Test_Test_Item_Activity.class);
        click(thread, R.id.details_item_top_lin_praise);
        assertEquals("点赞成功", toast());
        assertEquals(1, api("typecommentuser", "uid", me[0]).getJSONArray("list").length());
        tapIn(thread, "同感", R.id.other_comment_lin_user_praise);
        assertEquals("点赞成功", toast());
        assertEquals(1, api("typereplyuser", "uid", me[0]).getJSONArray("list").length());
        post(thread, "我也想要");
        assertEquals("发表评论成功", toast());
        // Two replies: "同感" and "我也想要".
        assertEquals(2, api("querytypereply", "tcid", tcid).getJSONArray("goodsReply").length());
    }

    /**
     * Product comments: their only caller is the older plan page Fragment_SY_ZM_Test, which nothing
     * starts (and whose bottom fragment needs the newer page as its host), so this opens them with
     * the extras that page gives: the product, its name and its owner.
     */
    @Test
    public void productCommentsArePosted() throws JSONException {
        String[] other = newUser("13700000031"), me = newUser("13700000032");
        // Seeds one comment on product 41, with the commenttime field the add call takes.
        api("CommentproductsAdd", "uid", other[0], "proid", "41", "comment", "看起来不错", "commenttime", "2024-01-01 10:00:00");
        startLoggedIn(me);
        Baby_Evaluation_Test_Activity comments = launch(Baby_Evaluation_Test_Activity.class,
                new Intent().putExtra("proid", "41").putExtra("proname", "有机大米种植计划").putExtra("uid", "1"));
        settle();
        shown(comments, "看起来不错");
        // The input and send button are reached by position: second-to-last and last child of the
        // bar.
        android.widget.LinearLayout bar = comments.findViewById(R.id.jg_0_fm_lin_0);
        ((android.widget.EditText) bar.getChildAt(bar.getChildCount() - 2)).setText("想要");
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        settle();
        assertEquals("发表成功", toast());
        // A successful post closes the page, and two comments must then be stored for product 41.
        assertTrue(comments.isFinishing());
        assertEquals(2, api("queryUserCommentproduct", "proid", "41").getJSONArray("list").length());
    }
}
