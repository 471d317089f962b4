/*
 * Covers the address book reached from the mine tab and from the exchange-apply button. Entries
 * are set up through addAddressed and checked through queryAddressed. The server stores an address
 * as region and street joined by "@@", for example "广东省深圳市南山区@@科技园1号". The list shows the two
 * parts run together, and the edit form splits them back into its region and street fields. The
 * same list screen either sets the default address or, when opened for an exchange, hands the
 * chosen address id on to payment.
 */
package com.example.administrator;

import android.content.DialogInterface;
import android.widget.ListView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_my.My_Adress_Activity;
import com.example.administrator.Fm_my.My_Adress_Create_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: list, add with the city picker, edit, set the default, delete, pick for an order. */
public class AddressTest extends UserSteps {

    /**
     * The tests read index 0 and 1 as the first and second address added for the user.
     */
    private JSONArray addresses(String uid) throws JSONException {
        return api("queryAddressed", "uid", uid).getJSONArray("lista");
    }

    /**
     * Enters the list through the mine-tab entry labelled "收货地址".
     */
    private My_Adress_Activity openAddresses(MainActivity main) {
        openMine(main, "收货地址");
        return next(main, My_Adress_Activity.class);
    }

    /** Taps the selection mark of list row i. */
    private static void choose(My_Adress_Activity list, int i) {
        ((ListView) list.findViewById(R.id.my_adress_lv)).getChildAt(i).findViewById(R.id.my_adress_item_iv).performClick();
    }

    @Test
    public void anAddressIsAddedWithTheCityPicker() throws JSONException {
        String[] me = newUser("13900000001");
        // A new user starts with no addresses, so the list shows its empty text "暂无数据".
        My_Adress_Activity list = openAddresses(startLoggedIn(me));
        shown(list, "暂无数据");
        click(list, R.id.my_adress_bt);
        My_Adress_Create_Activity form = next(list, My_Adress_Create_Activity.class);
        type(form, R.id.my_adress_create_ed_0, "张三");
        type(form, R.id.my_adress_create_ed_1, "13912345678");
        click(form, R.id.my_adress_create_ed_2);
        // Each tap picks one level of the city picker and settles so that the next level's dialog
        // is shown; items 2, 1 and 1 yield the region asserted on the next line.
        for (int item : new int[]{2, 1, 1}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            settle();
        }
        assertEquals("广东省深圳市南山区", text(form, R.id.my_adress_create_ed_2));
        type(form, R.id.my_adress_create_ed_3, "科技园1号");
        click(form, R.id.my_adress_create_tv_1);
        assertEquals("添加地址成功", toast());
        assertTrue(form.isFinishing());
        // The stored address joins the picked region and the typed street with "@@".
        assertEquals("广东省深圳市南山区@@科技园1号", addresses(me[0]).getJSONObject(0).getString("address"));
    }

    @Test
    public void anEmptyOrWrongFieldIsRefused() {
        // The checks run in a fixed order: consignee, then phone, then street. Each one is reached
        // only after the earlier field is valid, for example "12345678901" fails the phone check
        // while "13912345678" passes it.
        MainActivity main = startLoggedIn(newUser("13900000002"));
        My_Adress_Activity list = openAddresses(main);
        click(list, R.id.my_adress_bt);
        My_Adress_Create_Activity form = next(list, My_Adress_Create_Activity.class);
        click(form, R.id.my_adress_create_tv_1);
        assertEquals("请输入收件人", toast());
        type(form, R.id.my_adress_create_ed_0, "张三");
        type(form, R.id.my_adress_create_ed_1, "12345678901");
        click(form, R.id.my_adress_create_tv_1);
        assertEquals("手机号码有误", toast());
        type(form, R.id.my_adress_create_ed_1, "13912345678");
        click(form, R.id.my_adress_create_tv_1);
        assertEquals("请输入详细地址", toast());
    }

    @Test
    public void anAddressIsEdited() throws JSONException {
        String[] me = newUser("13900000003");
        api("addAddressed", "uid", me[0], "phone", "13912345678", "address", "福建省厦门市思明区@@中山路2号", "consignee", "李四");
        My_Adress_Activity list = openAddresses(startLoggedIn(me));
        // The list shows region and street joined with no separator.
        shown(list, "福建省厦门市思明区中山路2号");
        tap(list, "编辑");
        My_Adress_Create_Activity form = next(list, My_Adress_Create_Activity.class);
        assertEquals("李四", text(form, R.id.my_adress_create_ed_0));
        // The form splits the stored value at "@@" into region and street.
        assertEquals("福建省厦门市思明区", text(form, R.id.my_adress_create_ed_2));
        assertEquals("中山路2号", text(form, R.id.my_adress_create_ed_3));
        type(form, R.id.my_adress_create_ed_3, "中山路8号");
        click(form, R.id.my_adress_create_tv_1);
        assertEquals("收货地址修改成功", toast());
        assertEquals("福建省厦门市思明区@@中山路8号", addresses(me[0]).getJSONObject(0).getString("address"));
    }

    @Test
    public void theChosenAddressBecomesTheDefaultAndOneIsDeleted() throws JSONException {
        String[] me = newUser("13900000004");
        api("addAddressed", "uid", me[0], "phone", "13912345678", "address", "北京市北京市东城区@@一号", "consignee", "甲");
        api("addAddressed", "uid", me[0], "phone", "13912345679", "address", "北京市北京市西城区@@二号", "consignee", "乙");
        My_Adress_Activity list = openAddresses(startLoggedIn(me));
        // Opened from the mine tab, the button reads "设为默认"; opened for an exchange it reads
        // "确认地址".
        assertEquals("设为默认", text(list, R.id.my_adress_tv));
        choose(list, 1);
        click(list, R.id.my_adress_tv);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button sends the request, so the looper must settle before
        // the toast appears.
        settle();
        assertEquals("默认地址设置成功", toast());
        // The second address, the one chosen at row 1, now has state "1".
        assertEquals("1", addresses(me[0]).getJSONObject(1).getString("state"));
        tap(list, "删除");
        assertEquals("删除成功", toast());
        assertTrue(list.isFinishing());
        // The delete removed "甲", leaving "乙" first and only, and the list screen closed itself.
        assertEquals("乙", addresses(me[0]).getJSONObject(0).getString("consignee"));
        assertEquals(1, addresses(me[0]).length());
    }

    @Test
    public void theAddressPickedForAnExchangeGoesToPayment() throws JSONException {
        String[] goods = goodsOf("13900000005", "旧书一套");
        String[] me = newUser("13900000006");
        api("addAddressed", "uid", me[0], "phone", "13912345678", "address", "北京市北京市东城区@@一号", "consignee", "甲");
        api("addAddressed", "uid", me[0], "phone", "13912345679", "address", "北京市北京市西城区@@二号", "consignee", "乙");
        Fragment_SY_JH detail = openGoods(startLoggedIn(me), "旧书一套");
        // Applying for the goods opens the address list in its confirm mode rather than the
        // payment screen.
        click(detail, R.id.details_jh_bt_shenqing);
        My_Adress_Activity list = next(detail, My_Adress_Activity.class);
        assertEquals("确认地址", text(list, R.id.my_adress_tv));
        choose(list, 1);
        click(list, R.id.my_adress_tv);
        Pay_Monkey_Activity pay = next(list, Pay_Monkey_Activity.class);
        // Payment receives the adid of the second address, the row chosen, and the goods value
        // goods[1] as the type_value extra.
        assertEquals(addresses(me[0]).getJSONObject(1).getString("adid"), pay.getIntent().getStringExtra("adid"));
        assertEquals(goods[1], pay.getIntent().getStringExtra("type_value"));
    }
}
